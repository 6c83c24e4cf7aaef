/*
 * Sends HTTP requests built from an ordered list of name/value and name/file pairs, and hands back
 * the responses. Callers fill the shared list with addParameter and addFile, then call one send
 * method. sendGet and sendPost2 URL-encode the String pairs. sendPost uses the Apache client. The
 * multipart methods write a multipart/form-data body, report progress through a callback or a
 * Handler, and return a JSON object with HEADER and BODY. Connections come from
 * UrlConnectionFactory; getCookie fills the Cookie header before sending, and setCookie and
 * headerFields record the response afterwards.
 */
package m.client.android.library.core.managers;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.CertificateNotYetValidException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.managers.HttpBinaryTransManager.HttpBinaryTransCallBack;
import m.client.android.library.core.utils.CommonLibUtil;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Not thread-safe: every send method reads the same pair list, and most of them overwrite
 * headerFields, so one instance should serve one request at a time.
 */
public final class HttpRequestor {
	public static final String CRLF = "\r\n";
	/**
	 * 3 MiB (3,145,728 bytes). It sets the size below which sendMultipartPost streams the upload
	 * itself, and the slice size sendMultipartPost2 and sendMultipartPost3 use when writing a
	 * file.
	 */
	private final int DEFAULT_SEND_DATA_SIZE = 1024 * 1024 * 3;

	/**
	 * 30 seconds. The factory gives every connection this connect and read timeout, and sendPost
	 * uses it for its client; the multipart methods then override it with their connectTimeOut
	 * argument.
	 */
	private static final int HTTP_TIMEOUT = 30 * 1000;

	private Context mCtx = null;
	private URL targetURL;
	/**
	 * Flat list of pairs: even indexes hold the String name, odd indexes hold a String, File or
	 * NullFile value. Both adders always append two elements, and every reader steps through the
	 * list by two.
	 */
	private ArrayList<Object> list;
	/**
	 * Optional extra request headers that the factory copies onto each connection; it is null
	 * unless the HashMap constructor was used.
	 */
	private HashMap<String, String> headerInfo;
	/**
	 * Response headers of the most recent send that reached a response. It stays null before that,
	 * and sendPost never sets it.
	 */
	public Map<String, List<String>> headerFields;

	public HttpRequestor(URL targetURL) {
		// The default capacity of 20 elements holds 10 pairs, because each pair takes two slots.
		this(targetURL, 20);
	}

	public HttpRequestor(URL targetURL, HashMap<String, String> headerInfo) {
		this(targetURL, 20);
		this.headerInfo = headerInfo;
	}

	public HttpRequestor(URL targetURL, int capacity) {
		this.targetURL = targetURL;
		// capacity is an element count, not a pair count.
		this.list = new ArrayList<Object>(capacity);
	}

	public Map<String, List<String>> getHeaderFields() {
		return headerFields;
	}

	public void setContext(Context ctx) {
		// The context is used to create the cookie sync manager and to look up the session key.
		// Without it, both cookie methods pass null to the session key lookup.
		mCtx = ctx;
	}

	public void addParameter(String name, String value) {
		// Only the value is checked, because every encoder casts the value to String and encodes
		// it. A null value would break the pair layout that the File/NullFile checks depend on.
		if (value == null) {
			throw new IllegalArgumentException("parameterValue can't be null!");
		}
		this.list.add(name);
		this.list.add(value);
	}

	public void addFile(String fieldName, File uploadFile) {
		// A null file is stored as a NullFile placeholder so that the pair keeps two slots. The
		// multipart writers send it as a part with an empty filename and no content; encodeString
		// and sendPost skip it.
		if (uploadFile == null) {
			this.list.add(fieldName);
			this.list.add(new NullFile());
		} else {
			this.list.add(fieldName);
			this.list.add(uploadFile);
		}
	}

	public void clearParameters() {
		// Clears all pairs so the instance can be reused. The constructors' headerInfo and the
		// last headerFields are kept.
		list.clear();
	}

	/**
	 * Request 할 때, cookie를 셋팅하는 function
	 */
	public void getCookie2(HttpURLConnection con) {
		// Unlike getCookie, the session key is added as a second Cookie header rather than merged
		// into one string, and only when a WebView cookie exists and does not already contain the
		// key. With no WebView cookie, the key is not sent at all.
		if (mCtx != null)
			CookieSyncManager.createInstance(mCtx);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie(con.getURL().toString());

		Logger.i(con.getURL().toString());
		if (cookie != null) {
			con.setRequestProperty("Cookie", cookie);
		}

		// The stored session value is read under the name returned by getSessionKey; setCookie
		// writes it there after a response.
		String key = CommonLibUtil.getVariable(CommonLibUtil.getSessionKey(mCtx), true);

		if (!TextUtils.isEmpty(key)) {
			if (cookie != null && !cookie.contains(key))
				con.addRequestProperty("Cookie", key);
		}

		// Logs each request header after the cookie step, and masks Cookie values as ****.
		Map<String, List<String>> headers = con.getRequestProperties();
		Set<String> saveKeys = headers.keySet();
		Iterator<String> keys = saveKeys.iterator();
		while (keys.hasNext()) {
			String hkey = keys.next();
			List<String> hvalues = headers.get(hkey);
			for (int i = 0; i < hvalues.size(); i++) {
				Logger.v(hkey + " [" + ("Cookie".equalsIgnoreCase(hkey) ? "****" : hvalues.get(0)) + "]");
			}
		}
	}

	/**
	 * Builds exactly one Cookie header from the WebView cookie for this URL and the stored session
	 * value. Example: a cookie "a=1" and key "SID=x" give "a=1; SID=x"; if the cookie already
	 * contains "SID=x", it is sent unchanged. Every HttpURLConnection send method calls this
	 * before opening the stream, because request headers cannot be changed once the connection is
	 * open.
	 */
	public void getCookie(HttpURLConnection con) {
		if (mCtx != null)
			CookieSyncManager.createInstance(mCtx);
		CookieManager cookieManager = CookieManager.getInstance();
		String cookie = cookieManager.getCookie(con.getURL().toString());

		Logger.i(con.getURL().toString());
		if (cookie != null) {
			con.setRequestProperty("Cookie", cookie);
		}
		
		
		String key = CommonLibUtil.getVariable(CommonLibUtil.getSessionKey(mCtx), true);
		Logger.i(con.getURL().toString());
		// Case table: a cookie with an empty key keeps the value set just above; a cookie with a
		// non-empty key gets the key appended unless it is already present; no cookie sends the
		// stored key as is. A Cookie entry from headerInfo is therefore always replaced.
		if (cookie != null) {
			if (!TextUtils.isEmpty(key)) {
				if (!cookie.contains(key)) {
					con.setRequestProperty("Cookie", cookie + "; " + key);
				} else {
					con.setRequestProperty("Cookie", cookie);
				}
			}
		} else {
			con.setRequestProperty("Cookie", key);
		}

		Map<String, List<String>> headers = con.getRequestProperties();
		Set<String> saveKeys = headers.keySet();
		Iterator<String> keys = saveKeys.iterator();
		while (keys.hasNext()) {
			String hkey = keys.next();
			List<String> hvalues = headers.get(hkey);
			for (int i = 0; i < hvalues.size(); i++) {
				Logger.v(hkey + " [" + ("Cookie".equalsIgnoreCase(hkey) ? "****" : hvalues.get(0)) + "]");
			}
		}
	}

	/**
	 * Must run after the response is available, because reading the header fields makes the
	 * connection complete the request. Each distinct Set-Cookie value is stored in the WebView
	 * CookieManager under the request URL and joined with "; ", so later getCookie calls send it
	 * back.
	 */
	public void setCookie(HttpURLConnection con) {
		String cookie = "";
		Map<String, List<String>> headers = con.getHeaderFields();
		if (headers.containsKey("Set-Cookie")) {
			List<String> values = headers.get("Set-Cookie");
			CookieManager cookieManager = CookieManager.getInstance();
			for (int i = 0; i < values.size(); i++) {
				// A value is skipped when it already occurs as a substring of the joined string,
				// so a repeated Set-Cookie line is stored only once.
				if (!cookie.contains(values.get(i))) {
					cookieManager.setCookie(con.getURL().toString(), values.get(i));
					cookie += (cookie.length() > 0 ? "; " : "") + values.get(i);
				}
			}

			// 세션의 키값을 저장함.
			if (cookie.startsWith(CommonLibUtil.getSessionKey(mCtx))) {
				CommonLibUtil.setVariable(CommonLibUtil.getSessionKey(mCtx), cookie, true);
			}
		}
	}

	/**
	 * Get 전송중...
	 */
	public InputStream sendGet(String encoding) throws IOException {
		// Example: the pairs (q,"a b") and (n,"1") with UTF-8 give "?q=a+b&n=1", appended to the
		// target URL's external form. File pairs add nothing to the query.
		String paramString = "";
		if (list.size() > 0) {
			paramString = '?' + encodeString(list, encoding);
		}
		String urlString = targetURL.toExternalForm() + paramString;
		URL url = new URL(urlString);

		final HttpURLConnection conn = UrlConnectionFactory.getInstance(url, headerInfo);
		// No request body, so the connection sends a GET.
		conn.setDoOutput(false);

		getCookie(conn);

		// This call sends the request. For an error status, HttpURLConnection throws here, so
		// headerFields and the cookies are not updated. The caller owns the returned stream and
		// must close it.
		InputStream is = conn.getInputStream();

		headerFields = conn.getHeaderFields();
		setCookie(conn);
		return is;
	}

	/**
	 * Post 전송중
	 */
	public InputStream sendPost() throws IOException {
		// Sends only the String-valued pairs, always as UTF-8, through a new DefaultHttpClient on
		// each call. This path skips headerInfo, the cookie methods and headerFields, and returns
		// the body whatever the status.
		HttpPost httppost = new HttpPost(targetURL.toExternalForm());
		List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>();
		// The i + 1 bound stops the loop before reading past the end of a list with an odd number
		// of elements.
		for (int i = 0; i + 1 < list.size(); i += 2) {
			if (list.get(i + 1) instanceof String) {
				nameValuePairs.add(new BasicNameValuePair((String) list.get(i), (String) list.get(i + 1)));
			}
		}
		httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
		HttpClient mClient = new DefaultHttpClient();
		HttpParams p = mClient.getParams();
		p.setParameter("http.protocol.version", HttpVersion.HTTP_1_1);
		HttpConnectionParams.setConnectionTimeout(p, HTTP_TIMEOUT);
		HttpConnectionParams.setSoTimeout(p, HTTP_TIMEOUT);
		HttpResponse response = mClient.execute(httppost);

		return response.getEntity().getContent();
	}

	 /**
	  * POSTs the encoded String pairs as a form body through HttpURLConnection, with cookies
	  * applied before the write and stored after the response.
	  */
	 public InputStream sendPost2(String encoding) throws IOException {
	 	String paramString = "";
	 	if (list.size() > 0)
	 		paramString = encodeString(list, encoding);

		final HttpURLConnection conn = UrlConnectionFactory.getInstance(this.targetURL, headerInfo);
	 	conn.setRequestMethod("POST");
	 	conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	 	// URLEncoder output is ASCII only, so the character count equals the byte count, and
	 	// writeBytes, which keeps the low byte of each char, writes exactly that many bytes.
	 	conn.setRequestProperty("Content-Length", Integer.toString(paramString.length()));
	 	conn.setDoInput(true);
	 	conn.setDoOutput(true);
	 	conn.setUseCaches(false);

		getCookie(conn);

	 	DataOutputStream out = null;
	 	try {
	 		out = new DataOutputStream(conn.getOutputStream());
	 		out.writeBytes(paramString);
	 		out.flush();
	 	}
	 	finally {
	 		if (out != null)
	 			out.close();
	 	}

		InputStream is = null;
		BufferedReader reader = null;
		// On an error status, the error body (or an empty stream if there is none) is read line by
		// line, joined with '\n', and returned as a new in-memory stream, so the caller still
		// receives the server's text. headerFields is not updated on this path.
		try {
			is = conn.getInputStream();
			headerFields = conn.getHeaderFields();			
		} catch (Exception e) {
			is = conn.getErrorStream();
			if (is == null) {
				is = new ByteArrayInputStream(new byte[0]);
			}
			reader = new BufferedReader(new InputStreamReader(is));			
			String line;
			StringBuilder sb = new StringBuilder();
			while ((line = reader.readLine()) != null) {
				sb.append(line).append('\n');
			}
			reader.close();
			is = new ByteArrayInputStream(sb.toString().getBytes());
		}

	 	setCookie(conn);
		return is;
	 }

	/**
	 * Reads every file of the form fields into a map keyed by the file.
	 * 
	 * @param formFields
	 *            name/value pairs of the form
	 */
	private HashMap<File, byte[]> preProcessFileData(Object[] formFields, long checkSize, HttpBinaryTransCallBack mCallBack, boolean isSHandler,
			final Handler handler) {

		// Reads the full content of each File value into memory, keyed by File, before any
		// connection is opened. A File added twice maps to one entry; NullFile and String values
		// are skipped. A null array returns null.
		HashMap<File, byte[]> fileMap = null;
		if (formFields == null) {
			Logger.i("FILE OBJ is NULL");
			return null;
		}

		fileMap = new HashMap<File, byte[]>();

		for (int i = 0; i < formFields.length; i += 2) {
			if (formFields[i + 1] instanceof File) {
				File file = (File) formFields[i + 1];
				fileMap.put(file, IOUtils.getBytesFromFile(file.getAbsolutePath()));
			}
		}
		return fileMap;
	}
	
	/**
	 * multipart post
	 * 
	 * @param activity
	 *            context
	 * @param checkSize
	 *            total file size
	 * @param handler
	 *            message
	 * @param connectTimeOut
	 *            connection time
	 * @return JSONObject result
	 * @throws IOException
	 */
	public JSONObject sendMultipartPost(Activity activity, long checkSize, HttpBinaryTransCallBack mCallBack, boolean isSHandler,
			final Handler handler, int connectTimeOut) throws IOException {
		// Chooses the upload path. This method streams the body itself when file progress is
		// enabled (any stored value other than "false"), when checkSize is under 3 MiB, or when
		// fixed-length mode is on. Otherwise it delegates to sendMultipartPost3. Example:
		// 1,000,000 bytes with no settings stays here; 5,000,000 bytes goes to sendMultipartPost3.
		String useProgress = CommonLibUtil.getVariableFromStorage("KEY_USE_FILE_PROGRESS", activity);

		boolean bUseFixedLength = false;
		String tmp = CommonLibUtil.getVariableFromStorage("KEY_USE_MULTIPART_FIXEDLENGTH", activity);
		try {
			// Boolean.valueOf is true only for "true", ignoring case; any other stored text leaves
			// fixed-length mode off.
			bUseFixedLength = (!TextUtils.isEmpty(tmp)) ? Boolean.valueOf(tmp.toLowerCase()) : false;
		} catch (Exception e) {
		}

		if ((!TextUtils.isEmpty(useProgress) && !useProgress.toLowerCase().equals("false")) || checkSize < DEFAULT_SEND_DATA_SIZE || bUseFixedLength) {
			final HttpURLConnection conn = UrlConnectionFactory.getInstance(this.targetURL, headerInfo);

			// connectTimeOut applies to both timeouts. A stored KEY_MULTIPART_CONNECT_TIMEOUT that
			// parses as an int replaces only the connect timeout; a value that does not parse is
			// ignored.
			conn.setConnectTimeout(connectTimeOut);
			
			try {
				String sTimeout = CommonLibUtil.getVariableFromStorage("KEY_MULTIPART_CONNECT_TIMEOUT", activity);
				if (!TextUtils.isEmpty(sTimeout)) {
					conn.setConnectTimeout(Integer.parseInt(sTimeout));
				}				
			} catch (Exception e) {
			}

			conn.setReadTimeout(connectTimeOut);
			
			// The boundary must stay identical to the one in getCheckSize, because the
			// fixed-length total is computed from that copy.
			String delimiter = "---------------------------7d115d2a20060c";

			byte[] crlf = "\r\n".getBytes();
			byte[] delimiter_bytes = delimiter.getBytes();
			byte[] content_disposition = "Content-Disposition: form-data; name=".getBytes();
			byte[] quote = "\"".getBytes();
			byte[] fileType = "Content-Type: application/octet-stream".getBytes();
			byte[] filename = "; filename=".getBytes();
			byte[] doub = "--".getBytes();

			conn.setRequestMethod("POST");
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + delimiter);

			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);

			Logger.e("start");
			// In fixed-length mode, a Handler caller first gets an arg1 = 1 message, posted from a
			// separate thread. The declared length is checkSize plus the framing bytes from
			// getCheckSize, so checkSize must equal the exact byte total of all files for the
			// declared length to match what is written.
			if (bUseFixedLength) {
				try {
					if (isSHandler) {
						Message message = new Message();
						message.arg1 = 1;

						final Message msg = message;
						final Handler hduer = handler;
						Thread t;
						t = new Thread(new Runnable() {
							@Override
							public void run() {
								hduer.sendMessage(msg);

								try {
									Thread.sleep(500);
								} catch (Exception e) {
								}
							}
						});
						t.setPriority(Thread.MAX_PRIORITY);
						t.start();
					}

					long lSize = 0;
					lSize = getCheckSize();

					long t = checkSize + lSize;
					Logger.i("send size : " + t);

					// If getCheckSize fails (-1), fixed-length mode is not set and the body is
					// sent without a declared length. Any exception in this block is ignored.
					if (lSize > 0) {
						conn.setFixedLengthStreamingMode(t);
					}
				} catch (Exception e) {
				}
			}
			getCookie(conn);
			float nowp = 0;
			long size = 0;
			BufferedOutputStream out = null;
			try {
				Logger.d("url: " + conn.getURL().toString());
				out = new BufferedOutputStream(conn.getOutputStream());
				// Works on an array snapshot of the pair list.
				Object[] formFields = new Object[list.size()];
				list.toArray(formFields);

				// Each part is "--" + boundary + CRLF + Content-Disposition with the quoted name.
				// A String value follows a blank line and ends with CRLF. A file part adds a
				// quoted filename (the absolute path, or empty for NullFile), the octet-stream
				// Content-Type, a blank line, the content and a CRLF.
				for (int i = 0; i < formFields.length; i = i + 2) {// i param 2개 접근한다.

					out.write(doub);
					out.write(delimiter_bytes);
					out.write(crlf);

					out.write(content_disposition);
					out.write(quote);
					out.write(((String) formFields[i]).getBytes("utf-8"));
					out.write(quote);

					if (formFields[i + 1] instanceof String) {
						out.write(crlf);
						out.write(crlf);
						out.write(((String) formFields[i + 1]).getBytes("utf-8"));
						out.write(crlf);
					} else {
						if (formFields[i + 1] instanceof File) {
							File file = (File) formFields[i + 1];
							out.write(filename);
							out.write(quote);
							out.write(file.getAbsolutePath().getBytes("utf-8"));
							out.write(quote);
						} else {
							out.write(filename);
							out.write(quote);
							out.write(quote);
						}
						out.write(crlf);

						out.write(fileType);
						out.write(crlf);
						out.write(crlf);

						if (formFields[i + 1] instanceof File) {
							File file = (File) formFields[i + 1];

							BufferedInputStream in = null;
							// The file is streamed through a 1 MiB buffer, so it is never fully
							// loaded into memory on this path.
							byte[] data_temp = new byte[1024 * 1024];
							int count = -1;
							// 파일마다 이전 진행률을 -1부터 다시 센다.
							int nowPercent = -1;
							try {
								in = new BufferedInputStream(new FileInputStream(file));
								while ((count = in.read(data_temp)) != -1) {

									out.write(data_temp, 0, count);

									// size is clamped to checkSize before this chunk is added, so
									// it can exceed checkSize by at most one chunk. Example: with
									// checkSize 2,000,000, a first chunk of 1,048,576 bytes gives
									// nowp of about 52.4, and 52 is reported.
									if (size > checkSize) {
										size = checkSize;
									}

									size = size + count;
									nowp = (((float) size / (float) checkSize) * 100f);
									Logger.e("oldnowp : " + nowPercent + ", nowp : " + nowp);

									// nowPercent stays -1 in this branch, so the callback fires
									// for every chunk read. Its arguments are the total, this
									// chunk's byte count, the bytes remaining and the percent.
									if (isSHandler == false) {
										if ((nowp < 100f && nowPercent < (int) nowp) || (int) nowp >= 100) {
											mCallBack.onProgress((int) checkSize, count, (int) (checkSize - size), (int) nowp);
										}
									} else {
										// The Handler branch records the last percent sent, so a
										// message goes out only when the whole percent rises, or
										// on every chunk once 100 is reached. Each message is
										// followed by a 20 ms pause.
										if ((nowp < 100f && nowPercent < (int) nowp) || (int) nowp >= 100) {
											nowPercent = (int) nowp;
											Message message = new Message();
											message.arg1 = nowPercent;

											final Message msg = message;
											final Handler hduer = handler;

											hduer.sendMessage(msg);
											Logger.e("send message " + nowp);
											try {
												Thread.sleep(20);
											} catch (InterruptedException e) {
												e.printStackTrace();
											}
										}
									}
								}
							} catch (Exception ex) {
								Logger.e(Logger.getTraceLog(ex));
								throw ex instanceof IOException ? (IOException) ex : new IOException(ex.toString());
							} finally {
								if (in != null) {
									try {
										in.close();
									} catch (IOException e) {
										Logger.e(e.getMessage());
										e.printStackTrace();
									}
								}
							}
						}
						out.write(crlf);
					}
					// The closing "--" + boundary + "--" is written only after the last pair. An
					// empty list therefore sends an empty body.
					if (i + 2 == formFields.length) {
						Logger.i("마지막 Delimeter 전송");
						out.write(doub);
						out.write(delimiter_bytes);
						out.write(doub);
						out.write(crlf);
					}

				}
				Logger.i("flush()");
				out.flush();
			} catch (Exception e) {
				Logger.e(Logger.getTraceLog(e));
				PLog.printTrace(e);
				throw e instanceof IOException ? (IOException) e : new IOException(e.toString());
			} finally {
				if (out != null)
					out.close();
			}

			Logger.i("close()");

			// This call sends the request and waits for the response; an error status throws here
			// instead of returning JSON. Cookies are stored only after the response arrives.
			InputStream responseStream = conn.getInputStream();
			headerFields = conn.getHeaderFields();
	 		setCookie(conn);
			Logger.e("" + conn.getResponseCode());
			Logger.e("" + conn.getResponseMessage());

			BufferedReader stdin = new BufferedReader(new InputStreamReader(responseStream));

			String line = "";
			StringBuilder sb = new StringBuilder();

			if (responseStream != null) {

				while ((line = stdin.readLine()) != null) {
					sb.append(line);
				}

				Logger.i("Response String [" + sb.toString().trim() + "]");

				stdin.close();
			}
			JSONObject files = new JSONObject();
			JSONObject header = new JSONObject();
			try {
				header.put("code", conn.getResponseCode());
				header.put("message", conn.getResponseMessage());
				files.put("HEADER", header);
				// HEADER is added before BODY is parsed. A body that is not JSON leaves only
				// HEADER in the result, and the JSONException is only printed.
				JSONObject bodyJsonObj = new JSONObject(sb.toString().trim());
				files.put("BODY", bodyJsonObj);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return files;
		} else {
			return sendMultipartPost3(activity, checkSize, mCallBack, isSHandler, handler, connectTimeOut, bUseFixedLength);
		}
	}

	/**
	 * multipart post
	 * 
	 * @param activity
	 *            context
	 * @param checkSize
	 *            total file size
	 * @param handler
	 *            message
	 * @param connectTimeOut
	 *            connection time
	 * @return JSONObject result
	 * @throws IOException
	 */
	public JSONObject sendMultipartPost3(Activity activity, long checkSize, HttpBinaryTransCallBack mCallBack, boolean isSHandler, final Handler handler,
			int connectTimeOut, boolean bUseFixedLength) throws IOException {

		// Builds the same multipart body as sendMultipartPost, but loads each file fully into
		// memory and writes it in 3 MiB slices straight to the connection stream. Progress is
		// computed once per file and reported only up to 95%. The final 100% is sent after the
		// response status is read.
		final HttpURLConnection conn = UrlConnectionFactory.getInstance(this.targetURL, headerInfo);

		Logger.e("start");

		conn.setConnectTimeout(connectTimeOut);
		try {
			String sTimeout = CommonLibUtil.getVariableFromStorage("KEY_MULTIPART_CONNECT_TIMEOUT", activity);
			if (!TextUtils.isEmpty(sTimeout)) {
				conn.setConnectTimeout(Integer.parseInt(sTimeout));
			}
			
		} catch (Exception e) {
		}
		
		conn.setReadTimeout(connectTimeOut);

		String delimiter = "---------------------------7d115d2a20060c";

		byte[] crlf = "\r\n".getBytes();
		byte[] delimiter_bytes = delimiter.getBytes();
		byte[] content_disposition = "Content-Disposition: form-data; name=".getBytes();
		byte[] quote = "\"".getBytes();
		byte[] fileType = "Content-Type: application/octet-stream".getBytes();
		byte[] filename = "; filename=".getBytes();
		byte[] doub = "--".getBytes();

		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + delimiter);

		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);

		long size = 0;
		if (bUseFixedLength) {
			try {
				if (isSHandler) {
					Message message = new Message();
					message.arg1 = 1;

					final Message msg = message;
					final Handler hduer = handler;

					Thread t = new Thread(new Runnable() {
						@Override
						public void run() {
							hduer.sendMessage(msg);

							try {
								Thread.sleep(500);
							} catch (Exception e) {
							}
						}
					});
					t.setPriority(Thread.MAX_PRIORITY);
					t.start();
				}

				long lSize = 0;
				lSize = getCheckSize();

				if (lSize > 0) {
					conn.setFixedLengthStreamingMode(checkSize + lSize);
				}
			} catch (Exception e) {
			}
		}

		getCookie(conn);

		float nowp = 0;
		int nowPercent = -1;

		OutputStream out = null;
		try {
			Logger.d("URL : " + conn.getURL().toString());
			out = conn.getOutputStream();

			Object[] formFields = new Object[list.size()];
			list.toArray(formFields);

			for (int i = 0; i < formFields.length; i = i + 2) {// i param 2개 접근한다.
				out.write(doub);
				out.write(delimiter_bytes);
				out.write(crlf);

				out.write(content_disposition);
				out.write(quote);
				out.write(((String) formFields[i]).getBytes("utf-8"));
				out.write(quote);

				if (formFields[i + 1] instanceof String) {
					out.write(crlf);
					out.write(crlf);
					out.write(((String) formFields[i + 1]).getBytes("utf-8"));
					out.write(crlf);
				} else {
					if (formFields[i + 1] instanceof File) {
						File file = (File) formFields[i + 1];

						out.write(filename);
						out.write(quote);
						out.write(file.getAbsolutePath().getBytes("utf-8"));
						out.write(quote);
					} else {
						out.write(filename);
						out.write(quote);
						out.write(quote);
					}

					out.write(crlf);

					out.write(fileType);
					out.write(crlf);
					out.write(crlf);

					if (formFields[i + 1] instanceof File) {
						File file = (File) formFields[i + 1];

						try {
							byte[] dataTemp = IOUtils.getBytesFromFile(file.getAbsolutePath());
							int fileTotalSize = dataTemp.length;
							int sendSize = fileTotalSize;
							int runSize = DEFAULT_SEND_DATA_SIZE;

							if (sendSize > DEFAULT_SEND_DATA_SIZE) {
								sendSize = DEFAULT_SEND_DATA_SIZE;
							}

							// Example: a 7,000,000-byte file is written as slices of 3,145,728,
							// 3,145,728 and 708,544 bytes. A file smaller than 3 MiB is written in
							// one slice, and an empty file writes nothing.
							for (int idx = 0; idx < fileTotalSize; idx = idx) {

								// 남은 길이가 전송 단위보다 작으면 남은 길이만 보낸다.
								if (sendSize >= fileTotalSize - idx) {
									runSize = fileTotalSize - idx;
								}

								Logger.e("총크기 : " + fileTotalSize + "인덱스 : " + idx + "보내길이 : " + runSize);
								out.write(dataTemp, idx, runSize);
								out.flush();
								idx = idx + runSize;
								size = size + runSize;
							}
							out.flush();

							// Wakes any thread waiting on the output stream's monitor once the
							// file's bytes are flushed.
							synchronized (out) {
								out.notify();
							}

							nowp = (((float) size / (float) checkSize) * 100f);
							Logger.e("oldnowp : " + nowPercent + ", nowp : " + nowp);

							if (isSHandler == false) {
								// nowPercent here is kept across files. Capping reports at 95
								// reserves the jump to 100 for after the server has answered.
								if ((int) nowp <= 95 && nowPercent < (int) nowp) {
									nowPercent = (int) nowp;
									mCallBack.onProgress((int) checkSize, dataTemp.length, (int) (checkSize - size), nowPercent);
								}
							} else {
								if ((int) nowp <= 95 && nowPercent < (int) nowp) {
									nowPercent = (int) nowp;
									Message message = new Message();
									message.arg1 = nowPercent;

									final Message msg = message;
									final Handler hduer = handler;

									hduer.sendMessage(msg);

									Logger.e("send message " + nowp);

									try {
										Thread.sleep(20);
									} catch (InterruptedException e) {

										Logger.e(Logger.getTraceLog(e));

										e.printStackTrace();
									}
								}
							}
						} catch (Exception e) {
							Logger.e(Logger.getTraceLog(e));
							throw e instanceof IOException ? (IOException) e : new IOException(e.toString());
						}
					}
					out.write(crlf);
				}
				if (i + 2 == formFields.length) {
					Logger.i("마지막 Delimeter 전송");
					out.write(doub);
					out.write(delimiter_bytes);
					out.write(doub);
					out.write(crlf);
				}

			}
			Logger.i("flush()");
			out.flush();
		} catch (Exception e) {
			PLog.e("hpptUpload", Logger.getTraceLog(e));
			throw e instanceof IOException ? (IOException) e : new IOException(e.toString());
		} finally {
			if (out != null)
				out.close();
		}
		Logger.i("close()");
		InputStream responseStream = conn.getInputStream();

		headerFields = conn.getHeaderFields();
		setCookie(conn);

		Logger.e("" + conn.getResponseCode());
		Logger.e("" + conn.getResponseMessage());
		// Signals completion once the response code is available: a Handler gets arg1 = 100, and
		// the callback gets 0 bytes and 0 remaining.
		nowPercent = 100;
		if (isSHandler == true) {
			Message message = new Message();
			message.arg1 = nowPercent;

			final Message msg = message;
			final Handler hduer = handler;

			hduer.sendMessage(msg);
		} else {
			mCallBack.onProgress((int) checkSize, 0, 0, nowPercent);
		}

		BufferedReader stdin = new BufferedReader(new InputStreamReader(responseStream));

		String line = "";
		StringBuilder sb = new StringBuilder();

		if (responseStream != null) {

			while ((line = stdin.readLine()) != null) {
				sb.append(line);
			}

			Logger.i("Response String [" + sb.toString().trim() + "]");

			stdin.close();
		}
		JSONObject files = new JSONObject();
		JSONObject header = new JSONObject();
		try {
			header.put("code", conn.getResponseCode());
			header.put("message", conn.getResponseMessage());
			files.put("HEADER", header);
			JSONObject bodyJsonObj = new JSONObject(sb.toString().trim());
			files.put("BODY", bodyJsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
			Logger.e(Logger.getTraceLog(e));
		}
		return files;
	}

	/**
	 * Returns the byte count of the multipart framing and String values, but not of the file
	 * contents. It mirrors the writers step by step, so any change to their output must be
	 * repeated here. Example: the single pair ("a","b") counts 51 + D for the part and 6 + D for
	 * the closing line, where D is the boundary length. A failure, such as a non-String name,
	 * returns -1.
	 */
	private long getCheckSize() {
		String delimiter = "---------------------------7d115d2a20060c";
		byte[] crlf = "\r\n".getBytes();
		byte[] delimiter_bytes = delimiter.getBytes();
		byte[] content_disposition = "Content-Disposition: form-data; name=".getBytes();
		byte[] quote = "\"".getBytes();
		byte[] fileType = "Content-Type: application/octet-stream".getBytes();
		byte[] filename = "; filename=".getBytes();
		byte[] doub = "--".getBytes();
		long size = 0;

		try {
			Object[] formFields = new Object[list.size()];
			list.toArray(formFields);

			for (int i = 0; i < formFields.length; i = i + 2) {// i param 2개 접근한다.
				size = size + doub.length;
				size = size + delimiter_bytes.length;
				size = size + crlf.length;
				size = size + content_disposition.length;
				size = size + quote.length;
				size = size + ((String) formFields[i]).getBytes("utf-8").length;
				size = size + quote.length;

				if (formFields[i + 1] instanceof String) {
					size = size + crlf.length;
					size = size + crlf.length;

					size = size + ((String) formFields[i + 1]).getBytes("utf-8").length;

					size = size + crlf.length;
				} else {
					if (formFields[i + 1] instanceof File) {
						File file = (File) formFields[i + 1];
						size = size + filename.length;
						size = size + quote.length;
						size = size + file.getAbsolutePath().getBytes("utf-8").length;
						size = size + quote.length;
					} else {
						size = size + filename.length;
						size = size + quote.length;
						size = size + quote.length;
					}

					size = size + crlf.length;

					size = size + fileType.length;
					size = size + crlf.length;
					size = size + crlf.length;

					// Counts the CRLF that the writers emit after each file's content.
					size = size + crlf.length;
				}
				if (i + 2 == formFields.length) {
					Logger.i("마지막 Delimeter 전송");
					size = size + doub.length;
					size = size + delimiter_bytes.length;
					size = size + doub.length;
					size = size + crlf.length;
				}
			}
		} catch (Exception e) {
			size = -1;
		}
		Logger.w(" pre size [" + size + "]");
		return size;
	}

	/**
	 * multipart post
	 * 
	 * @param connectTimeOut
	 *            connection time
	 * @return JSONObject result
	 */
	public JSONObject sendMultipartPost2(Activity activity, long checkSize, HttpBinaryTransCallBack mCallBack, boolean isSHandler, final Handler handler,
			int connectTimeOut) throws IOException {
		// Reads every file into memory before connecting, then writes the body in 3 MiB slices and
		// reports progress after each slice. No fixed length is set, and the stored timeout
		// setting is not read. fileMap is cleared once the result is built.
		Object[] formFields = new Object[list.size()];
		list.toArray(formFields);

		Logger.i("" + checkSize / 1024 / 1024);

		Logger.setStartTime();

		// 파일을 전송하기 전에 기본 0% 전송하도록 한다.
		if (isSHandler == true) {
			Message message = new Message();
			message.arg1 = 0;

			final Message msg = message;
			handler.sendMessage(msg);

		} else {
			mCallBack.onProgress((int) checkSize, 0, 0, 0);
		}

		HashMap<File, byte[]> fileMap = preProcessFileData(formFields, checkSize, mCallBack, isSHandler, handler);
		Logger.setEndTime();


		final HttpURLConnection conn = UrlConnectionFactory.getInstance(this.targetURL, headerInfo);

		conn.setConnectTimeout(connectTimeOut);
		conn.setReadTimeout(connectTimeOut);

		String delimiter = "---------------------------7d115d2a20060c";
		byte[] crlf = "\r\n".getBytes();
		byte[] delimiter_bytes = delimiter.getBytes();
		byte[] content_disposition = "Content-Disposition: form-data; name=".getBytes();
		byte[] quote = "\"".getBytes();
		byte[] fileType = "Content-Type: application/octet-stream".getBytes();
		byte[] filename = "; filename=".getBytes();
		byte[] doub = "--".getBytes();

		conn.setRequestMethod("POST");
		conn.setRequestProperty("Connection", "Keep-Alive");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + delimiter);

		conn.setDoInput(true);
		conn.setDoOutput(true);
		conn.setUseCaches(false);

		getCookie(conn);
		long size = 0;
		float nowp = 0;
		// nowPercent starts at 0, so the first slice report comes at 1% or more.
		int nowPercent = 0;
		BufferedOutputStream out = null;
		try {
			Logger.i("url: " + conn.getURL().toString());
			out = new BufferedOutputStream(conn.getOutputStream());
			for (int i = 0; i < formFields.length; i = i + 2) {// i param 2개 접근한다.
				out.write(doub);
				out.write(delimiter_bytes);
				out.write(crlf);

				out.write(content_disposition);
				out.write(quote);
				out.write(((String) formFields[i]).getBytes("utf-8"));
				out.write(quote);

				if (formFields[i + 1] instanceof String) {
					out.write(crlf);
					out.write(crlf);
					out.write(((String) formFields[i + 1]).getBytes("utf-8"));

					out.write(crlf);
				} else {
					if (formFields[i + 1] instanceof File) {
						File file = (File) formFields[i + 1];
						out.write(filename);
						out.write(quote);
						out.write(file.getAbsolutePath().getBytes("utf-8"));
						out.write(quote);
					} else {
						out.write(filename);
						out.write(quote);
						out.write(quote);
					}

					out.write(crlf);

					out.write(fileType);
					out.write(crlf);
					out.write(crlf);

					// FileupLoad 전송
					if (formFields[i + 1] instanceof File) {

						// Only files present in the preloaded map are written; the lookup uses
						// File equality.
						if (fileMap.containsKey(formFields[i + 1])) {
							byte[] dataTemp = fileMap.get(formFields[i + 1]);
							int fileTotalSize = dataTemp.length;
							int sendSize = fileTotalSize;
							int runSize = DEFAULT_SEND_DATA_SIZE;

							if (sendSize > DEFAULT_SEND_DATA_SIZE) {
								sendSize = DEFAULT_SEND_DATA_SIZE;
							}

							for (int idx = 0; idx < fileTotalSize; idx = idx) {

								// 남은 길이가 전송 단위보다 작으면 남은 길이만 보낸다.
								if (sendSize >= fileTotalSize - idx) {
									runSize = fileTotalSize - idx;
								}

								out.write(dataTemp, idx, runSize);

								idx = idx + runSize;
								size = size + runSize;

								nowp = (((float) size / (float) checkSize) * 100f);

								if (isSHandler == false) {
									// Reports each whole-percent increase. Once size reaches
									// checkSize, every remaining slice is reported.
									if ((nowp < 100f && nowPercent < (int) nowp) || (int) nowp >= 100) {
										nowPercent = (int) nowp;
										mCallBack.onProgress((int) checkSize, runSize, (int) (checkSize - size), nowPercent);
									}
								} else {
									if ((nowp < 100f && nowPercent < (int) nowp) || (int) nowp >= 100) {
										nowPercent = (int) nowp;
										Message message = new Message();
										message.arg1 = nowPercent;

										final Message msg = message;
										final Handler hduer = handler;

										hduer.sendMessage(msg);
									}
								}
							}
							out.flush();
						}
					}
					out.write(crlf);
				}
				if (i + 2 == formFields.length) {
					Logger.i("마지막 Delimeter 전송");
					out.write(doub);
					out.write(delimiter_bytes);
					out.write(doub);
					out.write(crlf);
				}
			}
			Logger.i("flush()");
			out.flush();
		} finally {
			if (out != null)
				out.close();
		}

		Logger.i("close()");

		InputStream responseStream = conn.getInputStream();
		Logger.i("getInputStream()");

		headerFields = conn.getHeaderFields();
		setCookie(conn);

		Logger.e("" + conn.getResponseCode());
		Logger.e("" + conn.getResponseMessage());

		BufferedReader stdin = new BufferedReader(new InputStreamReader(responseStream));

		String line = "";
		StringBuilder sb = new StringBuilder();

		if (responseStream != null) {

			while ((line = stdin.readLine()) != null) {
				sb.append(line);
			}

			Logger.i("Response String [" + sb.toString().trim() + "]");

			stdin.close();
		}
		JSONObject files = new JSONObject();
		JSONObject header = new JSONObject();
		try {
			header.put("code", conn.getResponseCode());
			header.put("message", conn.getResponseMessage());

			files.put("HEADER", header);

			JSONObject bodyJsonObj = new JSONObject(sb.toString().trim());
			files.put("BODY", bodyJsonObj);
		} catch (JSONException e) {
			e.printStackTrace();
		} finally {
			fileMap.clear();
			Logger.i("fileInfo clear");
		}

		return files;
	}

	/**
	 * Creates each request connection and applies the default timeouts and the headerInfo headers.
	 * For a non-http URL, it first installs the process-wide SSL settings below.
	 */
	private static class UrlConnectionFactory {

		public static HttpURLConnection getInstance(URL url, HashMap<String, String> headerInfo) throws IOException {
			HttpURLConnection connection = null;
			// Only the exact protocol "http" gets a plain connection. Any other URL is cast to
			// HttpsURLConnection, so it must be HTTPS.
			if (url.getProtocol().equals("http")) {
				connection = (HttpURLConnection) url.openConnection();
			} else {
				// Must run before openConnection: a new HttpsURLConnection takes the default
				// socket factory at creation, so this connection and every later one in the
				// process use the installed trust manager.
				trustPassHosts();
				HttpsURLConnection hsCon = ((HttpsURLConnection) url.openConnection());

				// The hostname verifier is replaced only when an OpenSSL host name is configured
				// and this URL's host matches it. The replacement accepts any host that
				// isOpenSSLHostName accepts.
				if (!TextUtils.isEmpty(CommonLibHandler.getInstance().getOpenSSLHostName())) {
					if (CommonLibHandler.getInstance().isOpenSSLHostName(url.getHost())) {
						hsCon.setHostnameVerifier(new HostnameVerifier() {
							@Override
							public boolean verify(String hostname, SSLSession session) {
								return CommonLibHandler.getInstance().isOpenSSLHostName(hostname);
							}
						});
					}
				}
				connection = hsCon;
			}
			connection.setConnectTimeout(HTTP_TIMEOUT);
			connection.setReadTimeout(HTTP_TIMEOUT);

			// Each entry replaces a same-named request property. The send methods then call
			// getCookie, which always overwrites Cookie.
			if (headerInfo != null && headerInfo.size() > 0) {
				Set<String> key = headerInfo.keySet();
				if (key != null) {
					for (String header : key) {
						connection.setRequestProperty(header, headerInfo.get(header));
					}
				}
			}
			return connection;
		}

		/**
		 * Returns the first X509 trust manager of the platform's default factory, initialised with
		 * the system key store (a null KeyStore selects it). Every failure, including not finding
		 * one, surfaces as a CertificateException.
		 */
		private static X509TrustManager getDefaultTrustManager() throws CertificateException {
			try {
				TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
				factory.init((KeyStore) null);
				for (TrustManager manager : factory.getTrustManagers()) {
					if (manager instanceof X509TrustManager) {
						return (X509TrustManager) manager;
					}
				}
			} catch (Exception e) {
				throw new CertificateException(e.getMessage());
			}
			throw new CertificateException("No default trust manager.");
		}

		private static void trustPassHosts() {
			// Trust manager that skips the checks for self-certificated servers and otherwise
			// checks the validity dates and the chain against the system trust store
			TrustManager[] trustAllCerts = new TrustManager[] { new X509TrustManager() {
				public java.security.cert.X509Certificate[] getAcceptedIssuers() {
					return new java.security.cert.X509Certificate[] {};
				}

				// When the self-certificated flag is off, client chains are checked only for their
				// validity dates, with no chain check.
				public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					try {
						if (CommonLibHandler.getInstance().g_bIsSelfCertificated) {
							return;
						}
						for (X509Certificate cert : chain) {
							cert.checkValidity();
						}
					} catch (CertificateExpiredException e) {
						throw new CertificateException("Certificate not valid or trusted.");
					} catch (CertificateNotYetValidException e) {
						throw new CertificateException(e.getMessage());
					}
				}

				@Override
				public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
					try {
						// While g_bIsSelfCertificated is true, this returns without any check.
						// Otherwise it checks the dates of each certificate, then validates the
						// chain with the platform trust manager.
						if (CommonLibHandler.getInstance().g_bIsSelfCertificated) {
							return;
						}
						for (X509Certificate cert : chain) {
							cert.checkValidity();
						}
						getDefaultTrustManager().checkServerTrusted(chain, authType);
					} catch (CertificateExpiredException e) {
						throw new CertificateException("Certificate not valid or trusted.");
					} catch (CertificateNotYetValidException e) {
						throw new CertificateException(e.getMessage());
					}
				}
			} };

			// Install the trust manager as the default one
			try {
				// A new TLS context is built on each call. If building it fails, the previous
				// default socket factory stays in place and the error is only printed.
				SSLContext context = SSLContext.getInstance("TLS");
				context.init(null, trustAllCerts, new SecureRandom());
				HttpsURLConnection.setDefaultSSLSocketFactory(context.getSocketFactory());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * Placeholder value for a null file. The encoders detect it with instanceof, and its empty
	 * toString is what a String conversion sees.
	 */
	private class NullFile {
		NullFile() {
		}

		public String toString() {
			return "";
		}
	}

	/**
	 * Produces name=value pairs joined by '&', URL-encoded with the given charset name, and skips
	 * File and NullFile pairs. Example: ("k","v 1") and ("x","&") in UTF-8 give "k=v+1&x=%26". An
	 * unsupported encoding name stops the loop and returns the text built so far.
	 */
	private static String encodeString(ArrayList<Object> formFields, String encoding) {
		StringBuffer encodedString = new StringBuffer(256);

		Object[] formData = new Object[formFields.size()];
		formFields.toArray(formData);

		try {
			for (int i = 0; i < formData.length; i = i + 2) {
				if (formData[i + 1] instanceof File || formData[i + 1] instanceof NullFile) {
					continue;
				} else { // is a String
					encodedString.append(URLEncoder.encode((String) formData[i], encoding));
					encodedString.append('=');
					encodedString.append(URLEncoder.encode((String) formData[i + 1], encoding));
					if ((i + 2) < formData.length) {
						encodedString.append('&');
					}
				}
			}
		} catch (Exception ex) {

		}
		return encodedString.toString();
	}
	

}
