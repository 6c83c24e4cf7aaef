package com.eldelor.wizsign.others;

public class WizsignException extends Exception {
	public WizsignException(String msg) {
		super(msg);
	}
}
