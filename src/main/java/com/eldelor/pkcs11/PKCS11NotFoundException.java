package com.eldelor.pkcs11;

import java.io.FileNotFoundException;

/** The PKCS#11 library, its token or its session can't be had. */
public class PKCS11NotFoundException extends FileNotFoundException {
	public PKCS11NotFoundException(String msg) {
		super(msg);
	}
}
