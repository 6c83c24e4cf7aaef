package com.soltato.dstoolkit.crypto;

public interface Key {
	String getKeyAlg();

	byte[] getKey();
}
