package com.selvetra.ks;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A TCP connection to a KeySharp server. Typed messages are framed as [type byte][4-byte
 * big-endian length][body]; raw sends and header/body reads serve protocols with their own frames.
 */
public class KSConnection {
	private final Socket socket;
	private final DataInputStream in;
	private final DataOutputStream out;

	public KSConnection(String host, int port) throws KSConnectionException {
		try {
			socket = new Socket();
			socket.connect(new InetSocketAddress(host, port), 10000);
			socket.setSoTimeout(30000);
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		} catch (IOException e) {
			throw new KSConnectionException("Connection to " + host + ":" + port + " failed: " + e.getMessage());
		}
	}

	public void send(byte[] data) throws IOException {
		out.write(data);
		out.flush();
	}

	public void send(byte[] data, byte type) throws IOException {
		out.writeByte(type);
		out.writeInt(data.length);
		out.write(data);
		out.flush();
	}

	/** The body of the next typed message, or null when it is empty. */
	public byte[] receive() throws IOException {
		in.readByte();
		int len = in.readInt();
		if (len < 0) throw new IOException("Invalid length " + len);
		if (len == 0) return null;
		byte[] b = new byte[len];
		in.readFully(b);
		return b;
	}

	public void receiveHeader(byte[] header) throws IOException {
		in.readFully(header);
	}

	public void receiveBody(byte[] body) throws IOException {
		in.readFully(body);
	}

	public void close() throws ConnectionException {
		try {
			socket.close();
		} catch (IOException e) {
			throw new ConnectionException(e.getMessage());
		}
	}
}
