/*
 * Turns the reply to an authentication request into one result code and message passed to
 * auth.notifyResult, unless a device policy check reports a break first. Transport failures from
 * MisErrors map to fixed ID01F codes. A zero status means a reply body arrived; it is parsed as
 * JSON and its result_code is read. Only IA01T00 goes on to the rooting-pattern, blacklisted-app
 * and blacklisted-model checks, each switched on when its policy flag equals "y". The first check
 * that matches calls auth.reportPolicyBreak and ends handling without calling notifyResult.
 */
package kr.co.dorvanix.coremis;

import java.util.ArrayList;

import kr.co.dorvanix.coremis.core.network.ResultListener;
import kr.co.dorvanix.coremis.core.util.AppUtils;
import kr.co.dorvanix.coremis.system.PackageHelper;

import org.json.JSONArray;
import org.json.JSONObject;

class AuthResultHandler implements ResultListener {

	final MisAuth auth;
	
	AuthResultHandler(MisAuth auth) {
		this.auth = auth;
	}

	/**
	 * Each path ends with at most one callback: notifyResult for every outcome except a matched
	 * policy check, which reports through reportPolicyBreak instead.
	 */
	@Override
	public void onResult(int stat, String msg) {
		String retCd = "";
		String retMsg = "";

		// 결과 확인
		switch (stat) {
		case MisErrors.E_NOT_CONNECTED:
			retCd = "ID01F03";
			retMsg = MisResultMsg.getMessage(retCd);
			auth.notifyResult(retCd, retMsg);
			break;
		case MisErrors.E_DISCONNECTED:
			retCd = "ID01F01";
			retMsg = MisResultMsg.getMessage(retCd);
			auth.notifyResult(retCd, retMsg);
			break;
		case MisErrors.E_SEND_TO_SERVER:
			retCd = "ID01F03";
			retMsg = MisResultMsg.getMessage("ID01F01");
			auth.notifyResult(retCd, retMsg);
			break;
		case MisErrors.E_RECV_FROM_SERVER:
			retCd = "ID01F03";
			retMsg = MisResultMsg.getMessage("ID01F01");
			auth.notifyResult(retCd, retMsg);
			break;
		// Status 0 means the exchange finished; an empty body, unparseable JSON or a missing
		// result_code all collapse to ID01F02.
		case 0: {
			if (msg == null || msg.length() <= 0) {
				retCd = "ID01F02";
				retMsg = MisResultMsg.getMessage(retCd);
				auth.notifyResult(retCd, retMsg);

				return;
			}

			JSONObject json = AppUtils.parseJsonObject(msg);
			if (json == null) {
				retCd = "ID01F02";
				retMsg = MisResultMsg.getMessage(retCd);
				auth.notifyResult(retCd, retMsg);

				return;
			}

			retCd = (String) AppUtils.getJsonValue(json,
					"result_code");
			if (retCd == null || retCd.length() <= 0) {
				retCd = "ID01F02";
				retMsg = MisResultMsg.getMessage(retCd);
				auth.notifyResult(retCd, retMsg);

				return;
			}

			// Any server code other than IA01T00 is passed through unchanged, with its message
			// looked up by that same code, and skips every policy check.
			if (!retCd.equals("IA01T00")) {
				retMsg = MisResultMsg.getMessage(retCd);
				auth.notifyResult(retCd, retMsg);

				return;
			}

			// 루팅, 패턴 체크
			if (((String) AppUtils.getJsonValue(json, "policy_valid_device"))
					.equals("y")) {
				// Checks run in a fixed order (rooting pattern, blacklisted apps, blacklisted
				// model), and a match returns early, so later checks and the success notification
				// never run.
				boolean check = false;

				JSONArray patternArray = auth.getJsonArray(json, "pattern_root",
						"pattern");

				// A missing pattern array counts as no match, so this check passes.
				if (patternArray != null) {
					ArrayList lst = auth.jsonArrayToList(patternArray);

					if (AppUtils.isDeviceCompromised(lst)) {
						// valid_seq is read only once a break is found, and it is reported
						// together with the name of the policy that failed.
						int valid_seq = (Integer) AppUtils.getJsonValue(json,
								"valid_seq");
						auth.reportPolicyBreak(valid_seq, "policy_valid_device");
						check = true;
					}
				}

				if (check)
					return;
			}

			// 가상 단말 체크(별도 처리는 하지 않는다)
			if (((String) AppUtils.getJsonValue(json, "policy_virtual_device"))
					.equals("y")) {
			}

			// 블랙 어플 체크
			if (((String) AppUtils.getJsonValue(json, "policy_blacklist_app"))
					.equals("y")) {
				boolean check = false;

				JSONArray blackappArray = auth.getJsonArray(json,
						"blacklist_app", "app_id");

				if (blackappArray != null) {
					ArrayList lst = auth.jsonArrayToList(blackappArray);

					if (anyPackageInstalled(lst)) {
						int valid_seq = (Integer) AppUtils.getJsonValue(json,
								"valid_seq");
						auth.reportPolicyBreak(valid_seq, "policy_blacklist_app");
						check = true;
					}
				}

				if (check)
					return;
			}

			// 블랙 단말 체크
			// 모델 정보로 체크.
			if (((String) AppUtils.getJsonValue(json, "policy_blacklist_device"))
					.equals("y")) {
				boolean check = false;

				JSONArray deviceModelArray = auth.getJsonArray(json,
						"blacklist_device", "device_model");

				if (deviceModelArray != null) {
					ArrayList lst = auth.jsonArrayToList(deviceModelArray);

					if (AppUtils.containsDeviceModel(lst)) {
						int valid_seq = (Integer) AppUtils.getJsonValue(json,
								"valid_seq");
						auth.reportPolicyBreak(valid_seq, "policy_blacklist_device");
						check = true;
					}
				}

				if (check)
					return;
			}

			// Reached only when every enabled check passed, so retCd still holds IA01T00 here.
			retMsg = MisResultMsg.getMessage(retCd);
			auth.notifyResult(retCd, retMsg);
		}
		break;
		// Any other nonzero status, including error codes not listed above, becomes ID01F01.
		default: {
			retCd = "ID01F01";
			retMsg = MisResultMsg.getMessage(retCd);
			auth.notifyResult(retCd, retMsg);
		}
		break;
		}

	}

	/**
	 * Returns true at the first name in lst that the package manager reports as installed, and
	 * false for an empty list; elements are cast to String, so the list must hold only strings.
	 */
	private boolean anyPackageInstalled(ArrayList lst) {
		PackageHelper packageHelper = new PackageHelper(auth.context);
		for (Object o : lst) {
			if (packageHelper.isPackageInstalled((String) o))
				return true;
		}
		return false;
	}

}
