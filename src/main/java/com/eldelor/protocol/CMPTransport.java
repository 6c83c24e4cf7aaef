package com.eldelor.protocol;

import java.io.IOException;
import java.net.UnknownHostException;

/** A byte transport to a CMP server. */
public interface CMPTransport {
	void setTimeOut(int millis);

	boolean bindAddress(String address);

	void connect() throws IOException, UnknownHostException;

	void close() throws IOException;

	void send(byte[] msg) throws IOException;

	byte[] recv(int size) throws IOException;
}
