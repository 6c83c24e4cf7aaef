/*
 * Stand-in for the MSFA form server that ConnTask posts to (pp/c105/selectFormt, updateFormt,
 * saveFormt under /mkiss/msfa/), which cannot be had. It keeps, per proposal number (prpsNo), the
 * forms to hand out and the inputs saved for each report, and answers in the one-line shape the
 * app reads: {"head":{"result_code":"200"},"body":{"rtnCd":"000","rtnMsg":..,formtInfoList|filePath}}.
 * It listens on 127.0.0.1 only. The app names its host, so a run points that name at this machine
 * (for a JVM: -Djdk.net.hosts.file with "127.0.0.1 sfa.example dev-sfa.example") and starts this
 * server on port 80: java msfa.server.FormServer [port] [forms.json], where forms.json is
 * {"<prpsNo>":[{formtPath, formtFileNm, formtCtnt, formtNm, complCtnt}, ..], ..}.
 */
package msfa.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FormServer implements HttpHandler {

	private static final String BASE = "/mkiss/msfa/";

	private final HttpServer server;
	private final Map<String, JSONArray> forms = new HashMap<>();
	/** prpsNo -> report name -> {"Input":..,"complCtnt":..} */
	private final Map<String, Map<String, JSONObject>> saved = new HashMap<>();
	private final Map<String, String> finalPaths = new HashMap<>();

	public FormServer(int port) throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(BASE, this);
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Sets the forms that selectFormt hands out for a proposal. */
	public synchronized void putForms(String prpsNo, JSONArray formtInfoList) {
		forms.put(prpsNo, formtInfoList);
	}

	/** The saved {"Input","complCtnt"} of one report of a proposal, or null. */
	public synchronized JSONObject savedReport(String prpsNo, String reportName) {
		Map<String, JSONObject> reports = saved.get(prpsNo);
		return reports == null ? null : reports.get(reportName);
	}

	/** The file path handed out by saveFormt, or null before the final send. */
	public synchronized String finalPath(String prpsNo) {
		return finalPaths.get(prpsNo);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String servlet = exchange.getRequestURI().getPath().substring(BASE.length());
		int status = 200;
		String reply;
		try {
			JSONObject xml = new JSONObject(read(exchange.getRequestBody())).getJSONObject("body").getJSONObject("XML");
			JSONObject body = answer(servlet, xml);
			if (body == null) {
				status = 404;
				reply = "";
			} else {
				reply = new JSONObject().put("head", new JSONObject().put("result_code", "200").put("result_msg", "Success"))
						.put("body", body).toString();
			}
		} catch (JSONException e) {
			status = 400;
			reply = "";
		}
		byte[] bytes = (reply + "\n").getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
		exchange.sendResponseHeaders(status, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	private synchronized JSONObject answer(String servlet, JSONObject xml) throws JSONException {
		String prpsNo = xml.optString("prpsNo");
		if ("pp/c105/selectFormt".equals(servlet)) {
			JSONArray list = forms.get(prpsNo);
			if (list == null) {
				return result("888", "No forms for proposal " + prpsNo);
			}
			JSONArray out = new JSONArray();
			for (int i = 0; i < list.length(); i++) {
				JSONObject form = new JSONObject(list.getJSONObject(i).toString());
				JSONObject kept = savedReport(prpsNo, form.optString("formtFileNm"));
				if (kept != null) {
					form.put("complCtnt", kept.optString("complCtnt"));
				}
				out.put(form);
			}
			return result("000", "OK").put("formtInfoList", out);
		}
		boolean isFinal = "pp/c105/saveFormt".equals(servlet);
		if (!isFinal && !"pp/c105/updateFormt".equals(servlet)) {
			return null;
		}
		JSONArray reports = xml.optJSONArray("JSON");
		if (prpsNo.isEmpty() || reports == null) {
			return result("999", "prpsNo and JSON are required");
		}
		if (!saved.containsKey(prpsNo)) {
			saved.put(prpsNo, new LinkedHashMap<String, JSONObject>());
		}
		for (int i = 0; i < reports.length(); i++) {
			JSONObject report = reports.getJSONObject(i);
			saved.get(prpsNo).put(report.optString("ReportDisplayName"), new JSONObject()
					.put("Input", report.opt("Input")).put("complCtnt", report.optString("complCtnt")));
		}
		if (!isFinal) {
			return result("000", "OK");
		}
		finalPaths.put(prpsNo, "/edoc/" + prpsNo + ".pdf");
		return result("000", "OK").put("filePath", finalPaths.get(prpsNo));
	}

	private static JSONObject result(String rtnCd, String rtnMsg) throws JSONException {
		return new JSONObject().put("rtnCd", rtnCd).put("rtnMsg", rtnMsg);
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
		return new String(out.toByteArray(), "UTF-8");
	}

	public static void main(String[] args) throws Exception {
		FormServer server = new FormServer(args.length > 0 ? Integer.parseInt(args[0]) : 80);
		if (args.length > 1) {
			JSONObject all = new JSONObject(new String(Files.readAllBytes(Paths.get(args[1])), "UTF-8"));
			for (Iterator<String> it = all.keys(); it.hasNext(); ) {
				String prpsNo = it.next();
				server.putForms(prpsNo, all.getJSONArray(prpsNo));
			}
		}
	}
}
