/*
 * Checks whether a given package is among the device's non-system installed apps. If it is not,
 * copies an APK from the app's assets into the app's private files directory and opens the system
 * package installer on it. installPushAgentIfNecessary chains the two public steps. The asset name
 * is also used as the output file name, and the FileProvider URI is built from that same name
 * under getFilesDir(), so the copy and the URI must keep using the same name.
 */
package m.client.push.library.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.List;

public class CheckUpPushAgent {
	/**
	 * Held for the object's lifetime and used to reach the package manager, the assets, the
	 * private files and the installer activity.
	 */
	private Context mContext = null;
	
	public CheckUpPushAgent(Context context) {
		mContext = context;
	}
	
	public void installPushAgentIfNecessary(String packageName, String agentName) {
		boolean isInstalledPushAgent;
		
		isInstalledPushAgent = isInstalledPushAgent(packageName);
		
		if(isInstalledPushAgent == false) {
			installPushAgent(agentName);
		}
	}
	
	/**
	 * Returns true only for an exact package-name match among apps without FLAG_SYSTEM; a system
	 * app with that name is skipped, so it counts as not installed.
	 */
	public boolean isInstalledPushAgent(String packageName) {
		List<ApplicationInfo> appList = mContext.getPackageManager().getInstalledApplications(PackageManager.GET_UNINSTALLED_PACKAGES);
		
		Iterator<ApplicationInfo> iterator = appList.iterator();
		
		ApplicationInfo info;
		
		while(iterator.hasNext()) {
			info = iterator.next();
			if(((info.flags & ApplicationInfo.FLAG_SYSTEM) != 0) ) {
				continue;
			}
			else {
				if(info.packageName.equals(packageName)) {
					return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Any exception while copying is logged and the method returns before the installer starts, so
	 * a missing asset means no install prompt.
	 */
	public void installPushAgent(String agentName) {

		try {
			InputStream is = mContext.getAssets().open(agentName);
			BufferedInputStream bis = new BufferedInputStream(is);
			DataInputStream dis = new DataInputStream(bis);
			
	        // MODE_PRIVATE truncates any earlier copy with the same name before writing.
	        FileOutputStream fos = mContext.openFileOutput(agentName, Context.MODE_PRIVATE);
	        BufferedOutputStream bos = new BufferedOutputStream(fos);
	        
			int size = dis.available();
	        byte[] fBuffer = new byte[size];
	        
	        while (true) {
	        	int len = dis.read(fBuffer);
	        	if (len == -1)
	        		break;
	        	
	        	bos.write(fBuffer, 0, len);
	        }
	        
	        bos.close();
	        dis.close();
	        bis.close();
	        is.close();
		}
		catch (IOException e) {
			PushLog.d("","Not Exist.");
			return;
		}
		catch(IllegalArgumentException e) {
			PushLog.d("","Not Exist.");
			return;
		}
		catch(Exception e) {
			PushLog.d("","Not Exist.");
			return;
		}
		
		//exec
		// The file openFileOutput just wrote, handed to the installer through the app's FileProvider.
		Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(mContext.getFilesDir(), agentName));
		
		Intent intent = new Intent(Intent.ACTION_VIEW); 
		intent.setDataAndType(uri, "application/vnd.android.package-archive"); 
		// The read grant lets the installer open the content URI, and NEW_TASK is needed because
		// mContext need not be an Activity.
		intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
		
		mContext.startActivity(intent); 
	}
}
