package com.dalleria.kswireless2.util;

public class KSW_Value {
	/** The character set of the page's URL-encoded values. */
	public static String getEncoding() {
		return "UTF-8";
	}
}
