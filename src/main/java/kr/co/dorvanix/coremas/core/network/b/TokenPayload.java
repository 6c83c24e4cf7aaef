/*
 * Packages a sequence number and token for the token check, under parameter kind "value" and path
 * /if/s01.
 */
package kr.co.dorvanix.coremas.core.network.b;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenPayload {
	private int seq;
	private String token;

	public TokenPayload(Context context, int sequence, String hash) {
		seq = sequence;
		token = hash;
		}

	public String toJson() {
		// Key valid_token holds the constructor's hash argument, and put failures are only logged.
		JSONObject result = new JSONObject();
		
		try {
			result.put("valid_seq", seq);
			result.put("valid_token", token);
			}
		catch (JSONException e) {
			e.printStackTrace();
			}

		return result.toString();
		}
		
	public String getPath() {		
		return "/if/s01";
		}
		
	public String getKind(){
		return "value";
		}
	}
