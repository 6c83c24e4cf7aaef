/*
 * Gives the app one shared entry point for starting, registering and unregistering the push
 * service and its users, sending messages, and reporting receive and read confirmations, and it
 * forwards almost every call to the PushHandler singleton. An instance flag records whether
 * initPushServer has run. Most methods load configuration lazily before they delegate.
 * initPushServer runs its body only once, and every unregisterPushService variant clears the flag
 * so a later initPushServer runs in full again. Several overloads save an STB_ID value or an
 * extra-info JSON to storage before they delegate. The confirmation methods parse a JSON payload
 * in a way that depends on the configured version string and push type.
 */
package m.client.push.library;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

import m.client.push.library.common.CheckUpPushAgent;
import m.client.push.library.common.PushConfigInfo;
import m.client.push.library.common.PushLog;
import m.client.push.library.common.ReadMessageInfo;
import m.client.push.library.utils.PushUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 설명 : Push Handler Wrapper 클래스
 * 
 */

public class PushManager {
	private static final String TAG = PushManager.class.getSimpleName();

	/**
	 * Shared instance, created lazily on the first getInstance call. The methods below that
	 * re-enter through getInstance() act on this same object and its flag.
	 */
	private static PushManager mPushInstance;
	/**
	 * Set to true only at the end of initPushServer(context, extraInfo) and reset by every
	 * unregisterPushService variant. The lazy initPushConfigInfo(context) paths never set it, so
	 * each such call reloads configuration until initPushServer runs.
	 */
	private boolean mIsInitialised = false;

	/**
	 * Returns the same object to every caller after the first call has created it.
	 */
	public static PushManager getInstance() {
		if (mPushInstance == null) {
			mPushInstance = new PushManager();
		}
		return mPushInstance;
	}

	/**
	 * When this object is collected, the configuration held by PushHandler is removed.
	 */
	@Override
	protected void finalize() throws Throwable {
		PushHandler.getInstance().removePushConfigInfo();
		super.finalize();
	}
	
	public void initPushServer(Context context) {
		
		// Passes null as the extra info, so the stored extra info becomes whatever
		// setExtraInfoToStarage does with null.
		initPushServer(context, null);
	}
	/**
	 * 푸시 서버 초기화 메소드
	 * 
	 * @param context
	 * @param extraInfo
	 * @param stbId
	 */
	public void initPushServer(Context context, JSONObject extraInfo, String stbId) {
		// The STB_ID is saved only when non-empty. A null or empty value leaves any earlier STB_ID
		// in place, and initialisation goes ahead in both cases.
		if (!TextUtils.isEmpty(stbId)) {
            // The value is kept in two places: persisted storage and the in-memory copy set
            // through PushUtils.setStbId.
            PushUtils.setStringToStorage("STB_ID", stbId, context);
            PushUtils.setStbId(stbId);
            PushLog.e(TAG, "initPushServer: stbId is not null.");
        } else {
            PushLog.e(TAG, "initPushServer: stbId is null.");
        }
		// The STB_ID is written before this call, so it is updated even when the nested call
		// returns early because the manager is already initialised.
		initPushServer(context,extraInfo);
	}
	
	public void initPushServer(Context context, JSONObject extraInfo) {
		// Repeated calls do nothing until an unregister clears the flag. Any extraInfo passed in a
		// repeated call is ignored and not stored.
		if (mIsInitialised) {
			PushLog.d(TAG, "Already Registered.");
			return;
		}

		/* Read Push Configuration Info */
		initPushConfigInfo(context, extraInfo);
		
		// Extra info is stored only after the configuration has been loaded with it.
		PushUtils.setExtraInfoToStarage(context, extraInfo);

		// The flag is set only after configuration and extra info are both in place.
		mIsInitialised = true;
		
		PushLog.i(TAG, "============================ Push Library Info ============================");
		PushLog.i(TAG, "Push Library Release Version : " + "3.8.0.2");
		PushLog.i(TAG, "Push Library Release Date : " + "2016.05.18");
		PushLog.i(TAG, "===========================================================================");
	}

	/**
	 * 푸시 서비스를 시작하는 메소드
	 * 
	 * @param context
	 */
	public void startPushService(Context context) {
		PushHandler.getInstance().startPushService(context);
	}

	/**
	 * 푸시 서비스를 중지하는 메소드
	 * 
	 * @param context
	 */
	public void stopPushService(Context context) {
		PushHandler.getInstance().stopPushService(context);
	}

	/**
	 * 푸시 설정 데이터 리턴하는 메소드
	 * 
	 * @param context
	 * @return PushConfigInfo
	 */
	public PushConfigInfo getPushConfigInfo(Context context) {
		// Loads configuration if needed but leaves the flag false, so later calls load it again
		// until initPushServer runs.
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		return PushHandler.getInstance().getPushConfigInfo(context);
	}

	/**
	 * PushConfigInfo
	 * 
	 * @param context
	 */
	private void initPushConfigInfo(Context context) {
		PushHandler.getInstance().initPushConfigInfo(context);
	}

	/**
	 * PushConfigInfo
	 * 
	 * @param context
	 * @param extraInfo
	 */
	private void initPushConfigInfo(Context context, JSONObject extraInfo) {
		PushHandler.getInstance().initPushConfigInfo(context, extraInfo);
	}

	/**
	 * custom header 로 푸시 서비스를 등록하는 메소드
	 * 
	 * @param context
	 * @param customHeader
	 */
	public void registerPushService(Context context, JSONObject customHeader) {
		// Checks the network first. With no connection it returns without loading config or
		// storing the header.
		if (!PushUtils.checkNetwork(context)) {
			PushLog.e(TAG, "registerPushService: network is not connected.");
			return;
		}
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		// The header is stored before parsing, so it stays stored even if reading CNAME fails
		// below.
		PushUtils.setExtraInfoToStarage(context, customHeader);

		// Defaults to empty, so a header without CNAME takes the plain registration path.
		String cname = "";

		try {
			if (customHeader.has("CNAME")) {
				cname = customHeader.getString("CNAME");
			}

			// For example, {"CNAME":"abc"} calls registerPushService(context, "abc"), while {} or
			// {"CNAME":""} calls the overload without a name.
			if (TextUtils.isEmpty(cname)) {
				PushHandler.getInstance().registerPushService(context);
			} else {
				PushHandler.getInstance().registerPushService(context, cname);
			}
		} catch (JSONException e) {
			// A parse failure is only printed. No registration is sent in that case.
			e.printStackTrace();
		}
	}
	
	/**
	 * Saves a non-empty stb_id, then registers with cname as given. Unlike the JSON overload, an
	 * empty cname is still passed to the named registration.
	 */
	public void registerPushService(Context context, String stb_id, String cname) {
		if (!PushUtils.checkNetwork(context)) {
			PushLog.e(TAG, "registerPushService: network is not connected.");
			return;
		}
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		if (!TextUtils.isEmpty(stb_id)) {
            PushUtils.setStringToStorage("STB_ID", stb_id, context);
            PushUtils.setStbId(stb_id);
            PushLog.e(TAG, "registerPushService: stbId is not null.");
        } else {
            PushLog.e(TAG, "registerPushService: stbId is null.");
        }

		PushHandler.getInstance().registerPushService(context, cname);
	}
	
	/**
	 * Saves a non-empty stb_id and then re-enters registerPushService(context), which checks the
	 * network and configuration a second time.
	 */
	public void registerPushService(Context context, String stb_id) {
		if (!PushUtils.checkNetwork(context)) {
			PushLog.e(TAG, "registerPushService: network is not connected.");
			return;
		}
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}

		if (!TextUtils.isEmpty(stb_id)) {
            PushUtils.setStringToStorage("STB_ID", stb_id, context);
            PushUtils.setStbId(stb_id);
            PushLog.e(TAG, "registerPushService: stbId is not null.");
        } else {
            PushLog.e(TAG, "registerPushService: stbId is null.");
        }
		registerPushService(context);
	}
	
	/**
	 * custom header 없이 푸시 서비스를 등록하는 메소드
	 * 
	 * @param context
	 */
	public void registerPushService(Context context) {
		// Returns without logging when there is no network, unlike the other registration
		// overloads.
		if (!PushUtils.checkNetwork(context)) {
			return;
		}
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		PushHandler.getInstance().registerPushService(context);
	}

	/**
	 * 푸시 서비스 해제 메소드
	 * 
	 * @param context
	 */
	public void unregisterPushService(Context context) {
		// Loads configuration so the handler has what it needs to unregister even if
		// initPushServer never ran.
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		PushHandler.getInstance().unregisterPushService(context);
		// Clearing the flag makes the next initPushServer reload configuration and store extra
		// info again.
		mIsInitialised = false;
	}

	/**
	 * 푸시 서비스 해제 메소드
	 * 
	 * @param context
	 * @param extraInfo
	 */
	public void unregisterPushService(Context context, JSONObject extraInfo) {
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		// The new extra info is saved before unregistering, so the handler can read it during the
		// call.
		PushUtils.setExtraInfoToStarage(context, extraInfo);
		PushHandler.getInstance().unregisterPushService(context);
		mIsInitialised = false;
	}

	/**
	 * The String parameter is handled as an STB_ID: it is saved the same way as stb_id in the
	 * registration overloads.
	 */
	public void unregisterPushService(Context context, String extraInfo) {
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		if (!TextUtils.isEmpty(extraInfo)) {
            PushUtils.setStringToStorage("STB_ID", extraInfo, context);
            PushUtils.setStbId(extraInfo);
            PushLog.e(TAG, "unregisterPushService: stbId is not null.");
        } else {
            PushLog.e(TAG, "unregisterPushService: stbId is null.");
        }
		PushHandler.getInstance().unregisterPushService(context);
		mIsInitialised = false;
	}
	/**
	 * 푸시 사용자 등록 메소드 (custom header)
	 * 
	 * @param context
	 * @param customHeader
	 */
	public void registerPushUser(Context context, JSONObject customHeader) {
		// Unlike registerPushService, this method makes no network check before delegating.
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}

		try {
			PushUtils.setExtraInfoToStarage(context, customHeader);

			// Both values default to empty and are forwarded even when the header holds neither
			// key.
			String cuid = "";
			String cname = "";

			if (customHeader.has("CUID")) {
				cuid = customHeader.getString("CUID");
			}

			if (customHeader.has("CNAME")) {
				cname = customHeader.getString("CNAME");
			}

			// Saves the header, then passes CUID and CNAME to the handler's registPushUser.
			PushHandler.getInstance().registPushUser(context, cuid, cname);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 푸시 사용자 등록 메소드
	 * 
	 * @param context
	 * @param cuid
	 * @param cname
	 */
	public void registerPushUser(Context context, String cuid, String cname) {
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		PushHandler.getInstance().registPushUser(context, cuid, cname);
	}

	/**
	 * 푸시 사용자 등록 해제 메소드
	 * 
	 * @param context
	 * @param customHeader
	 */
	public void unregisterPushUser(Context context, JSONObject customHeader) {
		// Unlike registerPushUser, this method does not store the header; it only reads CUID and
		// CNAME from it.
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		
		try {
			String cuid = "";
			String cname = "";

			if (customHeader.has("CUID")) {
				cuid = customHeader.getString("CUID");
			}

			if (customHeader.has("CNAME")) {
				cname = customHeader.getString("CNAME");
			}
			
			PushHandler.getInstance().unregistPushUser(context, cuid, cname);
		} catch (JSONException e) {
			// On a parse failure the error is printed and no unregister request is made.
			e.printStackTrace();
		}

		
	}

	/**
	 * 푸시 사용자 등록 해제 메소드
	 * 
	 * @param context
	 * @param cuid
	 * @param cname
	 */
	public void unregisterPushUser(Context context, String cuid, String cname) {
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		PushHandler.getInstance().unregistPushUser(context, cuid, cname);
	}

	/**
	 * 등록된 기기에 사용자를 추가하는 메소드
	 * 
	 * @param context
	 * @param customHeader
	 */
	public void registerServiceAndUser(Context context, JSONObject customHeader) {
		// Returns silently when there is no network, before any configuration is loaded or the
		// header is stored.
		if (!PushUtils.checkNetwork(context)) {
			return;
		}
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		try {
			// The header is persisted before its fields are read, the same as in registerPushUser.
			PushUtils.setExtraInfoToStarage(context, customHeader);
			String cuid = "";
			String cname = "";

			if (customHeader.has("CUID")) {
				cuid = customHeader.getString("CUID");
			}

			if (customHeader.has("CNAME")) {
				cname = customHeader.getString("CNAME");
			}

			PushHandler.getInstance().registerServiceAndUser(context, cuid, cname);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 등록된 기기에 사용자를 추가하는 메소드
	 * 
	 * @param context
	 * @param cuid
	 * @param cname
	 */
	public void registerServiceAndUser(Context context, String cuid, String cname) {
		// Same as the JSON overload but takes cuid and cname directly, with no storage write.
		if (!PushUtils.checkNetwork(context)) {
			return;
		}
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		PushHandler.getInstance().registerServiceAndUser(context, cuid, cname);
	}

	/**
	 * 등록된 기기에 사용자를 추가하는 메소드
	 * 
	 * @param context
	 * @param cuid
	 * @param cname
	 * @param stb_id
	 */
	public void registerServiceAndUser(Context context, String cuid, String cname, String stb_id) {
		if (!PushUtils.checkNetwork(context)) {
			return;
		}
		if (!mIsInitialised) {
			initPushConfigInfo(context);
		}
		// A non-empty stb_id is saved before delegating. The call itself is the same as the
		// two-string overload.
		if (!TextUtils.isEmpty(stb_id)) {
            PushUtils.setStringToStorage("STB_ID", stb_id, context);
            PushUtils.setStbId(stb_id);
            PushLog.e(TAG, "registerServiceAndUser: stbId is not null.");
        } else {
            PushLog.e(TAG, "registerServiceAndUser: stbId is null.");
        }
		PushHandler.getInstance().registerServiceAndUser(context, cuid, cname);
	}
	

	/**
	 * 사용자에게 메시지 발송하는 메소드
	 * 
	 * @param context
	 * @param cuid
	 * @param applicationId
	 * @param alert
	 * @param sound
	 * @param date
	 * @param personalization
	 * @param msgUniqueKey
	 * @param contentData
	 * @param contentType
	 * @param encType
	 * @param badgeCnt
	 */
	public void sendPushMessage(Context context, String cuid, String applicationId, String alert, String sound, String date,
			String personalization, String msgUniqueKey, String contentData, String contentType, String encType, String badgeCnt) {
		// When the cuid is empty, the CUID saved in storage is used as the target.
		if (TextUtils.isEmpty(cuid)) {
			cuid = PushUtils.getStringFromStorage("CUID", context);
		}

		PushHandler.getInstance().sendPushMessage(context, cuid, applicationId, alert, sound, date, personalization, msgUniqueKey,
				contentData, contentType, encType, badgeCnt);
	}

	/**
	 * 사용자에게 메시지 발송하는 메소드
	 * 
	 * @param context
	 * @param message
	 * @param extra
	 * @param targetCuid
	 */
	public void sendPushMessage(Context context, String message, String extra, String targetCuid) {
		Date d = new Date();
		// The send time is formatted with the default locale using the pattern yyyy/MM/dd
		// HH:mm:ss.
		String sendDate = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(d);

		// When the targetCuid is empty, the stored CUID is used, as in the full overload.
		if (TextUtils.isEmpty(targetCuid)) {
			targetCuid = PushUtils.getStringFromStorage("CUID", context);
		}

		// Uses the same argument order as the twelve-argument overload. The app package name is
		// the application id, message is the alert, and extra is the content data. Sound
		// "alert.aif", personalization "E", msgUniqueKey "device-android", contentType "3",
		// encType "N" and badgeCnt "0001" are fixed.
		PushHandler.getInstance().sendPushMessage(context, targetCuid, context.getPackageName(), message, "alert.aif", sendDate, "E",
				"device-android", extra, "3", "N", "0001");
	}

	/**
	 * UPNS 수신확인 메소드
	 * 
	 * @param context
	 * @param msgUniqueKey
	 */
	public void upnsMessageReceiveConfirm(Context context, String msgUniqueKey) {
		if (!mIsInitialised) {
			// Uses the full initPushServer, which sets the flag, rather than the lazy config load
			// used by the registration methods.
			PushManager.getInstance().initPushServer(context);
		}

		String callType = PushManager.getInstance().getPushConfigInfo(context).getReceiveConfirmType();

		// Broadcasts only when the configured receive-confirm type is non-empty and not "auto".
		// For "auto" or an empty type, the method only logs.
		if (!TextUtils.isEmpty(callType) && !"auto".equals(callType)) {

			ReadMessageInfo readMessageInfo = new ReadMessageInfo();

			// Status "1" and pnsid "UPNS" are fixed. Only the message key comes from the caller.
			readMessageInfo.setStatus("1");
			readMessageInfo.setMsgUniqueKey(msgUniqueKey);
			readMessageInfo.setPnsid("UPNS");

			// The action is prefixed with the app's package name, so only receivers that listen
			// for that exact action get the confirmation.
			Intent intent = new Intent(context.getPackageName() + ".UPNS_RECEIVE_CONFIRM");
			intent.setPackage(context.getPackageName());
			intent.putExtra("receive_msg_info", readMessageInfo);
			context.sendBroadcast(intent);
		} else {
			PushLog.d(TAG, "Not Supported.");
		}
	}

	/**
	 * upns subscribe 요청을 하는 메소드
	 * 
	 * @param context
	 */
	public void upnsSubscribe(Context context) {
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}

		// Sends a broadcast with no extras. The action is prefixed with the package name, as in
		// the receive confirm.
		Intent intent = new Intent(context.getPackageName() + ".UPNS_SUBSCRIBE");
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * 푸시 서버에 수신확인을 요청하는 메소드 (3.6 version)
	 * 
	 * @param context
	 * @param cuid
	 * @param psid
	 * @param messageReceiver
	 * @param msgUniqueKey
	 * @param seqNo
	 * @param sendDate
	 */
	public void pushMessageReceiveConfirm_36(Context context, String cuid, String psid, String messageReceiver, String msgUniqueKey, String seqNo, String sendDate) {
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}

		// Every argument is forwarded unchanged after initialisation is ensured.
		PushHandler.getInstance().pushMessageReceiveConfirm_36(context, cuid, psid, messageReceiver, msgUniqueKey, seqNo, sendDate);
	}

	/**
	 * 푸시 서버에 수신확인을 요청하는 메소드 (3.7 version)
	 * 
	 * @param context
	 * @param cuid
	 * @param psid
	 * @param messageReceiver
	 * @param msgUniqueKey (전달되지 않음)
	 * @param seqNo
	 * @param sendDate
	 * @param dbIn
	 */
	public void pushMessageReceiveConfirm_37(Context context, String cuid, String psid, String messageReceiver, String msgUniqueKey, String seqNo, String sendDate,
			String dbIn) {
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}

		// msgUniqueKey is accepted but not forwarded. The handler gets only cuid, psid,
		// messageReceiver, seqNo, sendDate and dbIn.
		PushHandler.getInstance().pushMessageReceiveConfirm_37(context, cuid, psid, messageReceiver, seqNo, sendDate, dbIn);
	}

	
	/**
	 * Returns the value for the key when present, and otherwise returns defaultValue. A
	 * JSONException is printed, and the default is returned.
	 */
	private String getStringJson(JSONObject json, String key, String defaultValue) {
		try {
			if (json.has(key)) {
				defaultValue = json.getString(key);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return defaultValue;
	}

	private String getStringJson(JSONObject json, String key) {
		// Absent keys read as an empty string, so missing fields are sent as "" rather than
		// stopping the confirmation.
		return getStringJson(json, key, "");
	}

	/**
	 * 수신된 JsonData로 수신확인 정보를 셋팅하는 메소드
	 * 
	 * @param context
	 * @param jsonData
	 */
	public void pushMessageReceiveConfirm(Context context, String jsonData) {
		// Ensures that configuration exists, because the branch below reads its version and push
		// type.
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}

		String psid = "";
		String dbIn = ""; // 3.7

		try {
			JSONObject jsonRoot = new JSONObject(jsonData);
			// Handles only the version strings "3.6" and "3.7". Any other version parses the JSON
			// but sends nothing.
			if (PushManager.getInstance().getPushConfigInfo(context).getVersion().equals("3.6")) {
				// For UPNS, the fields come from uppercase keys at the root of the payload. For
				// other types, they come from the nested "mps" object, and psid and cuid are read
				// from storage keys GCM_PSID and CUID.
				if (PushManager.getInstance().getPushConfigInfo(context).getPushType().equals("UPNS")) {
					String cuid = getStringJson(jsonRoot,"CUID");
					psid = getStringJson(jsonRoot,"PSID");
					String messageId = getStringJson(jsonRoot,"MESSAGEID");
					String seqNo = getStringJson(jsonRoot,"SEQNO");
					String senderCode = getStringJson(jsonRoot,"SENDERCODE");
					String sendDate = getStringJson(jsonRoot,"SENDDATE");
					// senderCode fills the messageReceiver slot and messageId fills the
					// msgUniqueKey slot.
					PushManager.getInstance().pushMessageReceiveConfirm_36(context, cuid, psid, senderCode, messageId, seqNo, sendDate);
					
					
				} else {
					// getJSONObject throws when "mps" is missing. The catch below then swallows
					// it, and no confirmation is sent.
					JSONObject mpsJson = jsonRoot.getJSONObject("mps");
					psid = PushUtils.getStringFromStorage("GCM_PSID", context);
					String cuid = PushUtils.getStringFromStorage("CUID", context);
					String messageId = getStringJson(mpsJson, "messageuniquekey");
					String seqNo = getStringJson(mpsJson, "seqno");
					String senderCode = getStringJson(mpsJson, "sender");
					String sendDate = getStringJson(mpsJson, "senddate");
					PushManager.getInstance().pushMessageReceiveConfirm_36(context, cuid, psid, senderCode, messageId, seqNo, sendDate);
				}
			}
			if (PushManager.getInstance().getPushConfigInfo(context).getVersion().equals("3.7")) {
				if (PushManager.getInstance().getPushConfigInfo(context).getPushType().equals("UPNS")) {
					String cuid = getStringJson(jsonRoot,"CUID");
					psid = getStringJson(jsonRoot,"PSID");
					String seqNo = getStringJson(jsonRoot,"SEQNO");
					String senderCode = getStringJson(jsonRoot,"SENDERCODE");
					String sendDate = getStringJson(jsonRoot,"SENDDATE");
					// An empty value fills the msgUniqueKey slot, which the 3.7 method does not
					// forward anyway.
					String userData = "";
					// DB_IN is read only for 3.7. For UPNS it comes from the root key DB_IN, and
					// for other types from the lowercase "db_in" inside "mps".
					dbIn = getStringJson(jsonRoot,"DB_IN");
					PushManager.getInstance().pushMessageReceiveConfirm_37(context, cuid, psid, senderCode, userData, seqNo, sendDate, dbIn);
				} else {
					JSONObject mpsJson = jsonRoot.getJSONObject("mps");
					psid = PushUtils.getStringFromStorage("GCM_PSID", context);
					String cuid = PushUtils.getStringFromStorage("CUID", context);					
					String seqNo = getStringJson(mpsJson, "seqno");
					String senderCode = getStringJson(mpsJson, "sender");
					String sendDate = getStringJson(mpsJson, "senddate");
					String userData = "";
					dbIn = getStringJson(mpsJson, "db_in");
					PushManager.getInstance().pushMessageReceiveConfirm_37(context, cuid, psid, senderCode, userData, seqNo, sendDate, dbIn);
				}				
			}

		} catch (Exception e) {
			// Any failure, such as jsonData that is not valid JSON, is printed and swallowed, so
			// the caller never learns whether a confirmation was sent.
			e.printStackTrace();
		}

	}

	/**
	 * 푸시 서버에 메시지 읽음 확인을 요청하는 메소드(3.6 version)
	 * 
	 * @param context
	 * @param cuid
	 * @param psid
	 * @param messageReceiver
	 * @param msgUniqueKey
	 * @param seqNo
	 * @param sendDate
	 */
	public void pushMessageReadConfirm_36(Context context, String cuid, String psid, String messageReceiver, String msgUniqueKey, String seqNo, String sendDate) {
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}

		// Every argument is forwarded unchanged after initialisation is ensured, the same as the
		// receive-confirm version.
		PushHandler.getInstance().pushMessageReadConfirm_36(context, cuid, psid, messageReceiver, msgUniqueKey, seqNo, sendDate);
	}

	/**
	 * 푸시 서버에 메시지 읽음 확인을 요청하는 메소드(3.7 version)
	 * 
	 * @param context
	 * @param cuid
	 * @param psid
	 * @param messageReceiver
	 * @param msgUniqueKey (전달되지 않음)
	 * @param seqNo
	 * @param sendDate
	 * @param dbIn
	 */
	public void pushMessageReadConfirm_37(Context context, String cuid, String psid, String messageReceiver, String msgUniqueKey, String seqNo, String sendDate, String dbIn) {
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}

		// msgUniqueKey is dropped here too. The handler gets the same six values as in the 3.7
		// receive confirm.
		PushHandler.getInstance().pushMessageReadConfirm_37(context, cuid, psid, messageReceiver, seqNo, sendDate, dbIn);
	}

	/**
	 * 수신된 JsonData로 읽음 확인 정보를 셋팅하는 메소드
	 * 
	 * @param context
	 * @param jsonData
	 */
	public void pushMessageReadConfirm(Context context,String jsonData) {
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}

		String psid = "";
		String dbIn = ""; // 3.7
		try {
			JSONObject jsonRoot = new JSONObject(jsonData);
			// Same parsing as pushMessageReceiveConfirm, but it routes to the read-confirm calls.
			// Here the 3.7 check is an else-if.
			if (PushManager.getInstance().getPushConfigInfo(context).getVersion().equals("3.6")) {
				if (PushManager.getInstance().getPushConfigInfo(context).getPushType().equals("UPNS")) {
					String cuid = getStringJson(jsonRoot,"CUID");
					psid = getStringJson(jsonRoot,"PSID");
					String messageId = getStringJson(jsonRoot,"MESSAGEID");
					String seqNo = getStringJson(jsonRoot,"SEQNO");
					String senderCode = getStringJson(jsonRoot,"SENDERCODE");
					String sendDate = getStringJson(jsonRoot,"SENDDATE");
					PushManager.getInstance().pushMessageReadConfirm_36(context, cuid, psid, senderCode, messageId, seqNo, sendDate);
				} else {
					// For non-UPNS types, psid and cuid come from storage, not from the payload.
					JSONObject mpsJson = jsonRoot.getJSONObject("mps");
					psid = PushUtils.getStringFromStorage("GCM_PSID", context);
					String cuid = PushUtils.getStringFromStorage("CUID", context);
					String messageId = getStringJson(mpsJson, "messageuniquekey");
					String seqNo = getStringJson(mpsJson, "seqno");
					String senderCode = getStringJson(mpsJson, "sender");
					String sendDate = getStringJson(mpsJson, "senddate");
					PushManager.getInstance().pushMessageReadConfirm_36(context, cuid, psid, senderCode, messageId, seqNo, sendDate);
				}
			}else if (PushManager.getInstance().getPushConfigInfo(context).getVersion().equals("3.7")) {
				if (PushManager.getInstance().getPushConfigInfo(context).getPushType().equals("UPNS")) {
					String cuid = getStringJson(jsonRoot,"CUID");
					psid = getStringJson(jsonRoot,"PSID");
					String seqNo = getStringJson(jsonRoot,"SEQNO");
					String senderCode = getStringJson(jsonRoot,"SENDERCODE");
					String sendDate = getStringJson(jsonRoot,"SENDDATE");
					String userData = "";
					dbIn = getStringJson(jsonRoot,"DB_IN");
					PushManager.getInstance().pushMessageReadConfirm_37(context, cuid, psid, senderCode, userData, seqNo, sendDate, dbIn);
				} else {
					JSONObject mpsJson = jsonRoot.getJSONObject("mps");
					psid = PushUtils.getStringFromStorage("GCM_PSID", context);
					String cuid = PushUtils.getStringFromStorage("CUID", context);					
					String seqNo = getStringJson(mpsJson, "seqno");
					String senderCode = getStringJson(mpsJson, "sender");
					String sendDate = getStringJson(mpsJson, "senddate");
					String userData = "";
					dbIn = getStringJson(mpsJson, "db_in");
					PushManager.getInstance().pushMessageReadConfirm_37(context, cuid, psid, senderCode, userData, seqNo, sendDate, dbIn);
				}				
			}

		} catch (Exception e) {
			// Errors are printed and swallowed, the same as in the receive-confirm parser.
			e.printStackTrace();

		}
	}

	
	/**
	 * UPNS Keep alive 인터벌 설정 메소드
	 * 
	 * @param context
	 * @param keepAliveInterval
	 */
	public void setKeepAliveInterval(Context context,long keepAliveInterval) {
		// No initialisation check. The interval value is passed to the handler unchanged.
		PushHandler.getInstance().setKeepAliveInterval(context,keepAliveInterval);
	}
	
	/**
	 * MQTT Keep alive 인터벌 설정 메소드
	 * 
	 * @param context
	 * @param keepAliveInterval
	 */	
	public void setMqttKeepAliveInterval(Context context,long keepAliveInterval){
		// Same as setKeepAliveInterval but for the MQTT interval. The value passes through without
		// initialisation.
		PushHandler.getInstance().setMqttKeepAliveInterval(context,keepAliveInterval);
	}

	/**
	 * 푸시에이전트 설치 유무 여부를 리턴하는 메소드
	 * 
	 * @param context
	 * @return
	 */
	public boolean isInstalledPushAgent(Context context) {
		CheckUpPushAgent agent = new CheckUpPushAgent(context);
		// Reads the agent package name from the handler's configuration without first checking the
		// initialisation flag.
		return agent.isInstalledPushAgent(PushHandler.getInstance().getPushConfigInfo(context).getAgentPackageName());
	}

	/**
	 * 푸시 에이전트 설치 메소드
	 * 
	 * @param context
	 */
	public void installPushAgent(Context context) {
		CheckUpPushAgent agent = new CheckUpPushAgent(context);
		// The APK name comes from the configuration, and the install is done by CheckUpPushAgent.
		agent.installPushAgent(PushHandler.getInstance().getPushConfigInfo(context).getAgentApkName());
	}

	/**
	 * 푸시 에이전트 서비스 기동 메소드
	 * 
	 * @param context
	 */
	public void runPushAgent(Context context) {
		if (!mIsInitialised) {
			// Ensures configuration before the agent is started, as the other agent and token
			// calls do.
			PushManager.getInstance().initPushServer(context);
		}
		PushHandler.getInstance().runPushAgent(context);
	}

	/**
	 * 푸시 에이전트 서비스 중지 메소드
	 * 
	 * @param context
	 */
	public void stopPushAgent(Context context) {
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}
		PushHandler.getInstance().stopPushAgent(context);
	}

	/**
	 * 플레폼에 따른 단말 토큰(psid, pushid) 리턴 메소드
	 * 
	 * @param context
	 * @return
	 */
	public String getPushPsid(Context context) {
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}
		// Returns whatever token the handler reports for the configured platform.
		return PushHandler.getInstance().getPushPsid(context);
	}

	/**
	 * 플레폼에 따른 단말 토큰(cuid) 리턴 메소드
	 * 
	 * @param context
	 * @return
	 */
	public String getPushCuid(Context context) {
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}
		return PushHandler.getInstance().getPushCuid(context);
	}

	/**
	 * 현재 callback 을 등록 하는 메소드
	 * 
	 * @param context
	 * @param className
	 */
	public void setCurrentCallback(Context context, String className) {
		// Only stores the class name through the handler. No initialisation is done here.
		PushHandler.getInstance().setCurrentCallback(context, className);
	}

	/**
	 * 현재 callback 클래스명 리턴 메소드
	 * 
	 * @param context
	 */
	public String getCurrentCallback(Context context) {
		return PushHandler.getInstance().getCurrentCallback(context);
	}

	/**
	 * 사용자정보를 저장하는 메소드
	 * 
	 * @param context
	 * @param cuid
	 * @param cname
	 * @param extra
	 */
	public void setUserInfo(Context context, String cuid, String cname, String extra) {
		// The user info goes straight to the handler. Unlike the registration calls, it is not
		// parsed or checked.
		PushHandler.getInstance().setUserInfo(context, cuid, cname, extra);
	}

	/**
	 * 사용자정보를 리턴하는 메소드
	 * 
	 * @param context
	 */
	public JSONObject getUserInfo(Context context) {
		return PushHandler.getInstance().getUserInfo(context);
	}

	/**
	 * 사용자정보를 삭제하는 메소드
	 * 
	 * @param context
	 */
	public void removeUserInfo(Context context) {
		PushHandler.getInstance().removeUserInfo(context);
	}

	/**
	 * jsonData를 리턴하는 메소드
	 * 
	 * @param context
	 */
	public String getPushJsonData(Context context) {
		return PushHandler.getInstance().getPushJsonData(context);
	}

	/**
	 * jsonData를 저장하는 메소드
	 * 
	 * @param context
	 */
	public void setPushJsonData(Context context, String jsonData) {
		// Stores the raw string through the handler. It is not parsed here.
		PushHandler.getInstance().setPushJsonData(context, jsonData);
	}

	/**
	 * jsonData를 삭제하는 메소드
	 * 
	 * @param context
	 */
	public void removePushJsonData(Context context) {
		PushHandler.getInstance().removePushJsonData(context);
	}

	/**
	 * get jsonData
	 * 
	 * @param context
	 */
	public String hasPushJsonData(Context context) {
		return PushHandler.getInstance().hasPushJsonData(context);
	}
	
	/**
	 * 디버그 로그 설정 메소드
	 * 
	 * @param isDebugOn
	 * 
	 */
	public void setPushDebugOn(boolean isDebugOn) {
		// Switches PushLog output globally. The switch does not depend on this instance or its
		// flag.
		PushLog.setDebugOn(isDebugOn);
	}

	/**
	 * 사용자 그룹 등록 메소드
	 * 
	 * @param context
	 * @param userGroup
	 */
	public void registerUserGroup(Context context, String userGroup){
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}
		// Forwards the group name after initialisation is ensured.
		PushHandler.getInstance().registerUserGroup(context, userGroup);
	}
	
	
	/**
	 * 사용자 그룹 해제 메소드
	 * 
	 * @param context
	 * @param userGroup
	 */
	public void unregisterUserGroup(Context context, String userGroup){
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}
		PushHandler.getInstance().unregisterUserGroup(context, userGroup);			
	}
	
	/**
	 * gcm-token 변경 여부 확인 메소드
	 * 
	 * @param context
	 * @param mHandler
	 */	
	public void isGCMTokenChanged(Context context, Handler mHandler){
		if (!mIsInitialised) {
			PushManager.getInstance().initPushServer(context);
		}
		// The caller's Handler is passed on unchanged. How the result comes back is decided by
		// PushHandler.
		PushHandler.getInstance().isGCMTokenChanged(context, mHandler);
	}
	
}
