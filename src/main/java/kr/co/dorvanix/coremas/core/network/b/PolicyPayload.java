/*
 * Packages a sequence number and policy type for the policy-break report sent to /if/c02.
 */
package kr.co.dorvanix.coremas.core.network.b;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyPayload {
	private int seq;
	private String policy;

	public PolicyPayload(Context context, int sequence, String type) {
		seq = sequence;
		policy = type;
		}
	
	public String toJson() {
		// Same shape as the hash body but with key valid_policy: sequence 2 and type "x" give
		// {"valid_seq":2,"valid_policy":"x"}.
		JSONObject result = new JSONObject();
		
		try {
			result.put("valid_seq", seq);
			result.put("valid_policy", policy);
			}
		catch (JSONException e) {
			e.printStackTrace();
			}

		return result.toString();
		}
		
	public String getPath() {
		return "/if/c02";
		}
		
	public String getKind() {
		return "req";
		}
	}
