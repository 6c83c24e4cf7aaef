/*
 * Static helpers for an Android library: they build JSON reports of device, memory and locale
 * data, resolve and persist the app locale, compare version strings, convert JSON and strings, and
 * look up files, resources, MIME types and share targets. When the "KEY_IS_FOR_KIDS" stored value
 * parses as true, the device info, device ID and MAC helpers switch to reduced variants that avoid
 * telephony and network lookups. Locale state is shared in three places: the process-wide Locale
 * default, the resource configurations, and the CF_SAVED_LOCALE_* config values. setLocale writes
 * all three, and getLocale reads the saved values back, so getLocale reports the stored values
 * only after setLocale has run. The static session list is one instance shared by every caller in
 * the process.
 */
package m.client.android.library.core.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Display;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.UUID;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.common.MorpheusApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Utils {
	/**
	 * One process-wide list; getSession hands out this same instance, so every caller reads and
	 * changes the same contents.
	 */
	static ArrayList<String>	session	= new ArrayList<String>();
	static String				CLASS_TAG	= "Utils";
	
	/**
	 * Returns 0 for null, empty, non-numeric or out-of-range input, so "-5" gives -5 but "12a" and
	 * "3000000000" both give 0, the same as a real "0".
	 */
	public static int parseIntSafe(String strData) {
		if (strData == null || strData.length() == 0) { return 0; }
		int nRetValue = 0;
		try {
			nRetValue = Integer.parseInt(strData);
		} catch (NumberFormatException e) {
			Log.e(CLASS_TAG, "parseIntSafe : NumberFormatException");
		}
		return nRetValue;
	}
	
	public static ArrayList<String> getSession() {
		return session;
	}
	
	/**
	 * Builds size uppercase letters A to Z with a fresh Random each call; size 0 or less gives "".
	 */
	public static String getRandomString(int size){
	    StringBuffer buffer = new StringBuffer();
	    Random random = new Random();

	    String chars[] = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z".split(",");

	    for (int i = 0; i < size ; i++) {
	          buffer.append(chars[random.nextInt(chars.length)]);
	    }
	    return buffer.toString();
	}
	
	// Resolves "." and ".." segments, walking the path from its last segment backwards
	public static String makePath(final String weinLocalPath) {
		// For "a/b/../c" the walk gives "/c", then the ".." skips "b", then "a" is prepended
		// without a separator, giving "a/c". "a/./b" gives "a/b", because "." segments are
		// dropped.
		if( weinLocalPath == null || weinLocalPath.equals("") ) { return ""; }	

		String[] strArray = weinLocalPath.split("/");
		
		String strPath = "";
		if(strArray.length > 0) {
			// Segments are prepended, so strPath grows from the right; only index 0 is added
			// without a leading separator, which keeps a leading "/" when the first split piece is
			// empty.
			for( int i = strArray.length-1; i >= 0; i-- ) {
				if(strArray[i].equals("..")) {
					int j = 1;
					// Counts consecutive ".." segments in j; for "a/b/c/../.." it stops at "c"
					// with j = 2, and "i -= j" then lands on "a", so "b" and "c" are skipped and
					// the result is "a".
					for(i--; strArray[i].equals(".."); i--) { j++; }
					if( strArray[i].equals(".") ){ j++; }
					i -= j;
					if (i < 0) { break; }
				}
				// Lands here when the skip ends on another ".." run; i++ offsets the loop's
				// decrement so that segment is examined again as a new run.
				if(strArray[i].equals("..")) {
					i++;
				} else if(!strArray[i].equals(".")) {
					if(i == 0) {
						strPath = strArray[i] + strPath;
					} else {
						strPath = File.separator + strArray[i] + strPath;
					}
				}
			}
		}
		return strPath;
	}
	
	/**
	 * Returns everything after the last "/", so "a/b.png?x=1" gives "b.png?x=1"; without any "/"
	 * lastIndexOf is -1 and the whole string comes back.
	 */
	public static String getFileNameFromUrl(String url){
		return url.substring(url.lastIndexOf("/")+1);
	}
	
	/**
	 * Reports whether the key can be fetched: true when get succeeds, false with a logged trace
	 * when it throws JSONException.
	 */
	public static boolean getData(JSONObject targetObj, String key){
		try{
			targetObj.get(key);
		}catch(JSONException e){
			PLog.printTrace(e);
			return false;
		}
		
		return true;
	}
	
	/**
	 * Each try block fills its keys in order, and a failure inside a block skips that block's
	 * later keys while the other blocks still run. Failed lookups fall back to ANDROID_ID or
	 * "UNKNOWN". The TELEPHONE and CAMERA flags are gathered in json_support, which is attached as
	 * DEVINFO_SUPPORT only in the last block.
	 */
	public static String GetDeviceInfoByJson(Context ctx) {	
		
		String strKidsMode = CommonLibUtil.getVariableFromStorage("KEY_IS_FOR_KIDS", ctx);
		// Boolean.valueOf is true only for "true" in any case; anything else keeps the full report
		// path.
		if(!TextUtils.isEmpty(strKidsMode) && Boolean.valueOf(strKidsMode.toLowerCase().trim())){
			return GetDeviceInfoByJsonForChild(ctx);
		}
		
		JSONObject jsobj = new JSONObject();
		TelephonyManager  tm = null;
		
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        
        JSONObject json_support = new  JSONObject();
        
        try {
        	// tm may stay null; each later telephony read checks it before use or sits inside a
        	// catch.
        	tm = (TelephonyManager)ctx.getSystemService(Context.TELEPHONY_SERVICE);
        } catch (Exception e) {
        	tm = null;
		}
        
        try {
			jsobj.put("DEVINFO_UUID", getDeviceId(ctx));

			if (!DeviceUtils.isEmulator()) {
                // On API 26 and up getImei is used; if it is empty or throws, ANDROID_ID is stored
                // instead, so DEVINFO_DEVICE_ID always gets a value on a real device.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    try {
                        if (tm != null && tm.getImei() != null && !tm.getImei().equals("")) {
                            jsobj.put("DEVINFO_DEVICE_ID", tm.getImei());
                        } else {
                            jsobj.put("DEVINFO_DEVICE_ID", Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
                        }
                    }catch (Exception e) {
                        jsobj.put("DEVINFO_DEVICE_ID", Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
                    }
                } else {
				    if (tm!=null && tm.getDeviceId() != null && !tm.getDeviceId().equals("")) {
					    jsobj.put("DEVINFO_DEVICE_ID", tm.getDeviceId());
				    } else {
					    jsobj.put("DEVINFO_DEVICE_ID", Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
				    }
				}
            } else {
				jsobj.put("DEVINFO_DEVICE_ID", "EMULATOR");
			}
			
        	if (tm != null && tm.getNetworkOperatorName() != null && tm.getNetworkOperatorName().length() > 0)
        		jsobj.put("DEVINFO_COMM_BRAND", tm.getNetworkOperatorName());
        	else
        		jsobj.put("DEVINFO_COMM_BRAND", "UNKNOWN");
        	
        	if (tm != null && tm.getNetworkOperator() != null && tm.getNetworkOperator().length() > 0)
        		jsobj.put("DEVINFO_COMM_MCCMNC", tm.getNetworkOperator());
        	else
        		jsobj.put("DEVINFO_COMM_MCCMNC", "UNKNOWN");
        	
        	try {
            	String phonenumber = "UNKNOWN";
                // On API 30 and up the number is read only with READ_PHONE_NUMBERS granted. A
                // leading "+82" is replaced by "0", and an empty result becomes "UNKNOWN".
                if (android.os.Build.VERSION.SDK_INT >= 30){
                    if (ctx.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
						phonenumber = tm.getLine1Number();
                        if (!TextUtils.isEmpty(phonenumber) && phonenumber.startsWith("+82")) {
                            phonenumber = phonenumber.replace("+82", "0");
                        }

                        if (TextUtils.isEmpty(phonenumber)) {
                            phonenumber = "UNKNOWN";
                        }
                    }
                } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Build.VERSION.SDK_INT >= 30) {
						if (ctx.checkSelfPermission(Manifest.permission.READ_PHONE_NUMBERS) == PackageManager.PERMISSION_GRANTED) {
							if (!TextUtils.isEmpty("UNKNOWN") && "UNKNOWN".startsWith("+82")) {
								phonenumber = "UNKNOWN".replace("+82", "0");
							}

							if (TextUtils.isEmpty(phonenumber)) {
								phonenumber = "UNKNOWN";
							}
						}
					}else if (ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
						phonenumber = tm.getLine1Number();
						if (!TextUtils.isEmpty(phonenumber) && phonenumber.startsWith("+82")) {
							phonenumber = phonenumber.replace("+82", "0");
						}

						if (TextUtils.isEmpty(phonenumber)) {
							phonenumber = "UNKNOWN";
						}
					}
				} else {
					if (!TextUtils.isEmpty("UNKNOWN") && "UNKNOWN".startsWith("+82")) {
						phonenumber = "UNKNOWN".replace("+82", "0");
					}

					if (TextUtils.isEmpty(phonenumber)) {
						phonenumber = "UNKNOWN";
					}
				}

            	jsobj.put("DEVINFO_PHONE_NUMBER", phonenumber);

        	}catch(Exception e) {
        		e.printStackTrace();
        	}
        	
        	// TELEPHONE is "false" only when a manager exists and reports PHONE_TYPE_NONE; a null
        	// manager yields "true".
        	if (tm != null && tm.getPhoneType() ==TelephonyManager.PHONE_TYPE_NONE)
        		json_support.put("TELEPHONE", "false");
        	else
        		json_support.put("TELEPHONE", "true");

        } catch(Exception e) {
        }
        
        try {
            WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wininfo = wifiManager.getConnectionInfo();

            String macAddress;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // On API 23 and up the address comes from the wlan0 interface. Colons are
                // stripped, so "0A:1B" is stored as "0A1B". An empty string is not null and is
                // stored as "".
                macAddress = getMACAddress("wlan0");
            } else {
                macAddress = wininfo.getMacAddress();
            }

            if (macAddress != null ) {
                macAddress = macAddress.replaceAll(":","");
                jsobj.put("DEVINFO_MAC_ADDRESS",macAddress);
            } else {
                jsobj.put("DEVINFO_MAC_ADDRESS","Not Found Mac Address");
            }
        } catch(Exception e) {
        }
        
        try {
        	PackageManager pm = ctx.getPackageManager();
        	if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
        		json_support.put("CAMERA_FRONT", "true");
        	else
        		json_support.put("CAMERA_FRONT", "false");

        	if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
        		json_support.put("CAMERA_BACK", "true");
        	else
        		json_support.put("CAMERA_BACK", "false");
        	
        } catch(Exception e) {
        }
        
        
        try {
			// Version, display size, model, SDK level and the support object share this try, so a
			// missing package info drops all of them.
			jsobj.put("DEVINFO_SOFTWARE_VERSION",ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
			jsobj.put("DEVINFO_DISP_WIDTH",       display.getWidth());
			jsobj.put("DEVINFO_DISP_HEIGHT",      display.getHeight());
			
			jsobj.put("DEVINFO_MODEL",            Build.MODEL);
						    
			jsobj.put("DEVINFO_OS_VERSION",       String.valueOf(Build.VERSION.SDK_INT));
			jsobj.put("DEVINFO_SUPPORT",          json_support);
		} catch (Exception e) {
			PLog.printTrace(e);
		}
		return jsobj.toString();
	}

	
	/**
	 * Same key layout as GetDeviceInfoByJson, but without telephony or network reads: the device
	 * ID is ANDROID_ID, the brand is Build.BRAND, MCCMNC, phone number and MAC are "UNKNOWN", and
	 * TELEPHONE is always "true".
	 */
	public static String GetDeviceInfoByJsonForChild(Context ctx) {
		
		JSONObject jsobj = new JSONObject();
		
        Display display = ((WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        
        JSONObject json_support = new  JSONObject();
        
        
        try {
			jsobj.put("DEVINFO_UUID", getDeviceId(ctx));

			if (!DeviceUtils.isEmulator()) {
				jsobj.put("DEVINFO_DEVICE_ID", Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID));
			} else {
				jsobj.put("DEVINFO_DEVICE_ID", "EMULATOR");
			}
			
        	jsobj.put("DEVINFO_COMM_BRAND", Build.BRAND);
        	jsobj.put("DEVINFO_COMM_MCCMNC", "UNKNOWN");
        	
        	
        	try {
            	String phonenumber = "UNKNOWN";
            	
            	jsobj.put("DEVINFO_PHONE_NUMBER", phonenumber);

        	}catch(Exception e) {
        		e.printStackTrace();
        	}
        	
        	
        	json_support.put("TELEPHONE", "true");

        } catch(Exception e) {
        }
        
        try {
        	jsobj.put("DEVINFO_MAC_ADDRESS", "UNKNOWN");
        } catch(Exception e) {
        }
        
        try {
        	PackageManager pm = ctx.getPackageManager();
        	if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT))
        		json_support.put("CAMERA_FRONT", "true");
        	else
        		json_support.put("CAMERA_FRONT", "false");

        	if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
        		json_support.put("CAMERA_BACK", "true");
        	else
        		json_support.put("CAMERA_BACK", "false");
        	
        } catch(Exception e) {
        }
        
        
        try {
			jsobj.put("DEVINFO_SOFTWARE_VERSION",ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName);
			jsobj.put("DEVINFO_DISP_WIDTH",       display.getWidth());
			jsobj.put("DEVINFO_DISP_HEIGHT",      display.getHeight());
			
			jsobj.put("DEVINFO_MODEL",            Build.MODEL);
			
			jsobj.put("DEVINFO_OS_VERSION",       String.valueOf(Build.VERSION.SDK_INT));
			jsobj.put("DEVINFO_SUPPORT",          json_support);
		} catch (Exception e) {
			PLog.printTrace(e);
		}
		return jsobj.toString();
		 
	}
     

    /**
     * Returns "" in kids mode, on any exception, or when no interface matches. A null
     * interfaceName matches the first interface listed.
     */
    public static String getMACAddress(String interfaceName) {
        String strKidsMode = CommonLibUtil.getVariableFromStorage("KEY_IS_FOR_KIDS", MorpheusApplication.getInstance());
        if(!TextUtils.isEmpty(strKidsMode) && Boolean.valueOf(strKidsMode.toLowerCase().trim())){
            return getMACAddressForChild(interfaceName);
        }
        try {
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface intf : interfaces) {
                if (interfaceName != null) {
                    if (!intf.getName().equalsIgnoreCase(interfaceName)) continue;
                }
                // The first matching interface decides the result; if it has no hardware address,
                // "" is returned without trying other interfaces.
                byte[] mac = intf.getHardwareAddress();
                if (mac==null) return "";
                StringBuilder buf = new StringBuilder();
                for (int idx=0; idx<mac.length; idx++)
                    buf.append(String.format("%02X:", mac[idx]));
                if (buf.length()>0) buf.deleteCharAt(buf.length()-1);
                return buf.toString();
            }
        } catch (Exception ex) { }
        return "";
    }

	/**
	 * Reports this process's Java heap in KiB, logs it and returns it as JSON text; if the JSON
	 * build fails, all three values are 0.
	 */
	public static String MemoryInfo(Context ctx) {
		JSONObject json = null;
		
		try {
			
			long mem_total = Runtime.getRuntime().totalMemory() / 1024;
			// The local mem_used holds free heap, so the "mem_used" key receives total minus free
			// and "mem_free" receives free. With total 8192 and free 2048 that gives mem_used 6144
			// and mem_free 2048.
			long mem_used = Runtime.getRuntime().freeMemory() / 1024;
			long mem_free = mem_total - mem_used;
		
			json = new JSONObject();
			json.put("mem_total", mem_total);
			json.put("mem_used", mem_free);
			json.put("mem_free", mem_used);
						
		}
		catch(Exception e) {
			try {
				json = new JSONObject();
				json.put("mem_total", 0);
				json.put("mem_used", 0);
				json.put("mem_free", 0);
			} catch (Exception e2) {
				PLog.printTrace(e2);
			}
			PLog.printTrace(e);
		}
		
		PLog.i("MEMORY", json.toString());		

		return json.toString();
	}
	
	
    /**
     * Returns "" when the package info cannot be found.
     */
    public static String getAppVersion(Context context) {
        String appVersion = "";
        try {
               appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
               PLog.i("Application Info" , "App version: " + appVersion );
        } catch (PackageManager.NameNotFoundException e) {
               PLog.i("Application Info" , "Not Found Version Name");
        }
        return appVersion;
    }
    
    /**
     * Compares dot-separated numeric parts left to right. It returns 1 when currentVersion is
     * higher, -1 when newVersion is higher, 0 when they are equal, and 99 for null or non-numeric
     * input.
     */
    public static int compareToVersion(String newVersion, String currentVersion) {
    	
    	String version1[], version2[];
    	int version1_length = 0, version2_length = 0, min_version_number = 0;
    	int version1_number = 0, version2_number = 0;
    	
    	if( newVersion == null || currentVersion == null ){
    		return 99;
    	}
    	
    	try{
    		version1 = newVersion.split("\\.");
	    	version2 = currentVersion.split("\\.");
	    	
	    	// All three branches set min_version_number to the shorter length; the extra parts of
	    	// the longer version are checked after the loop.
	    	if( version1.length > version2.length ) {
	    		version1_length = version1.length;
	    		version2_length = version2.length;
	    		min_version_number = version2_length;
	    	} else if(  version1.length < version2.length ) {
	    		version1_length = version1.length;
	    		version2_length = version2.length;
	    		min_version_number = version1_length;
	    	} else {
	    		version1_length = version1.length;
	    		version2_length = version2.length;
	    		min_version_number = version1_length;
	    	}
	    	
	    	for( int i=0; i<min_version_number; i++ ){
	    		
	    		version1_number = Integer.parseInt(version1[i]);
	    		version2_number = Integer.parseInt(version2[i]);
	    		
	    		if( version1_number < version2_number ){
	    			return 1;
	    		} else if ( version1_number > version2_number ) {
	    			return -1;
	    		}
	    	}
	    	
	    	// Extra parts count only when they are above zero: "1.2.0" against "1.2" gives 0,
	    	// "1.2.1" against "1.2" gives -1, and "1.2" against "1.2.1" gives 1.
	    	if( version1_length > min_version_number ){
	    		for( int i=min_version_number; i<version1_length; i++ ){
	    			if( Integer.parseInt(version1[i]) > 0 ) {
	    				return -1;
	    			}
	    		}
	    	}
	    	
	    	if( version2_length > min_version_number ){
	    		for( int i=min_version_number; i<version2_length; i++ ){
	    			if(Integer.parseInt(version2[i]) > 0){
	    				return 1;
	    			}
	    		}
	    	}
	    	
    	}catch(Exception e){
    		PLog.i(CLASS_TAG,"compareToVersion Exception Error");
    		return 99;    		
    	}
    	
    	
    	return 0;
    }

	/**
	 * Returns {language, country, language-country} in lower case, such as {"en", "us", "en-us"};
	 * with no country the third entry is just the language.
	 */
	public static String[] getAppLocaleInfo(Context ctx){
		Locale currentLanguage = ctx.getResources().getConfiguration().locale;
		
        // On API 26 and up the process default wins over the resource configuration, so a
        // setLocale call, which changes the default, is reflected here.
        if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            currentLanguage = Locale.getDefault();
        }  
		
		String strLang = currentLanguage.getLanguage().trim().toLowerCase();
		String strCountry = currentLanguage.getCountry().trim().toLowerCase();
		String strLangCountry = strLang + (strCountry.equals("")==true ? "" : "-" + strCountry);
		
		return new String[]{strLang, strCountry, strLangCountry};
	}
    /**
     * Returns the lang.js path to load and applies the matching locale. Lookup order is the full
     * locale, then the language alone, then the default language and country from CommonLibHandler
     * via the app locale, then the root lang.js. For "fr-ca" it tries /res/locales/fr-ca/lang.js,
     * then /res/locales/fr/lang.js.
     */
    public static String getJSLocaleFilePath(final Activity aJSActivity, final String aLocaleInfo){
		final String strLocale = aLocaleInfo.trim().toLowerCase();

		String strLang, strCountry;
		String strLocaleFilePath, strLocaleFilePathForSystem;
		boolean bLocaleFileExist = false;

		if(strLocale.equals("system") == true){
			String[] strLangInfo = getAppLocaleInfo(aJSActivity);

			strLang = strLangInfo[0];
			strCountry = strLangInfo[1];

			strLocaleFilePath = (strCountry.trim().equals("") == true ? strLang : strLang + "-" + strCountry);
		}
		else{
			// A locale without "-" is taken as language only; "ko-kr" splits into "ko" and "kr".
			int nPos = strLocale.indexOf("-");
			if( nPos < 0){
				strLang = strLocale;
				strCountry = "";
			}
			else{
				strLang = strLocale.substring(0, nPos);
				strCountry = strLocale.substring(nPos+1);
			}

			strLocaleFilePath = strLocale;
		}

		PLog.i("WNLoadLocaleInfo", "Locale[" + strLocaleFilePath + "], strLang[" + strLang + "], strCountry[" +strCountry+ "]");		

		strLocaleFilePathForSystem = getLocalFilePath(aJSActivity, strLocaleFilePath);
		if( isExistFileInAsset(aJSActivity, strLocaleFilePathForSystem) == true ){
			strLocaleFilePath = strLocaleFilePathForSystem;
			bLocaleFileExist = true;
		}
		else{
			strLocaleFilePath = getLocalFilePath(aJSActivity, strLang);
			if(isExistFileInAsset(aJSActivity, strLocaleFilePath) == true){
				bLocaleFileExist = true;
			}
		}

		if( bLocaleFileExist == true ){
			setLocale(aJSActivity, strLang, strCountry);
		}
		else{
			// setLocale runs before getAppLocaleInfo so that the default locale just applied
			// drives the fallback path.
			setLocale(aJSActivity, CommonLibHandler.getInstance().g_strDefaultLang, CommonLibHandler.getInstance().g_strDefaultCountry);

			String[] strLangInfo = getAppLocaleInfo(aJSActivity);

			strLocaleFilePath = getLocalFilePath(aJSActivity, strLangInfo[2]);
			if( isExistFileInAsset(aJSActivity, strLocaleFilePath) == false ){
				strLocaleFilePath = getLocalFilePath(aJSActivity, "");
			}
		}

		return strLocaleFilePath;	
	}

	/**
	 * With aLocale "en" the result is "<root>/res/locales/en/lang.js", where the root prefix is
	 * added only when the app is in neither develop mode nor first run. An empty aLocale gives
	 * ".../res/locales/lang.js".
	 */
	public static String getLocalFilePath(Context context, String aLocale){
		final String strLocalFilename = "lang.js";
		
		StringBuffer strResult = new StringBuffer();

		if( !CommonLibHandler.getInstance().g_bDevelopMode && !CommonLibHandler.getInstance().g_bFirstExecuting ) strResult.append( CommonLibHandler.getInstance().g_strRootDir);
		
		strResult.append("/res/locales/");
		if(aLocale.equals("") == false){
		    strResult.append(aLocale);
		    strResult.append("/");
		}
		    
		strResult.append(strLocalFilename);
		
		PLog.i("WNLoadLocaleInfo", "LocalePath[" + strResult.toString() + "]");
		return strResult.toString();
	}
	
	/**
	 * Existence is tested by opening and closing the asset; any exception counts as absent.
	 */
	public static boolean isExistFileInAsset(Context context, String aAssetPath){
		boolean bResult = false;

		final String strAppKey = "res/";
		// Everything before the first "res/" is dropped, turning "/root/res/locales/en/lang.js"
		// into the asset path "res/locales/en/lang.js". Paths built by getLocalFilePath always
		// contain "res/".
		int nPos = aAssetPath.indexOf(strAppKey);
		String strPath = aAssetPath.substring(nPos);

		try{
			context.getAssets().open(strPath).close();
			bResult = true;
		}
		catch(Exception e){
		}

		return bResult;
	}

    /**
     * Changes the locale in three places: the process default, the resource configuration, and the
     * saved CF_SAVED_LOCALE_* values that getLocale reads back. The country is uppercased for the
     * Locale, but the stored value keeps the caller's case.
     */
    public static void setLocale(Activity ctx, String aLang, String aCountry) {
     	Locale  myLocale = null;
     	
    	if( aCountry!=null && aCountry.equals("") == false ) {
    		myLocale = new Locale(aLang, aCountry.toUpperCase());
    	} else {
    		myLocale = new Locale(aLang);
    	}
    	Locale.setDefault(myLocale);
    	Configuration config = new Configuration();
	    // On API 26 and up both the activity's and the application's resources are updated, so
	    // either context resolves strings in the new locale.
	    if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
	        Resources res = ctx.getResources();


	        config = res.getConfiguration();
            config.setLocale(myLocale);
            res.updateConfiguration(config, res.getDisplayMetrics());

            res =  ctx.getApplicationContext().getResources();
            config = res.getConfiguration();
            config.setLocale(myLocale);
            res.updateConfiguration(config, res.getDisplayMetrics());
        } else {
            // Older builds apply a fresh Configuration holding only the locale to the base
            // context's resources.
            config.locale = myLocale;
            ctx.getBaseContext().getResources().updateConfiguration(config, ctx.getBaseContext().getResources().getDisplayMetrics());
        }

	    PLog.i("setLocale", "Locale-info set locale[" + myLocale.getLanguage().toLowerCase() + "]");
    	PLog.i("setLocale", "Locale-info set CF_SAVED_LOCALE lang[" + aLang + "], country[" + aCountry +"]");

    	CommonLibUtil.setConfigInfomation("CF_SAVED_LOCALE_LANG", aLang, ctx);
    	CommonLibUtil.setConfigInfomation("CF_SAVED_LOCALE_COUNTRY", aCountry, ctx);

    	// In "system" lang mode the pair is also stored as LOCALE_SYSTEM_LANG and
    	// LOCALE_SYSTEM_COUNTRY.
    	if( Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && CommonLibHandler.getInstance().g_morpheus_appmanifest!=null && CommonLibHandler.getInstance().g_morpheus_appmanifest.optJSONObject("manifest").optString("lang").equalsIgnoreCase("system")) {
            CommonLibUtil.setConfigInfomation("LOCALE_SYSTEM_LANG", aLang, ctx);
            CommonLibUtil.setConfigInfomation("LOCALE_SYSTEM_COUNTRY", aCountry, ctx);
        }
	}
            
	/**
	 * Returns "lang" or "lang-country" in lower case. It takes saved values first, then the system
	 * locale in "system" mode, then the current resource locale.
	 */
	public static String getLocale(Activity ctx) {
		String strLang = "";
		String strCountry = "";

		Locale myLocale = ctx.getResources().getConfiguration().locale;
    	
    	// On API 10 and below the saved locale is applied again whenever the resources differ from
    	// it. strLang stays empty here, so the result comes from myLocale, which is now the saved
    	// locale.
    	if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1) {    		
    		Locale savedCFLocale = null;
    		String strSavedLang = CommonLibUtil.getConfigInfomation("CF_SAVED_LOCALE_LANG", ctx);
    		String strSavedCountry = CommonLibUtil.getConfigInfomation("CF_SAVED_LOCALE_COUNTRY", ctx);
    		
    		if( strSavedCountry != null && strSavedCountry.equals("") == false ) {
    			savedCFLocale = new Locale(strSavedLang, strSavedCountry.toUpperCase());
    		} else {
    			savedCFLocale = new Locale(strSavedLang);
    		}
    		
    		if( !myLocale.equals(savedCFLocale) ) {
    			setLocale(ctx, strSavedLang, strSavedCountry);
    			myLocale = savedCFLocale;
    		}
    	} 
    	else {
	        JSONObject jsMorpheusManifixst = CommonLibHandler.getInstance().g_morpheus_appmanifest;
    	    // Both branches read the saved pair first; only "system" mode falls back to the system
    	    // locale when no language was saved.
    	    if(!jsMorpheusManifixst.optJSONObject("manifest").optString("lang").equalsIgnoreCase("system")) {
                strLang = CommonLibUtil.getConfigInfomation("CF_SAVED_LOCALE_LANG", ctx);
                strCountry = CommonLibUtil.getConfigInfomation("CF_SAVED_LOCALE_COUNTRY", ctx);
    	    } else {
                strLang = CommonLibUtil.getConfigInfomation("CF_SAVED_LOCALE_LANG", ctx);
                strCountry = CommonLibUtil.getConfigInfomation("CF_SAVED_LOCALE_COUNTRY", ctx);
    	        if(TextUtils.isEmpty(strLang)) {
    	            strLang = getSystemLocale(ctx.getApplicationContext(), "language").toLowerCase();
    	            strCountry = getSystemLocale(ctx.getApplicationContext(), "country").toLowerCase();
                }
            }
    	}

    	if(TextUtils.isEmpty(strLang)) {
    	    strLang = myLocale.getLanguage().toLowerCase();
    	    strCountry = myLocale.getCountry().toLowerCase();
        }

        // Maps in, he and yi to id, iw and ji, so "he" with country "il" yields "iw-il".
        if( strLang.equals("in") ) {
            strLang = "id";
        }else if( strLang.equals("he") ) {
            strLang = "iw";
        }else if( strLang.equals("yi") ) {
            strLang = "ji";
        }

        
        PLog.i("setLocale", "Locale-info get strLang[" + strLang + "], strCountry[" + strCountry +"]");
        
        String strResult;
        if( strCountry.trim().equals("") == true ){
        	strResult = strLang;
        }
        else{
        	strResult = strLang + "-" + strCountry;
        }
		return strResult;
	}
	
	/**
	 * Does nothing when the stored CACHE_ENABLE value parses as true. Otherwise it deletes only
	 * the files directly inside each subdirectory of the cache dir; files at the top level or
	 * nested deeper, and the directories themselves, stay.
	 */
	public static void clearCache(Context context) {

		boolean bval = Boolean.valueOf(CommonLibUtil.getVariableFromStorage("CACHE_ENABLE", context));
    	if(bval) {
    		Logger.i("CACHE ENABLE");
    		return;
    	}
    	
	    File dir = context.getCacheDir();
	    if (dir!= null && dir.isDirectory()) {
	        try {
	        	// If listFiles returns null, reading its length throws, and the catch logs the
	        	// failure.
	        	File[] filesDir = dir.listFiles();
	        	if(filesDir.length > 0) {
		        	for(int i = 0 ; i < filesDir.length ; i++) {		      
		        		
		        		File[] files = filesDir[i].listFiles();
		        		if(files != null) {
		        			for(int j = 0 ; j < files.length ; j++) {
		        				if(files[j] != null) {
		        					if(files[j].isFile()) {
		        						files[j].delete();
		        					}
		        				}
		        			}
	        			}
		        	}
	        	}
	        	Log.i("Cache", "cache is cleaned");
	        } catch (Exception e) {
	        	Log.e("Cache", "failed cache clean");
	        }
	    }
	}

	/**
	 * Returns cnt spaces; zero or a negative count gives "". The initial capacity of 4 grows as
	 * needed.
	 */
	public static String getPadding(int cnt) {
		StringBuffer buf = new StringBuffer(4);
		for(int i = 0 ; i < cnt ; i++) {
			buf.append(" ");
		}
		
		return buf.toString();
	}

	public static boolean isEven(int num) {
		// Tests the lowest bit, which also works for negatives under two's complement: -3 & 1 is
		// 1, so -3 is odd.
		return (num & 1) == 0;
	}

	public static boolean isOdd(int num) {
		return (num & 1) != 0;
	}
	
	/**
	 * The "styleable" type is resolved by reflection on the app's R$styleable class. Any other
	 * type uses getIdentifier, which returns 0 when no resource has that name.
	 */
	public static int getDynamicID(Context context, String type,  String name) {
		if(type.equals("styleable")) {
			return getResourceAttrDeclareStyleableInt(context, name);
		} else {
			int id = context.getResources().getIdentifier(name, type, context.getPackageName());
			return id;
		}
	}
	
	public static int[] getDynamicArray(Context context, String type,  String name) {
		return getResourceAttrDeclareStyleableIntArray(context, type, name);
	}
	
	/**
	 * Returns rtn when the object is null, the key is absent, or getString throws.
	 */
	public static String getJsonObjectToString(JSONObject what, String name, String rtn) {
		if(what != null) {
			if(what.has(name)) {
				try {
					return what.getString(name);
				} catch (JSONException e) {
					e.printStackTrace();
					return rtn;
				}
			}
		}
		return rtn;
	}
	
	/**
	 * Returns null for null input; otherwise each index is read with optString, giving one string
	 * per element.
	 */
	public static String [] toStringArray(JSONArray what) {
		if(what == null) {
			return null;
		}
		String rtn [];
		try {
			rtn = new String[what.length()];
			for(int i = 0 ; i < rtn.length ; i++) {
				rtn[i] = what.optString(i);
			}
		} catch(Exception e) {
			return null;
		}
		return rtn;
	}
	
	/**
	 * Returns rtn when the object is null, or the key is missing or JSON null; otherwise the value
	 * must be held as an Integer for the cast.
	 */
	public static Integer getJsonObjectToInt(JSONObject what, String name, Integer rtn) {
		Integer cast = null;
		if(what != null) {
			if(what.isNull(name) == false) {
				try {
					cast = (Integer)  what.get(name);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		if(cast == null)
			return rtn;
		
		return cast;
	}
	
	public static String getCurrentTime() {
		
		// Produces 14 digits. "kk" is hour-of-day 1 to 24, so the midnight hour prints as 24
		// rather than 00; default locale and time zone apply.
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddkkmmss");
		
		Date date = Calendar.getInstance().getTime();
		
		return format.format(date);
	}
	
	/**
	 * which must be "language" or "country"; any other value, or any reflection failure, yields
	 * null.
	 */
	public static String getSystemLocale(Context context, String which) {
		String currentLocalLanguage = null;
		String currentLocalCountry = null;
		try {
            // The ActivityManagerNative lookup runs on every API level, so even on API 24 and up,
            // where the context configuration is used, a failed lookup leads to a null result.
            Class<?> threadClass = Class.forName("android.app.ActivityManagerNative");
            Method threadMethod  = threadClass.getMethod ("getDefault");
            threadMethod.setAccessible (true);
            Object threadObject = threadMethod.invoke (threadClass);
            Configuration configuration = null;
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                configuration = context.getResources().getConfiguration();
            } else {
                Method configurationMethod = threadClass.getMethod ("getConfiguration");
                configurationMethod.setAccessible (true);
                configuration = (Configuration) configurationMethod.invoke (threadObject);
            }

            if(which.equals("language")) {
            	currentLocalLanguage = configuration.locale.getLanguage();
            } else if(which.equals("country")) {
            	currentLocalCountry = configuration.locale.getCountry();
            }

        } catch (ClassNotFoundException e) {
        	e.printStackTrace();
        } catch (NoSuchMethodException e) {
        	e.printStackTrace();
        } catch (IllegalAccessException e) {
        	e.printStackTrace();
        } catch (IllegalArgumentException e) {
        	e.printStackTrace();
        } catch (InvocationTargetException e) {
        	e.printStackTrace();
        }
		
		if(which.equals("language")) {
        	return currentLocalLanguage;
        } else if(which.equals("country")) {
        	return currentLocalCountry;
        }
		
		return null;
	}

	/**
	 * Content URIs ask the ContentResolver; other URIs map the URL's extension through
	 * MimeTypeMap. Either path returns null when the type is unknown.
	 */
	public static String getMimeType(Context context, Uri uri) {
	    String extension;

	    if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
	        extension = context.getContentResolver().getType(uri);
	    } else {
	        extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());

	        extension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());

	    }

	    return extension;
	}

	/**
	 * Escaped \n and \r are swapped for placeholders so they survive the pass that removes every
	 * other backslash. For text "{\"b\":1}" wrapped in quotes, the backslashes go, then the quotes
	 * around the braces go, leaving {"b":1}.
	 */
	public static String convertStandardJSONString(String strOriginalJSON)
	{
		String tempString = strOriginalJSON;

		tempString = tempString.replace("\\n", "^$n^!");
		tempString = tempString.replace("\\r", "^$r^!");

		tempString = tempString.replace("\\", "");
		tempString = tempString.replace("\"{", "{");
		tempString = tempString.replace("}\",", "},");
		tempString = tempString.replace("}\"", "}");

		tempString = tempString.replace("^$n^!", "\\n");
		tempString = tempString.replace("^$r^!", "\\r");

		return tempString;
	}
	
	public static String toJS(String aOriginal) {
		String strResult;

		// Backslashes are escaped first so the backslashes added by later steps are not doubled.
		// "\r\n" is handled before "\n" and "\r" so a CRLF becomes one \n: "it's" becomes "it\'s".
		strResult = aOriginal.replace("\\", "\\\\");
		strResult = strResult.replace("\'", "\\\'");
		strResult = strResult.replace("\"", "\\\"");
		strResult = strResult.replace("\r\n", "\\n");
		strResult = strResult.replace("\n", "\\n");
		strResult = strResult.replace("\r", "\\r");

		return strResult;
	}
	
	/**
	 * Walks depth first and returns only files, never directories; a directory that cannot be
	 * listed adds nothing.
	 */
	public static List<File> getListFiles(File parentDir) {
	    ArrayList<File> inFiles = new ArrayList<File>();
	    File[] files = parentDir.listFiles();
	    if (files == null) return inFiles;
	    
	    for (File f : files) {
	        if (f.isDirectory()) {
	            inFiles.addAll(getListFiles(f));
	        } else {
	            inFiles.add(f);
	        }
	    }
	    
	    return inFiles;
	}
	


	/**
	 * Synchronized on the class, so concurrent calls run one at a time. Returns 0, 90, 180 or 270;
	 * unreadable files, a missing tag and flip or transpose orientations all give 0.
	 */
	synchronized public static int getImageExifOrientation(String path) {
		ExifInterface exif = null;

		try {
			exif = new ExifInterface(path);
		} catch (IOException e) {
			PLog.e("exWNResizeImage", "cannot read exif");
		}

		int degree = 0;
		if (exif != null) {
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
			if( orientation != -1) {
				switch (orientation) {

					case ExifInterface.ORIENTATION_ROTATE_180: {
						degree = 180;
					}
					break;

					case ExifInterface.ORIENTATION_ROTATE_270:
						degree = 270;
						break;

					case ExifInterface.ORIENTATION_ROTATE_90:
						degree = 90;
						break;
				}
			}
		}
		Logger.i("degree : " + degree);
		return degree;
	}
	
    /**
     * Returns null when the key is absent, the manifest has no meta-data, or the value is not a
     * string.
     */
    public static String getMetadata(Context context, String key) {
        String result = null;
        try {
            ApplicationInfo ai = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);

            if(ai != null && ai.metaData != null)
                result = ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
        }
        return result;
    }

	/**
	 * Returns the same UUID each time for the same ANDROID_ID. In kids mode, and on API 26 and up,
	 * it is the name-based UUID of ANDROID_ID's UTF-8 bytes.
	 */
	@SuppressLint("MissingPermission") 
	public static String getDeviceId(Context context) {
		String devicdID = null;

		String strKidsMode = CommonLibUtil.getVariableFromStorage("KEY_IS_FOR_KIDS", context);
		if (!TextUtils.isEmpty(strKidsMode) && Boolean.valueOf(strKidsMode.toLowerCase().trim())) {
			return getDeviceIdForChild(context);
		}

		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID uuid;
		try {

            if( Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                // A null telephony ID becomes the text "null". The UUID takes ANDROID_ID's hash,
                // sign-extended, in the high 64 bits and the telephony ID's hash shifted into the
                // upper half of the low 64 bits.
                final String tmDevice = "" + ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
                uuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32));
            } else {
                return UUID.nameUUIDFromBytes(androidId.getBytes("utf8")).toString();
            }

			devicdID = uuid.toString();
		} catch (Exception e) {
			// Any failure, such as a missing phone permission, falls back to the name-based UUID,
			// and then to raw ANDROID_ID if UTF-8 is unsupported.
			try {
				uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
				devicdID = uuid.toString();
			} catch (UnsupportedEncodingException e2) {
				devicdID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
				e2.printStackTrace();
			}
		}
		Logger.i("createMobileDeviceUUID: " + devicdID);
		return devicdID;
	}

	/**
	 * Uses only ANDROID_ID, with the same name-based UUID that getDeviceId builds on API 26 and
	 * up.
	 */
	public static String getDeviceIdForChild(Context context) {
		String devicdID = null;
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		UUID uuid;

		try {
			uuid = UUID.nameUUIDFromBytes(androidId.getBytes("utf8"));
			devicdID = uuid.toString();
		} catch (UnsupportedEncodingException e2) {
			devicdID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			e2.printStackTrace();
		}

		return devicdID;
	}

	public static android.view.ContextThemeWrapper getTheme(Context cont) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			return new ContextThemeWrapper(cont, getContextStyle(cont));
		} else {
			return new ContextThemeWrapper(cont, android.R.style.Theme_Panel);
		}
	}
	/**
	 * KEY_THEME holds a style resource ID as decimal text. An unparsable value keeps
	 * Theme_DeviceDefault_Dialog_NoActionBar, an empty one picks the light alert dialog, and
	 * before KitKat the result is always Theme_Panel.
	 */
	public static int getContextStyle(Context context) {
		String theme = CommonLibUtil.getVariableFromStorage("KEY_THEME", context);

		int style = android.R.style.Theme_DeviceDefault_Dialog_NoActionBar;
		try {
			style = TextUtils.isEmpty(theme) ? (
							Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ?
								android.R.style.Theme_DeviceDefault_Light_Dialog_Alert : android.R.style.Theme_Panel)
						: Integer.parseInt(theme);
		} catch (Exception e) {}
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ? style : android.R.style.Theme_Panel;
	}

	/**
	 * Reads the static field named name from the app's R$<type> class; returns null when the class
	 * or field is missing or the value is not an int[].
	 */
	public static final int[] getResourceAttrDeclareStyleableIntArray(Context context, String type, String name) {
		try {
			Class<?> styleable	= Class.forName(context.getPackageName() + ".R$" + type);
			Field[] fields		= styleable.getFields();

			for ( Field field : fields ) {
				if ( field.getName().equals( name ) ) {
					return (int[]) field.get(null);
				}
			}
		} catch (Throwable e) {
			;
		}

		return null;
	}

	/**
	 * Returns 0 when the field cannot be found or read.
	 */
	public static final int getResourceAttrDeclareStyleableInt(Context context, String name) {
		try {
			Class<?> styleable	= Class.forName(context.getPackageName() + ".R$styleable");
			Field[] fields		= styleable.getFields();

			for ( Field field : fields ) {
				if ( field.getName().equals( name ) ) {
					return field.getInt(null);
				}
			}
		} catch (Throwable e) {
			;
		}

		return 0;
	}

	/**
	 * Returns null when nothing handles the action and type. Otherwise it returns one intent per
	 * resolved activity, bound to its package, so a package with two matching activities appears
	 * twice.
	 */
	public static java.util.List<android.content.Intent> getShareIntent(Context context, String action, String type, java.util.List<String> excepts) {

		android.content.Intent intent = new android.content.Intent(action);
		intent.setType(type);

		java.util.List<android.content.pm.ResolveInfo> resolves = context.getPackageManager().queryIntentActivities(intent, 0);
		java.util.List<android.content.Intent> response = new java.util.ArrayList<android.content.Intent>();

		if(resolves == null || resolves.size() == 0) {
			return null;
		}

		for(android.content.pm.ResolveInfo info : resolves) {
			Logger.e(info.activityInfo.packageName);

			if(excepts == null) {
				android.content.Intent temp = new android.content.Intent(action);
				temp.setType(type);
				temp.setPackage(info.activityInfo.packageName);
				response.add(temp);
		
			} else {
				boolean excluded = false;
				// Each exclusion string is compared as given against the lowercased package and
				// activity names, so only lowercase entries can match; a substring match excludes
				// the activity.
				for(String str : excepts) {
					if(info.activityInfo.packageName.toLowerCase().contains(str)
							|| info.activityInfo.name.toLowerCase().contains(str)) {
						excluded = true;
						break;
					}
				}
				if(!excluded) {
					android.content.Intent temp = new android.content.Intent(action);
					temp.setType(type);
					temp.setPackage(info.activityInfo.packageName);
					response.add(temp);
				}
			}
		}
		return response;
	}

	public static String getMimeType(String strPath) {

		if (TextUtils.isEmpty(strPath)) {
			return "text/html";
		} else {
			try {
				// extensions and mimeTypes are parallel arrays in which entry i of one pairs with
				// entry i of the other, so both must change together. The first suffix in array
				// order that matches wins.
				String extensions[] = { 	".aac",	".abw",	".arc",	".avi",	".azw",	".bin",
						".bz",	".bz2",	".csh",	".css",	".csv",	".doc",
						".epub",	".gif",	".htm",	".html",	".ico",	".ics",
						".jar",	".jpeg",	".jpg",	".js",	".json",	".mid",
						".midi",	".mpeg",	".mpkg",	".odp",	".ods",	".odt",".oga",
						".ogv",	".ogx",	".pdf",	".ppt",	".rar",	".rtf",	".sh",
						".svg",	".swf",	".tar",	".tif",	".tiff",		".ttf",	".vsd",
						".wav",	".weba",	".webm",	".webp",		".woff",	".xhtml",
						".xls",	".xml",	".xul",	".zip",	".3gp",	".3g2",	".7z" };

				String mimeTypes[] = { 	"audio/aac",
						"application/x-abiword",
						"application/octet-stream",
						"video/x-msvideo",
						"application/vnd.amazon.ebook",
						"application/octet-stream",
						"application/x-bzip",
						"application/x-bzip2",
						"application/x-csh",
						"text/css",
						"text/csv",
						"application/msword",
						"application/epub+zip",
						"image/gif",
						"text/html",
						"text/html",
						"image/x-icon",
						"text/calendar",
						"application/java-archive",
						"image/jpeg",
						"image/jpeg",
						"text/javascript",
						"application/json",
						"audio/midi",
						"audio/midi",
						"video/mpeg",
						"application/vnd.apple.installer+xml",
						"application/vnd.oasis.opendocument.presentation",
						"application/vnd.oasis.opendocument.spreadsheet",
						"application/vnd.oasis.opendocument.text",
						"audio/ogg",
						"video/ogg",
						"application/ogg",
						"application/pdf",
						"application/vnd.ms-powerpoint",
						"application/x-rar-compressed",
						"application/rtf",
						"application/x-sh",
						"image/svg+xml",
						"application/x-shockwave-flash",
						"application/x-tar",
						"image/tiff",
						"image/tiff",
						"application/x-font-ttf",
						"application/vnd.visio",
						"audio/x-wav",
						"audio/webm",
						"video/webm",
						"image/webp",
						"application/x-font-woff",
						"application/xhtml+xml",
						"application/vnd.ms-excel",
						"application/xml",
						"application/vnd.mozilla.xul+xml",
						"application/zip",
						"video/3gpp",
						"video/3gpp2",
						"application/x-7z-compressed" };

				int i = 0;
				try {
					for ( String who : extensions ) {
						if (strPath.endsWith(who)) {
							// the matched type is only logged; the result stays text/html
							Logger.i(mimeTypes[i]);
							return "text/html";
						}
						else
							++i;
					}
				} catch (Exception e) {
				}
			} catch (Exception e) {
				;
			} catch (Throwable e) {
				;
			}
			return "text/html";
		}
	}

	/**
	 * Looks up <package name>.BuildConfig by reflection, so it finds the class only when the app's
	 * package name matches the code package; returns null when the class or the public static
	 * field is missing.
	 */
	public static Object getBuildConfigValue(Context context, String fieldName) {
		try {
			Class<?> clazz = Class.forName(context.getPackageName() + ".BuildConfig");
			Field field = clazz.getField(fieldName);
			return field.get(null);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Always returns "", which is what getMACAddress returns in kids mode.
	 */
	public static String getMACAddressForChild(String interfaceName) {
		return "";
	}

}
