/*
 * Packages a sequence number and a hash for the hash-check request sent to /if/c01.
 */
package kr.co.dorvanix.coremas.core.network.b;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class HashVerifyPayload {
	private int seq;
	private String value;

	public HashVerifyPayload(Context context, int sequence, String hash) {
		seq = sequence;
		value = hash;
		}

	public String toJson() {
		// For sequence 3 and hash "ab" this yields {"valid_seq":3,"valid_value":"ab"}.
		JSONObject result = new JSONObject();
		
		try {
			result.put("valid_seq", seq);
			result.put("valid_value", value);
			}
		catch (JSONException e) {
			e.printStackTrace();
			}

		return result.toString();
		}
		
	public String getPath() {		
		return "/if/c01";
		}
		
	public String getKind(){
		return "req";
		}
	}
