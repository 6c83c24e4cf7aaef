package com.eldelor.protocol;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;

/** CMP over a TCP socket; the address is "tcp://host:port". */
public class TCPIP implements CMPTransport {
	private String host;
	private int port;
	private int timeout = 30000;
	private Socket socket;
	private DataInputStream in;
	private OutputStream out;

	public void setTimeOut(int millis) {
		timeout = millis;
		try {
			if (socket != null) socket.setSoTimeout(millis);
		} catch (IOException ignored) {
		}
	}

	public boolean bindAddress(String address) {
		if (address == null || !address.toLowerCase().startsWith("tcp://")) return false;
		String hp = address.substring(6);
		if (hp.endsWith("/")) hp = hp.substring(0, hp.length() - 1);
		int colon = hp.lastIndexOf(':');
		if (colon <= 0) return false;
		try {
			port = Integer.parseInt(hp.substring(colon + 1));
		} catch (NumberFormatException e) {
			return false;
		}
		host = hp.substring(0, colon);
		return true;
	}

	public void connect() throws IOException, UnknownHostException {
		socket = new Socket();
		socket.connect(new InetSocketAddress(host, port), timeout);
		socket.setSoTimeout(timeout);
		in = new DataInputStream(socket.getInputStream());
		out = socket.getOutputStream();
	}

	public void close() throws IOException {
		if (socket != null) socket.close();
		socket = null;
	}

	public void send(byte[] msg) throws IOException {
		out.write(msg);
		out.flush();
	}

	public byte[] recv(int size) throws IOException {
		byte[] b = new byte[size];
		in.readFully(b);
		return b;
	}
}
