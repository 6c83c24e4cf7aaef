/*
 * Turns a network reply into one notifyResult call on the owning MasTokenVerify. A null, empty or
 * unparsable body reports a fixed error code. Otherwise the result_code and result_msg fields of
 * the JSON are passed through, and the numeric code argument is not consulted.
 */
package kr.co.dorvanix.coremas;

import org.json.JSONObject;

class VerifyResponseHandler implements kr.co.dorvanix.coremas.core.network.NetworkCallback {
	final MasTokenVerify verifier;

	VerifyResponseHandler(MasTokenVerify verifier0) {
		super();
		this.verifier = verifier0;
	}

	@Override
	public void onResult(int code, String response) {
		if (response == null || response.length() <= 0) {
			verifier.notifyResult("AD01F02", "[에러] 서버 응답이 유효하지 않습니다.");
			return;
		}
		
		JSONObject json = verifier.parseJson(response);
		if (json == null) {
			verifier.notifyResult("AD01F02", "[에러] 서버 응답이 유효하지 않습니다.");
			return;
		}
		String resultCode = verifier.optString(json, "result_code");
		String resultMsg = verifier.optString(json, "result_msg");
		verifier.notifyResult(resultCode, resultMsg);
	}
}
