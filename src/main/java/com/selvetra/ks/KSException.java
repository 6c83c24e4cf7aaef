package com.selvetra.ks;

public class KSException extends Exception {
	public KSException(String msg) {
		super(msg);
	}
}
