/*
 * Carries the sequence number and policy text passed to NetworkManager.policyBreak and serializes
 * them as a two-field JSON object for path /if/c01.
 */
package kr.co.dorvanix.coremis.core.network.payload;

import android.content.Context;

import kr.co.dorvanix.coremis.core.network.ParamKeys;

import org.json.JSONException;
import org.json.JSONObject;

public class PolicyPayload 
{
	private int validSeq = 0;
	private String validPolicy = null;

	public PolicyPayload(Context context, int validSeq, String validPolicy)
	{	
		this.validSeq		= validSeq;
		this.validPolicy	= validPolicy;
	}
	
	/**
	 * Request payload
	 */
	public String toJson() 
	{
		JSONObject payload = new JSONObject();
		try {
			payload.put(ParamKeys.validSeq, validSeq);
			// org.json removes the mapping when the value is null, so a null policy leaves only
			// valid_seq in the body.
			payload.put(ParamKeys.validPolicy, validPolicy);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return payload.toString();
	}
	
	public String getPath()
	{
		return "/if/c01";
	}
	
	public String getCommand()
	{
		return ParamKeys.request;
	}
}
