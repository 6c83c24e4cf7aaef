package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Stand-in for the vendor's MAS / MDS / MIS policy servers, which can't be had. It binds 127.0.0.1
 * only, takes the form body "req=&lt;urlenc(Base64(AES-CBC(JSON)))&gt;&amp;" (or "value=..."),
 * decrypts it with the site key of the settings (a body that does not decrypt is taken as plain
 * text), applies the policy it holds and answers with the same cipher (plain to plain). Result codes are the product letter (A = MAS, D = MDS, I = MIS) + the path name +
 * T/F + number, e.g. "AA01T00" for /if/a01.
 * <ul>
 * <li>/if/a01: the app id must be set: success with valid_seq, the policy flags, root patterns,
 * blacklisted apps and models and the token.</li>
 * <li>a request with valid_policy (policy-break report): T01..T04 for the valid device, virtual
 * device, blacklisted app and blacklisted device policies.</li>
 * <li>valid_value (MAS hash): T00 when it equals sha256(token + apkHash).</li>
 * <li>valid_token (MAS token check): T00 when it is the token issued.</li>
 * <li>MIS /if/c02 (key pattern): a new key_seq and a key_value pattern of 95 random tokens (36 lowercase-layout keys,
 * 26 uppercase letters, 32 special characters, space: the order MisSettings.fillItems expects).</li>
 * <li>MIS /if/s01 (value): T00 when the value is made of tokens of an issued pattern.</li>
 * </ul>
 */
public class PolicyServer {
	private final HttpServer server;
	private final String product;
	private final byte[] key;
	private final byte[] iv;
	private final SecureRandom random = new SecureRandom();
	private int seq = 0;

	/** policy_* flags, "Y" or "N" */
	public final Map<String, String> flags = new LinkedHashMap<String, String>();
	public final List<String> rootPatterns = new ArrayList<String>();
	public final List<String> blacklistApps = new ArrayList<String>();
	public final List<String> blacklistModels = new ArrayList<String>();
	/** the token issued with /if/a01 */
	public String token = "";
	/** the APK hash that the MAS hash check expects */
	public String apkHash = "";
	/** every decrypted request, as "path JSON" */
	public final List<String> received = new ArrayList<String>();
	/** issued key patterns by key_seq */
	public final Map<String, List<String>> patterns = new HashMap<String, List<String>>();

	public PolicyServer(String product, int port, byte[] key, byte[] iv) throws Exception {
		this.product = product;
		this.key = key;
		this.iv = iv;
		for (String f : new String[] {"policy_valid_device", "policy_virtual_device", "policy_blacklist_app",
				"policy_blacklist_device", "policy_valid_app"}) {
			flags.put(f, "N");
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 8);
		server.createContext("/if/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) {
				try {
					answer(exchange);
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					exchange.close();
				}
			}
		});
	}

	public void start() {
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private void answer(HttpExchange exchange) throws Exception {
		String path = exchange.getRequestURI().getPath();
		String name = path.substring(path.lastIndexOf('/') + 1).toUpperCase();
		String form = new String(readAll(exchange.getRequestBody()), "UTF-8");
		String value = URLDecoder.decode(form.substring(form.indexOf('=') + 1).replaceAll("&$", ""), "UTF-8");
		String plain = value;
		boolean encrypted = true;
		try {
			plain = crypt(Cipher.DECRYPT_MODE, value);
		} catch (Exception e) {
			encrypted = false;
		}
		synchronized (this) {
			received.add(path + " " + plain);
		}
		JSONObject reply = handle(name, plain);
		String body = encrypted ? crypt(Cipher.ENCRYPT_MODE, reply.toString()) : reply.toString();
		byte[] out = body.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, out.length);
		OutputStream os = exchange.getResponseBody();
		os.write(out);
		os.close();
	}

	private synchronized JSONObject handle(String name, String plain) throws Exception {
		JSONObject reply = new JSONObject();
		JSONObject req = plain.startsWith("{") ? new JSONObject(plain) : null;
		String code = product + name;
		if (req != null && req.has("valid_policy")) {
			int n = Arrays.asList("policy_valid_device", "policy_virtual_device", "policy_blacklist_app",
					"policy_blacklist_device").indexOf(req.optString("valid_policy")) + 1;
			code += n > 0 ? "T0" + n : "F03";
		} else if (req != null && req.has("valid_value")) {
			code += req.optString("valid_value").equals(sha256(token + apkHash)) ? "T00" : "F00";
		} else if (req != null && req.has("valid_token")) {
			code += req.optString("valid_token").equals(token) ? "T00" : "F00";
		} else if (name.equals("A01")) {
			if (req == null || req.optString("app_id").length() == 0) {
				code += "F01";
			} else {
				code += "T00";
				reply.put("valid_seq", ++seq);
				for (Map.Entry<String, String> e : flags.entrySet()) {
					reply.put(e.getKey(), e.getValue());
				}
				reply.put("pattern_root", new JSONObject().put("pattern", new JSONArray(rootPatterns)));
				reply.put("blacklist_app", new JSONObject().put("app_id", new JSONArray(blacklistApps)));
				reply.put("blacklist_device", new JSONObject().put("device_model", new JSONArray(blacklistModels)));
				reply.put("valid_token", token);
			}
		} else if (name.equals("C02")) {
			List<String> pattern = new ArrayList<String>();
			while (pattern.size() < 95) {
				String t = String.format("%02x", random.nextInt(256));
				if (!pattern.contains(t)) {
					pattern.add(t);
				}
			}
			String keySeq = String.valueOf(++seq);
			patterns.put(keySeq, pattern);
			reply.put("key_seq", keySeq);
			reply.put("key_value", new JSONArray(pattern));
			code += "T00";
		} else if (name.equals("S01")) {
			code += knownValue(plain) ? "T00" : "F03";
		} else {
			code += "F01";
		}
		reply.put("result_code", code);
		reply.put("result_msg", code);
		return reply;
	}

	/** A value is "&lt;key_seq&gt;:&lt;tokens&gt;" built from an issued pattern. */
	private boolean knownValue(String value) {
		int colon = value.indexOf(':');
		List<String> pattern = colon > 0 ? patterns.get(value.substring(0, colon)) : null;
		if (pattern == null || (value.length() - colon - 1) % 2 != 0) {
			return false;
		}
		for (int i = colon + 1; i < value.length(); i += 2) {
			if (!pattern.contains(value.substring(i, i + 2))) {
				return false;
			}
		}
		return true;
	}

	private String crypt(int mode, String text) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
		if (mode == Cipher.DECRYPT_MODE) {
			return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8");
		}
		return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
	}

	public static String sha256(String text) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static byte[] readAll(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return out.toByteArray();
	}
}
