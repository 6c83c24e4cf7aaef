package com.selvetra.ks;

public class ConnectionException extends Exception {
	public ConnectionException(String msg) {
		super(msg);
	}
}
