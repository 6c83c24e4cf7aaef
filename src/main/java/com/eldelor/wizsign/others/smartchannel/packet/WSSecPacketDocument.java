package com.eldelor.wizsign.others.smartchannel.packet;

import java.io.UnsupportedEncodingException;

/**
 * The "sspd" text form of a WSSecPacket: one "name=value" line per field that is set, in the
 * order phase, cert, key, spd. Values are Base64 or plain words and hold no line breaks.
 */
public class WSSecPacketDocument {
	private static final String[] NAMES = {"phase", "cert", "key", "spd"};

	public byte[] toSspd(WSSecPacket pkt) throws Exception {
		String[] values = {pkt.phase, pkt.cert, pkt.key, pkt.spd};
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < NAMES.length; i++) {
			if (values[i] != null) {
				if (values[i].indexOf('\n') >= 0) {
					throw new Exception("_ERR_sspd_BAD_VALUE");
				}
				sb.append(NAMES[i]).append('=').append(values[i]).append('\n');
			}
		}
		return sb.toString().getBytes("UTF-8");
	}

	public WSSecPacket fromSspd(byte[] data) throws Exception {
		WSSecPacket pkt = new WSSecPacket();
		for (String line : new String(data, "UTF-8").split("\r?\n")) {
			int eq = line.indexOf('=');
			if (eq < 0) continue;
			String name = line.substring(0, eq).trim();
			String value = line.substring(eq + 1).trim();
			if (name.equals("phase")) pkt.phase = value;
			else if (name.equals("cert")) pkt.cert = value;
			else if (name.equals("key")) pkt.key = value;
			else if (name.equals("spd")) pkt.spd = value;
		}
		if (pkt.phase == null) {
			throw new Exception("_ERR_sspd_NO_PHASE");
		}
		return pkt;
	}
}
