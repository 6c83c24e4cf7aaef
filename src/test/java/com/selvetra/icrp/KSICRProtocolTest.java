package com.selvetra.icrp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.selvetra.stub.IcrRelayServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class KSICRProtocolTest {
	@Test
	public void certificateMovesThroughTheRelayOnlyForTheShownNumber() throws Exception {
		IcrRelayServer relay = new IcrRelayServer();
		try {
			byte[] cert = "certificate-der".getBytes(), key = "encrypted-key".getBytes();
			KSICRProtocol importer = new KSICRProtocol("127.0.0.1", relay.port());
			Hashtable r1 = importer.import1();
			assertEquals("SC101", r1.get("CODE"));
			String number = (String) r1.get("RANDOMNUMBER");
			assertEquals(16, number.length());

			assertEquals("NL104", importer.import2().get("CODE"));
			String wrong = number.equals("0000000000000000") ? "0000000000000001" : "0000000000000000";
			assertEquals("NL105", new KSICRProtocol("127.0.0.1", relay.port()).export1(cert, key, wrong).get("CODE"));
			assertEquals("SC102", new KSICRProtocol("127.0.0.1", relay.port()).export1(cert, key, number).get("CODE"));

			Hashtable r2 = importer.import2();
			assertEquals("SC201", r2.get("CODE"));
			assertArrayEquals(cert, (byte[]) r2.get("CERT"));
			assertArrayEquals(key, (byte[]) r2.get("KEY"));
			assertNull(r2.get("KMCERT"));
		} finally {
			relay.stop();
		}
		assertEquals("NT300", new KSICRProtocol("127.0.0.1", relay.port()).import1().get("CODE"));
	}
}
