/*
 * Rebuilds CoreMisInfo from a Parcel for Android's Parcelable machinery, reading the fields in the
 * order writeToParcel wrote them.
 */
package kr.co.dorvanix.coremis.keyboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

final class CoreMisInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return readInfo(in);
    }

    @Override
    public Object[] newArray(int size) {
        return createArray(size);
    }
    
    public CoreMisInfo readInfo(Parcel in) {
    	int keyType = in.readInt();
    	int noticeCount = in.readInt();
    	int securityMode = in.readInt();
    	int inputLimit = in.readInt();
    	String inputId = in.readString();
    	String title = in.readString();
    	String titleMessage = in.readString();
    	// The cast assumes the serialized object is an ArrayList, as writeToParcel writes.
    	ArrayList keyValues = (ArrayList) in.readSerializable();
    	
    	// Fields are assigned directly after the default constructor, so parcelled values bypass
    	// the setters' range checks and arrive exactly as written.
    	CoreMisInfo info = new CoreMisInfo();
    	info.keyType = keyType;
    	info.noticeCount = noticeCount;
    	info.securityMode = securityMode;
    	info.inputLimit = inputLimit;
    	info.inputId = inputId;
    	info.title = title;
    	info.titleMessage = titleMessage;
    	info.keyValues = keyValues;
    	return info;
    }

    public CoreMisInfo[] createArray(int size) {
        return new CoreMisInfo[size];
    }
}
