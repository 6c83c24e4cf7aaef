package com.dalleria.kswireless2.util;

/** The certificate (its folder) and password kept for automatic signing. */
public class KSW_AutoSignManager {
	private static String dn = "";
	private static String pw = "";

	public static synchronized String getDn() {
		return dn;
	}

	public static synchronized void setDn(String value) {
		dn = value;
	}

	public static synchronized String getPw() {
		return pw;
	}

	public static synchronized void setPw(String value) {
		pw = value;
	}
}
