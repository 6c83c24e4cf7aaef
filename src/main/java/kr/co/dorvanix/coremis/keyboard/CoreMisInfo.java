/*
 * Parcelable keypad settings, carried from CoreMis to CoreMisActivity inside an Intent. Each
 * numeric setter clamps its input into a fixed range, and the constructor applies its defaults
 * through those setters. writeToParcel fixes the field order that CoreMisInfoCreator reads back.
 */
package kr.co.dorvanix.coremis.keyboard;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kr.co.dorvanix.coremis.system.DebugLog;

public class CoreMisInfo implements Parcelable
{
	int keyType;	//보안키보드 종류[1.일반문자, 2.대문자, 3.특수문자, 4.숫자패드]
	int noticeCount;	//알림 표시 개수
	int securityMode;   //보안 모드
	int inputLimit;	//입력갯수 제한
	String inputId;
	String title;
	String titleMessage;
	
	/**
	 * Raw list written with writeSerializable, so every element must itself be serializable for
	 * parcelling to succeed.
	 */
	ArrayList keyValues;
	
	public static final String KEY_TYPE = "key_type";
	public static final String NOTICE_COUNT = "notice_count";
	public static final String SECURITY_MODE = "security_mode";
	public static final String INPUT_LIMIT = "input_limit";
	public static final String INPUT_ID = "input_id";
	public static final String TITLE = "title";
	

    
    /**
     * Defaults are a lowercase keypad, one notice, MODE_CRYPTO, input limit -1 and an empty key
     * list.
     */
    public CoreMisInfo() {
		setKeyType(CoreMis.LOWERCASE);
		setNoticeCount(1);
		setSecurityMode(CoreMis.MODE_CRYPTO);
		setInputLimit(-1);
		setKeyValues(new ArrayList());
	}

    /**
     * Unparcelling is delegated to CoreMisInfoCreator.
     */
    public static final Parcelable.Creator CREATOR = new CoreMisInfoCreator();

    public int getKeyType() {
		return keyType;
	}


	public void setKeyType(int keyType) {
		DebugLog.log("");
		// Accepts LOWERCASE through NUMBER (1 to 4), so 0 or 5 becomes LOWERCASE.
		if (keyType < CoreMis.LOWERCASE || keyType > CoreMis.NUMBER)
			keyType = CoreMis.LOWERCASE;

		this.keyType = keyType;
	}


	public int getNoticeCount() {
		return noticeCount;
	}


	public void setNoticeCount(int noticeCount) {
		// Keeps 1 to 3; for example 0, -2 or 4 all become 1.
		if (noticeCount <= 0 || noticeCount > 3)
			noticeCount = 1;

		this.noticeCount = noticeCount;
	}


	public int getSecurityMode() {
		return securityMode;
	}


	public void setSecurityMode(int securityMode) {
		if (securityMode < CoreMis.MODE_CRYPTO || securityMode > CoreMis.MODE_LOCALCRYPTO)
			securityMode = CoreMis.MODE_CRYPTO;
		
		this.securityMode = securityMode;
	}

    //입력 제한 횟수
    public int getInputLimit() {
		return inputLimit;
	}


	public void setInputLimit(int inputLimit) {
		// Every negative limit collapses to -1, while zero and positive values are kept as given.
		if(inputLimit<0){
			inputLimit = -1;
		}
		this.inputLimit = inputLimit;
	}


	public String getInputId() {
		return inputId;
	}


	public void setInputId(String inputId) {
		this.inputId = inputId;
	}


	public String getTitle() {
		return title;
	}


	public void setTitle(String title) {
		this.title = title;
	}
	
	
	public String getTitleMessage() {
		return titleMessage;
	}


	public void setTitleMessage(String titleMessage) {
		this.titleMessage = titleMessage;
	}


	public ArrayList getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(ArrayList keyValues) {
		this.keyValues = keyValues;
	}
	
    @Override
    public int describeContents() {
        return 0;
    }

    /** save object in parcel */
    @Override
    public void writeToParcel(Parcel out, int flags) {
    	// The order here must match readInfo exactly. Parcel stores no field names, so reordering
    	// one side misreads every later field.
    	out.writeInt(keyType);
    	out.writeInt(noticeCount);
    	out.writeInt(securityMode);
    	out.writeInt(inputLimit);
    	out.writeString(inputId);
    	out.writeString(title);
    	out.writeString(titleMessage);
    	out.writeSerializable(keyValues);
    }
}
