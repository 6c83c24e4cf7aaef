package kr.co.dorvanix.coremas.core.network.site;

import android.content.Context;
import android.util.Base64;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the server settings of one site (zone) from site.properties beside this class:
 * keys "&lt;zone&gt;.protocol", ".host", ".port", ".eldelor", ".secure_channel", ".crypto",
 * ".key" and ".iv" (Base64). An unknown zone leaves every value null.
 */
public class SiteManager implements Site {
	private final Properties settings = new Properties();
	private final String prefix;

	public SiteManager(Context context, int zone) {
		this(SiteManager.class, zone);
	}

	/** Reads the site.properties that stands beside owner (coremds2 keeps its own). */
	public SiteManager(Class owner, int zone) {
		prefix = zone + ".";
		try {
			InputStream in = owner.getResourceAsStream("site.properties");
			if (in != null) {
				settings.load(in);
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private String get(String key) {
		return settings.getProperty(prefix + key);
	}

	private byte[] getBytes(String key) {
		String value = get(key);
		return value == null ? null : Base64.decode(value, Base64.DEFAULT);
	}

	@Override
	public String getReqProtocol() {
		return get("protocol");
	}

	@Override
	public String getReqHost() {
		return get("host");
	}

	@Override
	public String getReqPort() {
		return get("port");
	}

	@Override
	public boolean isUseEldeLor() {
		return "true".equals(get("eldelor"));
	}

	@Override
	public String getSecureChannel() {
		return get("secure_channel");
	}

	@Override
	public String getCryptoComm() {
		return get("crypto");
	}

	@Override
	public byte[] getCryptKey() {
		return getBytes("key");
	}

	@Override
	public byte[] getCryptIV() {
		return getBytes("iv");
	}
}
