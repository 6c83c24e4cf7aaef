package com.soltato.dstoolkit.exception;

public class DSToolkitException extends Exception {
	public DSToolkitException(String msg) {
		super(msg);
	}
}
