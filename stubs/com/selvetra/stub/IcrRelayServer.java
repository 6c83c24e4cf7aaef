/*
 * Stand-in for the certificate relay server (outside code), on 127.0.0.1: one framed request per
 * connection (header: type 2 | index 32 | body length 10 decimal). R1 registers an index, S1
 * stores the exporter's encrypted payload under its index, R2 hands it to the importer once.
 * Answers carry the request type and a body of code 5 | message length 4 | message | payload.
 */
package com.selvetra.stub;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IcrRelayServer extends LoopbackServer {
	private final Map<String, byte[]> waiting = new ConcurrentHashMap<String, byte[]>();
	private static final byte[] NONE = new byte[0];

	public IcrRelayServer() throws IOException {
		super("icr-relay");
		start();
	}

	void serve(Socket s) throws IOException {
		DataInputStream in = new DataInputStream(s.getInputStream());
		byte[] header = new byte[44];
		in.readFully(header);
		String type = new String(header, 0, 2, "US-ASCII");
		String index = new String(header, 2, 32, "US-ASCII");
		byte[] body = new byte[Integer.parseInt(new String(header, 34, 10, "US-ASCII").trim())];
		in.readFully(body);
		String code, msg;
		byte[] payload = NONE;
		if (type.equals("R1")) {
			waiting.put(index, NONE);
			code = "SC101";
			msg = "registered";
		} else if (type.equals("S1")) {
			if (waiting.containsKey(index)) {
				waiting.put(index, body);
				code = "SC102";
				msg = "exported";
			} else {
				code = "NL105";
				msg = "no importer waits for this number";
			}
		} else if (type.equals("R2")) {
			byte[] stored = waiting.get(index);
			if (stored == null || stored.length == 0) {
				code = "NL104";
				msg = "nothing exported yet";
			} else {
				waiting.remove(index);
				code = "SC201";
				msg = "imported";
				payload = stored;
			}
		} else {
			code = "PT202";
			msg = "invalid type";
		}
		byte[] m = msg.getBytes("UTF-8");
		byte[] head = (code + String.format("%04d", m.length)).getBytes("US-ASCII");
		byte[] reply = new byte[head.length + m.length + payload.length];
		System.arraycopy(head, 0, reply, 0, head.length);
		System.arraycopy(m, 0, reply, head.length, m.length);
		System.arraycopy(payload, 0, reply, head.length + m.length, payload.length);
		OutputStream out = s.getOutputStream();
		out.write((type + index + String.format("%010d", reply.length)).getBytes("US-ASCII"));
		out.write(reply);
		out.flush();
	}
}
