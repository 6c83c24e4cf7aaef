/*
 * Reads only result_code from a status-0 reply and passes it, with its looked-up message, to
 * auth.notifyResult; a nonzero status, an empty body or unparseable JSON returns without any
 * callback.
 */
package kr.co.dorvanix.coremis;

import kr.co.dorvanix.coremis.core.network.ResultListener;
import kr.co.dorvanix.coremis.core.util.AppUtils;

import org.json.JSONObject;

class AuthResultLogger implements ResultListener {

	final MisAuth auth;
	
	AuthResultLogger(MisAuth auth) {
		this.auth = auth;
	}

	@Override
	public void onResult(int stat, String msg) {
		String retCd, retMsg;

		retCd = "ID01F02";
		retMsg = MisResultMsg.getMessage(retCd);

		switch (stat) {
		case 0: {
			if(msg == null || msg.length() <= 0) return;

			JSONObject json = AppUtils.parseJsonObject(msg);
			if (json == null) return;

			retCd = (String) AppUtils.getJsonValue(json, "result_code");	
			retMsg = MisResultMsg.getMessage(retCd);
			auth.notifyResult(retCd, retMsg);
		}
			break;
		}

	}

}
