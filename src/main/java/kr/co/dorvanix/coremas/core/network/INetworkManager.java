/*
 * Four server requests; each takes a Context, and three also carry a sequence number and a string.
 */
package kr.co.dorvanix.coremas.core.network;

import android.content.Context;

public interface INetworkManager {
	void reqAuth(Context context);
	void policyBreak(Context context, int seq, String policy);
	void reqHashVerify(Context context, int seq, String hash);
	void reqTokenVerify(Context context, int seq, String token);
	}
