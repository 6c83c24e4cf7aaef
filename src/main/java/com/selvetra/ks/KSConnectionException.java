package com.selvetra.ks;

/** The server can't be reached. */
public class KSConnectionException extends ConnectionException {
	public KSConnectionException(String msg) {
		super(msg);
	}
}
