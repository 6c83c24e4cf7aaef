package com.eldelor.wizsign.others;

/** Posts a form to the server and returns the reply body (see Connection.responseData). */
public class E2E_Connection extends Connection {
	public byte[] request(String url, String postParam, String cookie) throws WizsignException {
		return responseData(url, postParam, cookie);
	}
}
