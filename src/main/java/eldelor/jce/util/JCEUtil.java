package eldelor.jce.util;

import eldelor.jce.provider.EldeLorProvider;

import java.security.Security;

/** Provider set-up and the last error code of the Eldelor library. */
public class JCEUtil {
	private static int errorcode = 0;

	public static int getErrorcode() {
		return errorcode;
	}

	public static void setErrorcode(String code) {
		try {
			errorcode = Integer.parseInt(code);
		} catch (NumberFormatException e) {
			errorcode = -1;
		}
	}

	public static synchronized void initProvider() {
		if (Security.getProvider(EldeLorProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new EldeLorProvider());
		}
	}
}
