package kr.co.dorvanix.coremis.core.network;

import android.content.Context;

public interface INetworkManager {
	void reqAuth(Context context);

	void policyBreak(Context context, int validSeq, String validPolicy);

	void reqKeyPadPattern(Context context);
}
