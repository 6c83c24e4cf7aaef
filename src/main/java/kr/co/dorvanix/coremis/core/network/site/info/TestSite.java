package kr.co.dorvanix.coremis.core.network.site.info;

import android.util.Base64;

import java.io.InputStream;
import java.util.Properties;

import kr.co.dorvanix.coremis.core.network.site.SiteInfo;

/**
 * Site 1 (SiteManager.siteTest), loaded by name. Its server comes from test_site.properties beside
 * this class, which points at this machine.
 */
public class TestSite implements SiteInfo {
	private final Properties settings = new Properties();

	public TestSite() {
		try {
			InputStream in = TestSite.class.getResourceAsStream("test_site.properties");
			settings.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public String getReqProtocol() {
		return settings.getProperty("protocol");
	}

	@Override
	public String getReqHost() {
		return settings.getProperty("host");
	}

	@Override
	public String getReqPort() {
		return settings.getProperty("port");
	}

	@Override
	public String getSyncComm() {
		return settings.getProperty("sync");
	}

	@Override
	public String getSecureChannel() {
		return settings.getProperty("secure_channel");
	}

	@Override
	public boolean isEndToEndCrypt() {
		return "true".equals(settings.getProperty("e2e"));
	}

	@Override
	public String getCryptoComm() {
		return settings.getProperty("crypto");
	}

	@Override
	public byte[] getCryptKey() {
		return Base64.decode(settings.getProperty("key"), Base64.DEFAULT);
	}

	@Override
	public byte[] getCryptIV() {
		return Base64.decode(settings.getProperty("iv"), Base64.DEFAULT);
	}
}
