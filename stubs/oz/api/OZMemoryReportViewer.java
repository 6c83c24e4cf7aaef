/*
 * Stand-in for the report viewer SDK's viewer, whose engine is native (libozrv) and not rebuilt.
 * It renders nothing but a one-line caption. It reads the viewer parameters, opens one report
 * per connection.reportname (the first plus viewer.childcount children with "childN." keys) and
 * keeps in memory each report's input fields, read from the leaf elements of its "dc" data XML
 * (an element with required="true" must be filled; its page attribute, default 1, is the page
 * reported for it). It answers the GetInformation keys and runs the Script commands the app uses.
 * Events go to the listener on the main thread, as the SDK sends them: first OZErrorCommand for each
 * report that fails to open (1020030013 for a report name that is not an .ozr file, 1020030014 for
 * data that is not well-formed XML), then OZProgressCommand("4","2",..) for each report opened.
 * The public methods under "user actions" stand for what a user does in the rendered report.
 */
package oz.api;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class OZMemoryReportViewer extends OZReportViewer {

	public static final String ERROR_REPORT_NOT_FOUND = "1020030013";
	public static final String ERROR_DATA_PARSE = "1020030014";
	/** Request codes of the SDK's image picker (camera and gallery). */
	public static final int REQUEST_IMAGE_FIRST = 13001;
	public static final int REQUEST_IMAGE_LAST = 13203;

	static class Report {
		final String name;
		String memo = "";
		final LinkedHashMap<String, String> inputs = new LinkedHashMap<>();
		final LinkedHashMap<String, String> requiredPage = new LinkedHashMap<>();

		Report(String name) {
			this.name = name;
		}

		/** Reads connection.args1..pcount (the "dc" argument) and connection.memodata; false on bad XML. */
		boolean bind(Map<String, String> p, String prefix) {
			String dc = "";
			int pcount = toInt(p.get(prefix + "connection.pcount"), 0);
			for (int i = 1; i <= pcount; i++) {
				String arg = p.get(prefix + "connection.args" + i);
				if (arg != null && arg.startsWith("dc=")) {
					dc = arg.substring(3);
				}
			}
			String memodata = p.get(prefix + "connection.memodata");
			memo = memodata == null ? "" : memodata;
			inputs.clear();
			requiredPage.clear();
			if (dc.trim().isEmpty()) {
				return true;
			}
			try {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(new InputSource(new StringReader(dc.trim()))).getDocumentElement();
				readFields(root);
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		private void readFields(Element element) {
			NodeList children = element.getChildNodes();
			boolean leaf = true;
			for (int i = 0; i < children.getLength(); i++) {
				if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
					leaf = false;
					readFields((Element) children.item(i));
				}
			}
			if (leaf && element.getParentNode().getNodeType() == Node.ELEMENT_NODE) {
				inputs.put(element.getTagName(), element.getTextContent());
				if ("true".equals(element.getAttribute("required"))) {
					String page = element.getAttribute("page");
					requiredPage.put(element.getTagName(), page.isEmpty() ? "1" : page);
				}
			}
		}

		String invalidInfo() {
			JSONArray invalid = new JSONArray();
			try {
				for (Map.Entry<String, String> e : requiredPage.entrySet()) {
					if (inputs.get(e.getKey()).trim().isEmpty()) {
						invalid.put(new JSONObject().put("PageIndex", e.getValue()).put("Name", e.getKey()));
					}
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			return invalid.length() == 0 ? "" : invalid.toString();
		}
	}

	private final ViewGroup parent;
	private final TextView caption;
	private final Handler handler = new Handler(Looper.getMainLooper());
	final ArrayList<Report> reports = new ArrayList<>();
	private int current;
	private int page = 1;
	private int minZoom = 10;
	private int maxZoom = 1000;
	private int zoom = 100;
	private boolean inputEnabled = true;
	private boolean commentMode;
	private String pen = "pen";
	private String pickingField;

	OZMemoryReportViewer(ViewGroup parent, OZReportCommandListener listener) {
		this.parent = parent;
		setListener(listener == null ? new OZReportCommandListener() : listener);
		caption = new TextView(parent.getContext());
		parent.addView(caption, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void CreateReportEx(String params, String separator) {
		Map<String, String> p = parse(params, separator);
		minZoom = toInt(p.get("viewer.minzoom"), minZoom);
		maxZoom = toInt(p.get("viewer.maxzoom"), maxZoom);
		zoom = Math.max(minZoom, Math.min(maxZoom, zoom));
		int first = reports.size();
		int children = toInt(p.get("viewer.childcount"), 0);
		for (int i = 0; i <= children; i++) {
			open(p, 0 == i ? "" : "child" + i + ".");
		}
		current = Math.max(0, Math.min(reports.size() - 1, toInt(p.get("viewer.focus_doc_index"), current)));
		show();
		// A report that fails is known on opening; the others report once bound, after the errors.
		for (int i = first; i < reports.size(); i++) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					getListener().OZProgressCommand("4", "2", "1");
				}
			});
		}
	}

	private void open(Map<String, String> p, String prefix) {
		String path = p.get(prefix + "connection.reportname");
		final String name = path == null ? "" : path.substring(path.lastIndexOf('/') + 1);
		final Report report = new Report(name);
		if (!name.endsWith(".ozr")) {
			post(ERROR_REPORT_NOT_FOUND, "report not found", name);
		} else if (!report.bind(p, prefix)) {
			post(ERROR_DATA_PARSE, "data is not well-formed XML", name);
		} else {
			reports.add(report);
		}
	}

	private void post(final String code, final String message, final String fileName) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				getListener().OZErrorCommand(code, message, "", fileName);
			}
		});
	}

	static Map<String, String> parse(String params, String separator) {
		Map<String, String> p = new LinkedHashMap<>();
		for (String line : (params == null ? "" : params).split(java.util.regex.Pattern.quote(separator))) {
			int eq = line.indexOf('=');
			if (eq > 0) {
				p.put(line.substring(0, eq).trim(), line.substring(eq + 1));
			}
		}
		return p;
	}

	static int toInt(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (Exception e) {
			return def;
		}
	}

	private Report report(String index) {
		int i = toInt(index, -1);
		return (i >= 0 && i < reports.size()) ? reports.get(i) : null;
	}

	private void show() {
		caption.setText(reports.isEmpty() ? "" : reports.get(current).name + " p." + page + " " + zoom + "%"
				+ (commentMode ? " [" + pen + "]" : ""));
	}

	@Override
	public void Script(String script) {
		int eq = script.indexOf('=');
		String cmd = eq < 0 ? script : script.substring(0, eq);
		int value = eq < 0 ? 0 : toInt(script.substring(eq + 1), 0);
		if ("closeall".equals(cmd)) {
			reports.clear();
			current = 0;
		} else if ("movereport".equals(cmd) && value >= 0 && value < reports.size()) {
			current = value;
			page = 1;
		} else if ("movepage".equals(cmd) && value > 0) {
			page = value;
		} else if ("zoom_all".equals(cmd)) {
			zoom = Math.max(minZoom, Math.min(maxZoom, value));
		} else if ("minzoom_all".equals(cmd)) {
			minZoom = value;
			zoom = Math.max(minZoom, zoom);
		} else if ("maxzoom_all".equals(cmd)) {
			maxZoom = value;
			zoom = Math.min(maxZoom, zoom);
		} else if ("mode_input_all".equals(cmd)) {
			commentMode = false;
		} else if ("mode_comment_all".equals(cmd)) {
			commentMode = true;
		} else if ("commentbar_pen_all".equals(cmd)) {
			pen = "pen";
		} else if ("commentbar_highlightpen_all".equals(cmd)) {
			pen = "highlightpen";
		} else if ("commentbar_clear_all".equals(cmd)) {
			for (Report r : reports) {
				r.memo = "";
			}
		} else if ("enable_input_all".equals(cmd)) {
			inputEnabled = true;
		} else if ("disable_input_all".equals(cmd)) {
			inputEnabled = false;
		}
		show();
	}

	@Override
	public String GetInformation(String infoName) {
		int eq = infoName.indexOf('=');
		String key = eq < 0 ? infoName : infoName.substring(0, eq);
		Report r = eq < 0 ? null : report(infoName.substring(eq + 1));
		if ("CURRENT_REPORT_INDEX".equals(key)) {
			return reports.isEmpty() ? "" : String.valueOf(current);
		} else if ("REPORT_COUNT".equals(key)) {
			return String.valueOf(reports.size());
		} else if ("INPUT_JSON_AT".equals(key)) {
			return r == null ? "" : new JSONObject(r.inputs).toString();
		} else if ("MEMO_DATA_AT".equals(key)) {
			return r == null ? "" : r.memo;
		} else if ("INVALID_INFO_JSON_AT".equals(key)) {
			return r == null ? "" : r.invalidInfo();
		} else if ("INPUT_CHECK_VALIDITY_AT".equals(key)) {
			return r == null ? "" : (r.invalidInfo().isEmpty() ? "valid" : "invalid");
		} else if ("INPUT_JSON_ALL_GROUP_BY_REPORT".equals(key)) {
			JSONArray all = new JSONArray();
			try {
				for (Report each : reports) {
					all.put(new JSONObject().put("ReportDisplayName", each.name).put("Input", new JSONObject(each.inputs)));
				}
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			return all.toString();
		}
		return "";
	}

	@Override
	public void ReBind(int index, String binding, String data, String szFormat, boolean isRefreshName) {
		if ("data".equals(binding) && index >= 0 && index < reports.size()) {
			reports.get(index).bind(parse(data, szFormat), "");
			show();
		}
	}

	@Override
	public OZRViewerCmd Document() {
		return new OZRViewerCmd() {
			/** The event's name is taken as the input field of the report that receives arg1. */
			@Override
			public String TriggerExternalEventByDocIndex(int docIndex, String eventName, String arg1, String arg2, String arg3) {
				input(docIndex < 0 ? current : docIndex, eventName, arg1);
				return "";
			}

			/** Reports here have no paper: 0. */
			@Override
			public float GetPaperWidth() {
				return 0;
			}

			@Override
			public float GetPaperHeight() {
				return 0;
			}

			@Override
			public String GetTitle() {
				return reports.isEmpty() ? "" : reports.get(current).name;
			}
		};
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		if (requestCode >= REQUEST_IMAGE_FIRST && requestCode <= REQUEST_IMAGE_LAST && pickingField != null) {
			if (resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
				input(pickingField, data.getDataString());
			}
			pickingField = null;
		}
	}

	@Override
	public void dispose() {
		reports.clear();
		parent.removeView(caption);
	}

	// ---- user actions in the rendered report ----

	/** Types a value into a field of the current report; refused while input is off or in comment mode. */
	public boolean input(String field, String value) {
		return input(current, field, value);
	}

	private boolean input(int index, String field, String value) {
		if (!inputEnabled || commentMode || index < 0 || index >= reports.size() || !reports.get(index).inputs.containsKey(field)) {
			return false;
		}
		reports.get(index).inputs.put(field, value);
		getListener().OZEFormInputEventCommand(String.valueOf(index), field, "OnValueChanged", value);
		return true;
	}

	/** Puts the focus into (true) or out of (false) a field of the current report. */
	public void focus(String field, boolean on) {
		if (!reports.isEmpty() && reports.get(current).inputs.containsKey(field)) {
			getListener().OZEFormInputEventCommand(String.valueOf(current), field, on ? "OnFocus" : "OnKillFocus", "");
		}
	}

	/** Draws with the chosen pen on the current report; only in comment mode. */
	public boolean draw(String stroke) {
		if (!commentMode || reports.isEmpty()) {
			return false;
		}
		Report r = reports.get(current);
		r.memo += (r.memo.isEmpty() ? "" : "\n") + pen + ":" + stroke;
		return true;
	}

	/** Taps the thumbnail of a report. */
	public void tapThumbnail(int index) {
		getListener().OZUserActionCommand("Thumbnail", "{\"reportindex\":\"" + index + "\"}");
	}

	/** Taps a report in the tree view. */
	public void tapTree(int index) {
		getListener().OZUserActionCommand("Tree", "{\"reportname\":\"" + reports.get(index).name + "\"}");
	}

	/** Taps an image field: the gallery is asked for a picture, which fills the field on return. */
	public void pickImage(Activity activity, String field) {
		pickingField = field;
		activity.startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_IMAGE_FIRST);
	}

	public int getZoom() {
		return zoom;
	}

	public boolean isInputEnabled() {
		return inputEnabled;
	}

	public boolean isCommentMode() {
		return commentMode;
	}

	public String getPen() {
		return pen;
	}

	public int getPage() {
		return page;
	}
}
