package com.eldelor.wizsign.others.smartchannel.packet;

/** One secure-channel message: its phase (hello, keyexchange, finish, data) and its fields. */
public class WSSecPacket {
	public String phase;
	public String cert;
	public String key;
	public String spd;
}
