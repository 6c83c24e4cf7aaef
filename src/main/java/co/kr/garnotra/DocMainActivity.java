/*
 * Hosts an OZReportViewer that shows one or more e-form reports, lets the user fill, annotate and
 * sign them, and sends the results to a server. onCreate reads the JSON in the XML intent extra
 * and fills five parallel per-form lists, either from a server response when tpcd is "1" or from
 * the extra itself. It then picks docType and builds the sliding menu, the button handlers and the
 * viewer from the parameter string made by getOzParams. When the viewer's listener has seen every
 * form load or fail, it filters the form names, builds ozFormStatusMap and rebuilds the menu.
 * Buttons move between reports, store drafts through updateReport, send all reports through
 * saveReport, or hand signed input back, and finishProcess sets the activity result. The two photo
 * reports keep their picture and page state in addPageJsonA/B and pageCountA/B, which the metadata
 * helpers write back into the report XML before each rebind.
 */
package co.kr.garnotra;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import co.kr.garnotra.adapter.MenuAdapter;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnClosedListener;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu.OnOpenedListener;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import oz.api.OZRTextBoxCmd;
import oz.api.OZReportAPI;
import oz.api.OZReportCommandListener;
import oz.api.OZReportViewer;

public class DocMainActivity extends Activity {

	/**
	 * Tags under which the alert, loading and confirm dialog fragments are shown.
	 * showLoadingDialog and dismissLoadingDialog find the loading dialog by its tag, so a loading
	 * dialog already added is reused rather than stacked.
	 */
	private final static String TAG_DIALOG_ALERT = "alert_dialog";
	private final static String TAG_DIALOG_LOAD = "load_dialog";
	private final static String TAG_DIALOG_CONFIRM = "confirm_dialog";

	private final static boolean LOG_FILE_CREATE_FLAG = false;
	/**
	 * Values of viewMode. setViewMode and several button handlers branch on them, and SIGN_MODE is
	 * chosen only when tpcd is "4".
	 */
	private final static int VIEW_MODE_EDIT = 10;
	private final static int VIEW_MODE_EXPLAIN_ULINE = 20;
	private final static int VIEW_MODE_PREVIEW = 30;
	private final static int SIGN_MODE = 2002;

	/**
	 * Error codes from OZErrorCommand that mark a form as failed. The form's index goes into
	 * ozFormErrorList, so the load-complete count can still be reached without that form.
	 */
	private final static String XML_PARSE_ERROR_CODE = "1020030014";
	private final static String OZR_NOT_FOUND_ERROR_CODE = "1020030013";

	private final static String UNDW_COMPL_CD = "UNDW_COMPL";
	private final static String PRPS_LIST_CD = "PRPS_LIST";

	/**
	 * finishProcess treats only SUCCESS specially. FINISH and EXIT both end with result code 2 and
	 * empty extras.
	 */
	private final static String FINISH_PROGRESS_SUCCESS = "SUCCESS";
	private final static String FINISH_PROGRESS_FINISH = "FINISH";
	private final static String FINISH_PROGRESS_EXIT = "EXIT";

	/* 입력체크 상태키 */
	public final static String STATUS_KEY_VALID_CHECK = "ozFormStatusMapKey_2000000011";
	/**
	 * Keys of the per-form HashMap stored in ozFormStatusMap. VALID_CHECK holds whether the viewer
	 * reports no invalid input for that form, and FOCUS marks the form currently shown.
	 */
	public final static String STATUS_KEY_FOCUS = "ozFormStatusMapKey_2000000012";

	/**
	 * Static, so it is shared by all instances. onCreate sets it to one DOC_TYPE_ARRAY entry, and
	 * setViewMode, inqOzFormStatusMap and the handlers branch on it.
	 */
	public static String docType;
	/**
	 * Index 0 is the general editable case. Index 1 is chosen when transYn is "Y" and callNm is
	 * "UNDW_COMPL". Index 2 is chosen when exactly one form is listed and transYn is not "Y".
	 */
	public final static String DOC_TYPE_ARRAY[] = {"___DOC_TYPE_A___", "___DOC_TYPE_B___", "___DOC_TYPE_C___"};
	/**
	 * Either "REAL" or "DEV", taken from the package name in onCreate. It picks which report
	 * server entry getOzParams and the rebind handlers write.
	 */
	public static String PUB_LEVEL;
	/**
	 * Seed for addPageJsonA and addPageJsonB. It has keys for the image page, the added-page list
	 * and five picture slots, iden_pic and iden_pic2 to iden_pic5, all empty.
	 */
	private final static String JSON_TAMPLETE = "{\"img_page\":\"\",\"add_page\":\"\",\"iden_pic\":\"\",\"iden_pic2\":\"\",\"iden_pic3\":\"\",\"iden_pic4\":\"\",\"iden_pic5\":\"\"}";
	static {
		// 네이티브 라이브러리 2종을 로딩한다.
		try
		{
			// Native libraries used by the viewer. A load failure is only logged, and class
			// initialisation continues.
			System.loadLibrary("skia_android");
			System.loadLibrary("ozrv");
		}
		catch (Throwable e)
		{
			Log.e("lib", e.getLocalizedMessage(), e);
		}

		// Both statics are reset whenever the class is initialised, and onCreate then overwrites
		// them.
		docType = "";
		PUB_LEVEL = "";
	}

	/**
	 * Built by setSlideMenu. onBackPressed and many handlers use it without a null check, which is
	 * why the catch in onCreate still builds it when reading the job failed.
	 */
	private SlidingMenu mSlideMenu;
	private ViewGroup viewGroup;
	/**
	 * Created in onCreate only when at least one form exists. Handlers query it through
	 * GetInformation and drive it through Script, and onDestroy closes and disposes it.
	 */
	private OZReportViewer viewer;
	private OZReportCommandListener listener;
	/**
	 * A 14-digit local timestamp from setStartTime, set only when the AFTER_PATH extra is missing
	 * or empty.
	 */
	public String startTime;

	private MenuAdapter mMenuAdapter;

	/**
	 * Starts in edit mode. Comment on/off, preview and preview close switch it, and setViewMode
	 * redraws the button bar from it.
	 */
	private int viewMode = VIEW_MODE_EDIT;
	/**
	 * Cleared when tpcd is "4". For doc type A, inqOzFormStatusMap keeps the preview button
	 * disabled while this is false.
	 */
	private boolean previewBtnViewFlag = true;
	/**
	 * Set by getOzParams only when more than one form is listed. setViewMode shows the back and
	 * next buttons only while these are true, so getOzParams must run before setViewMode.
	 */
	private boolean prevBtnViewFlag = false;
	private boolean nextBtnViewFlag = false;
	/**
	 * True exactly when transYn is "Y". When false, drafts are not stored and moves between
	 * reports skip the server call.
	 */
	private boolean saveLogicFlag = true;
	/**
	 * When set, finishProcess returns RESULT_FIRST_USER with a prps_no extra instead of code 0 on
	 * success.
	 */
	boolean prpsNoReturnFlag = false;
	/**
	 * Becomes true after the first successful updateReport. The exit and back prompts then say the
	 * work was stored as a draft instead of warning that it will be deleted.
	 */
	private boolean updateProc = false;
	
	/**
	 * A counter of loaded reports and a one-shot flag. OZProgressCommand uses them to run the
	 * post-load setup once, when loaded plus failed forms equals the form count.
	 */
	private int ozrLoadCount = 0;
	private boolean ozLoadInitFlag = false;
	/**
	 * Index of the form shown. It stays -1 until the load-complete setup sets it to 0, moveReport
	 * updates it, and the preview exit prompt reads the name at this index.
	 */
	public int ozFormFocusIdx = -1;

	/**
	 * Five parallel lists with one entry per form at the same index: server path, report file
	 * name, metadata XML, display name and hex-encoded compressed memo. After loading, only
	 * ozFormNmList is filtered by ozFormErrorList, and the other four keep their original indexes.
	 */
	private ArrayList<String> ozFormPathList = new ArrayList<String>();
	private ArrayList<String> ozFormFileNmList = new ArrayList<String>();
	private ArrayList<String> ozFormInfoList = new ArrayList<String>();
	private ArrayList<String> ozFormNmList = new ArrayList<String>();
	private ArrayList<String> ozFormMemoList = new ArrayList<String>();
	/**
	 * Indexes into ozFormFileNmList of forms whose load failed, filled by OZErrorCommand.
	 */
	private ArrayList<Integer> ozFormErrorList = new ArrayList<Integer>();
	/**
	 * Maps a form's position to a HashMap<String, Object> keyed by the STATUS_KEY constants. It is
	 * handed to MenuAdapter and filled after loading.
	 */
	private HashMap<Integer, Object> ozFormStatusMap = new HashMap<>();

	/**
	 * Net count of OnFocus minus OnKillFocus input events. Sliding and the slide button are
	 * enabled only while it is zero, and the decrement guard keeps it from going below zero.
	 */
	private int focusCnt = 0;
	/**
	 * Zoom bounds passed to the viewer and used by the expand and reduce buttons. thisZoomRatio
	 * moves in steps of 40, so from 120 it reaches 480 after nine expands and never leaves the
	 * range.
	 */
	private int maxZoonRatio = 480;
	private int minZoonRatio = 120;
	private int thisZoomRatio = minZoonRatio;

    // oz param 주요정보
    private String tpcd, prpsNo, prpsProgGrpCd, transYn, callNm, userId, deviceId;
	/**
	 * Live picture state for the two photo reports: A for 3270002002.ozr and B for 3270002009.ozr.
	 * getOzParams seeds them from metadata, and input events and saves copy viewer values into
	 * them. addPageNode and removePageNode write them back into the metadata before a rebind.
	 */
	private JSONObject addPageJsonA, addPageJsonB;
	/**
	 * The normalised form list from the intent. updateReport and saveReport resend it unless tpcd
	 * is "1".
	 */
	private JSONArray formtInfo;

	/**
	 * Number of picture pages on each photo report. The add and remove buttons keep it between 1
	 * and 5, and getOzParams derives it from the add_page node.
	 */
	private int pageCountA = 1;
	private int pageCountB = 1;

    /**
     * Shared between threads. A polling thread writes the ConnTask result, and the UI thread reads
     * it after join. The upload handler later reads the saveReport response from it to get
     * filePath.
     */
    private String connResMsg;

	// 하단 업로드 진행 상황
	private ProgressBar mUploadProgress;
	private TextView tvUploadProgress;

	/**
	 * Counts taps on the title, capped at 100. A long press after at least ten taps calls
	 * doEasterEgg.
	 */
	private int easterEggCount = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Maps the application's package name to PUB_LEVEL. Any package not listed falls back to
		// "DEV".
		HashMap<String, String> pubLevelMap = new HashMap<>();
		pubLevelMap.put("co.kr.telrivik.msfa", "REAL");
		pubLevelMap.put("co.kr.telrivik.msfadev", "DEV");

		if (pubLevelMap.containsKey(getBaseContext().getPackageName())) {
			DocMainActivity.PUB_LEVEL = pubLevelMap.get(getBaseContext().getPackageName());
		} else {
			DocMainActivity.PUB_LEVEL = "DEV";
		}

		/**
		 * 상태표시줄 제거
		 */
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Fullscreen flags are set together with the no-title request before setContentView,
		// because Android only accepts requestWindowFeature before content is set.
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// Hardware acceleration is requested only on API levels above 10.
		if (10 < Build.VERSION.SDK_INT) {
			getWindow().setFlags(
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
					WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
		}

		// Layout and view ids are looked up by name through findRes rather than through generated
		// R constants.
		setContentView(findRes("activity_doc_main", "layout"));
		viewGroup = (ViewGroup) findViewById(findRes("ozviewer_layout", "id"));

		/* Start Time 설정 */

		if (getIntent().getStringExtra("AFTER_PATH") != null
				&& !"".equals(getIntent().getStringExtra("AFTER_PATH"))) {
		} else {
			// The start time is recorded only for a fresh start, that is, when no AFTER_PATH extra
			// is given.
			startTime = setStartTime();
		}

		// 사진 추가 이미지 파라메터 초기화
		try {
			// Each photo report gets its own object built from the template, so picture state for
			// A and B never mixes.
			addPageJsonA = new JSONObject(JSON_TAMPLETE);
			addPageJsonB = new JSONObject(JSON_TAMPLETE);
		} catch (Exception e) { makeExceptionLog(e); }

		ConnTask selectTask;

		// Holds JSON text despite the extra's name. A missing or malformed value makes the
		// JSONObject constructor throw, which lands in the outer catch and shows the error dialog.
		String paramXML = getIntent().getStringExtra("XML");

		try {
			// XML 인텐트 파라메터(JSON 문자열) 파싱
			JSONObject JObj = new JSONObject(paramXML);
			// getJsonValue yields "" for a missing key, so absent fields become empty strings
			// here.
			tpcd = getJsonValue(JObj, "tpcd");
			prpsNo = getJsonValue(JObj, "prpsNo");
			prpsProgGrpCd = getJsonValue(JObj, "prpsProgGrpCd");
			transYn = getJsonValue(JObj, "transYn");
			callNm = getJsonValue(JObj, "callNm");
			// getJsonValue returns the array as text, which is parsed again here. An empty value
			// or the text "null" from a JSON null gives an empty array.
			formtInfo = isEmpty(getJsonValue(JObj, "formtInfo")) || "null".equals(getJsonValue(JObj, "formtInfo")) ?
							new JSONArray():
							new JSONArray(getJsonValue(JObj, "formtInfo"));
			userId = getJsonValue(JObj, "userId");
			deviceId = getJsonValue(JObj, "deviceId");
			// An empty transYn counts as "Y", so saving is on by default.
			transYn = isEmpty(transYn) ? "Y" : transYn;
			saveLogicFlag = !"Y".equals(transYn) ? false : true;

			// Fills defaults in each entry: an empty formtPath becomes "PP" and an empty complCtnt
			// becomes "". This way the list builders below always find both fields.
			for (int i = 0; i < formtInfo.length(); i++) {
				if (isEmpty(getJsonValue(formtInfo.getJSONObject(i), "formtPath"))) {
					formtInfo.getJSONObject(i).put("formtPath", "PP");
				}

				if (isEmpty(getJsonValue(formtInfo.getJSONObject(i), "complCtnt"))) {
					formtInfo.getJSONObject(i).put("complCtnt", "");
				}
			}

			// tpcd "1" fetches the forms from the server. The request body is built by string
			// concatenation, and the local String formtInfo shadows the field, so the field is
			// reached through this.formtInfo.
			if ("1".equals(tpcd)) {
				/* 서버에서 데이터 가져 오는 케이스 */
				String formtInfo = "";
				formtInfo += "{";
				formtInfo += "    \"XML\" : {";
				formtInfo += "        \"tpcd\" : \"" + tpcd + "\"";
				formtInfo += "        , \"prpsNo\" : \"" + prpsNo + "\"";
				formtInfo += "        , \"prpsProgGrpCd\" : \"" + prpsProgGrpCd + "\"";
				formtInfo += "        , \"formtInfo\" : " + this.formtInfo.toString();
				formtInfo += "        , \"transYn\" : \"" + transYn + "\"";
				formtInfo += "        , \"callNm\" : \"" + callNm + "\"";
				formtInfo += "        , \"userId\" : \"" + userId + "\"";
				formtInfo += "        , \"deviceId\" : \"" + deviceId + "\"";
				formtInfo += "    }";
				formtInfo += "}";

				selectTask = new ConnTask("pp/c105/selectFormt",
						new JSONObject(formtInfo));

				selectTask.execute();

				final ConnTask finalSelectTask = selectTask;
				// Polls the task with up to 11 get() calls, sleeping 2 seconds after each empty
				// result while delayCnt goes 2, 4 … 22, so about 22 seconds at most. Any exception
				// ends polling and leaves connResMsg as last set.
				Thread thr = new Thread(new Runnable() {
					@Override
					public void run() {
						int delayCnt = 0;
						while (delayCnt <= 20) {
							// Sleep 2 Sec
							delayCnt += 2;

							try {
								connResMsg = finalSelectTask.get();
                                if (isEmpty(connResMsg)) {
									Thread.sleep(2000);
								} else {
									break;
								}
                            } catch (Exception e) {
								makeExceptionLog(e);
								break;
							}
						}
					}
				});

				thr.start();

				try {
					// onCreate waits here for the poller, so the screen is built only after the
					// response arrives or polling gives up.
					thr.join();
					// A null or unmatched response makes the JSON parse throw. The catch logs it,
					// the lists stay empty, and the no-forms dialog below appears.
					String temp = getJsonPatternString(connResMsg);
					String headResult = new JSONObject(temp).getJSONObject("head").getString("result_code");
					String rtnCd = new JSONObject(temp).getJSONObject("body").getString("rtnCd");
					String rtnMsg = new JSONObject(temp).getJSONObject("body").getString("rtnMsg");

					// Success requires head.result_code "200" and body.rtnCd "000". Each entry of
					// formtInfoList then becomes one form, always under path "PP".
					if ("200".equals(headResult) && "000".equals(rtnCd)) {
						JSONArray jsonArray = new JSONObject(temp).getJSONObject("body").getJSONArray("formtInfoList");

						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject obj = new JSONObject(jsonArray.get(i).toString());
							String formtFileNm = getJsonValue(obj, "formtFileNm");//OZR파일
							String formtCtnt = getJsonValue(obj, "formtCtnt"); //MetaData
							String formtNm = getJsonValue(obj, "formtNm");//문서정보
							String complCtnt = getJsonValue(obj, "complCtnt"); //작성내용

							// Strips leading and trailing whitespace from the metadata.
							formtCtnt = formtCtnt.replaceAll("^\\s+", "").replaceAll("\\s+$", "");

							this.ozFormPathList.add("PP");
							this.ozFormFileNmList.add(formtFileNm);
							this.ozFormInfoList.add(formtCtnt.replaceAll("^\\s+", "").replaceAll("\\s+$", ""));
							this.ozFormNmList.add(formtNm);
							this.ozFormMemoList.add(complCtnt);
						}
					} else if ("888".equals(rtnCd)) {
						// 888 응답 시 메시지 출력 후 종료
						notifyMsg("알림", rtnMsg, new AlertDialogFragment.DialogListener() {
							public void onDialogPositiveClick(android.app.DialogFragment dialog) {
								thr.interrupt();
								finishProcess(FINISH_PROGRESS_EXIT);
							};
						});
					}

					thr.interrupt();

				} catch (Exception e) { makeExceptionLog(e); }
			} else if ("2".equals(tpcd)) {
				// tpcd "2" makes every entry of the intent's formtInfo a form, each with its own
				// path.
				for (int i = 0; i < this.formtInfo.length(); i++) {
					JSONObject obj = this.formtInfo.getJSONObject(i);
					String formtPath = getJsonValue(obj, "formtPath");
					String formtFileNm = getJsonValue(obj, "formtFileNm");
					String formtCtnt = getJsonValue(obj, "formtCtnt");
					String formtNm = getJsonValue(obj, "formtNm");
					String complCtnt = getJsonValue(obj, "complCtnt");

					formtCtnt = formtCtnt.replaceAll("^\\s+", "").replaceAll("\\s+$", "");

					this.ozFormPathList.add(formtPath);
					this.ozFormFileNmList.add(formtFileNm);
					this.ozFormInfoList.add(formtCtnt);
					this.ozFormNmList.add(formtNm);
					this.ozFormMemoList.add(complCtnt);
				}
			} else if ("3".equals(tpcd)) {
				// tpcd "3" uses only the first entry. An empty array throws here and goes to the
				// outer catch.
				JSONObject obj = this.formtInfo.getJSONObject(0);
				String formtPath = getJsonValue(obj, "formtPath");
				String formtFileNm = getJsonValue(obj, "formtFileNm");
				String formtCtnt = getJsonValue(obj, "formtCtnt");
				String formtNm = getJsonValue(obj, "formtNm");
				String complCtnt = getJsonValue(obj, "complCtnt");

				formtCtnt = formtCtnt.replaceAll("^\\s+", "").replaceAll("\\s+$", "");

				this.ozFormPathList.add(formtPath);
				this.ozFormFileNmList.add(formtFileNm);
				this.ozFormInfoList.add(formtCtnt);
				this.ozFormNmList.add(formtNm);
				this.ozFormMemoList.add(complCtnt);
			} else if ("4".equals(tpcd)) {
				// tpcd "4" builds the lists the same way as "2", then starts in SIGN_MODE with the
				// preview button held off.
				for (int i = 0; i < this.formtInfo.length(); i++) {
					JSONObject obj = this.formtInfo.getJSONObject(i);
					String formtPath = getJsonValue(obj, "formtPath");
					String formtFileNm = getJsonValue(obj, "formtFileNm");
					String formtCtnt = getJsonValue(obj, "formtCtnt");
					String formtNm = getJsonValue(obj, "formtNm");
					String complCtnt = getJsonValue(obj, "complCtnt");

					formtCtnt = formtCtnt.replaceAll("^\\s+", "").replaceAll("\\s+$", "");

					this.ozFormPathList.add(formtPath);
					this.ozFormFileNmList.add(formtFileNm);
					this.ozFormInfoList.add(formtCtnt);
					this.ozFormNmList.add(formtNm);
					this.ozFormMemoList.add(complCtnt);
				}

				this.previewBtnViewFlag = false;
				this.viewMode = SIGN_MODE;
			}

			// Examples: transYn "Y" with callNm "UNDW_COMPL" gives DOC_TYPE_ARRAY[1]. transYn "N"
			// with exactly one form gives [2]. transYn "N" with two forms gives [0].
			if ("Y".equals(transYn)) {
				this.docType = DOC_TYPE_ARRAY[("UNDW_COMPL".equals(callNm)) ? 1 : 0];
				;
			} else if (1 == this.ozFormFileNmList.size() && !"Y".equals(transYn)) {
				/**
				 * 미리보기 문서
				 * */
				this.docType = DOC_TYPE_ARRAY[2];
			} else {
				this.docType = DOC_TYPE_ARRAY[0];
			}

			// The order matters. setSlideMenu attaches the menu layout that holds lv_menu,
			// initEvent wires buttons on the attached views, and setMenuView needs lv_menu.
			// setSlideMenu leaves the menu open, and showContent closes it again.
			setSlideMenu();
			initEvent();
			setMenuView();
			mSlideMenu.showContent();

			if (0 < ozFormFileNmList.size()) {
				if (viewer != null) {
					viewer.Script("closeall");
					viewer.dispose();
					viewer = null;
				}

				// The listener must exist before createViewer, which also receives the parameter
				// string that getOzParams builds from the form lists.
				listener = getOZReportCommandListener();
				viewer = OZReportAPI.createViewer(viewGroup, listener, getOzParams());

				// Runs after getOzParams so the prev/next flags it sets are already in place.
				setViewMode();

				dismissLoadingDialog();

				// Doc type B uses the pen icons for the comment buttons.
				if (DOC_TYPE_ARRAY[1].equals(docType)) {
					ImageButton btnCommentOff = ((ImageButton) findViewById(findRes("btn_comment_off", "id")));
					ImageButton btnCommentOn = ((ImageButton) findViewById(findRes("btn_comment_on", "id")));
					btnCommentOff.setBackgroundResource(findRes("menu_on_writeoff", "drawable"));
					btnCommentOn.setBackgroundResource(findRes("menu_on_writeon", "drawable"));
				}
			} else {
				// With no forms, no viewer is created, and the dialog's OK ends with EXIT.
				setViewMode();

				notifyMsg("알림", "전자청약서 작성을 위한 문서 호출 중 에러가 발생 하였습니다.\nIT 담당자에게 문의하여 주세요.", new AlertDialogFragment.DialogListener() {
					public void onDialogPositiveClick(android.app.DialogFragment dialog) {
						finishProcess(FINISH_PROGRESS_EXIT);
					};
				});
			}

		} catch (Exception e) {
			// Any parsing or lookup failure in the steps above is first written to the exception
			// log file.
			makeExceptionLog(e);

			// A job that cannot be read still gets its screen, so its error shows and exit works.
			if (mSlideMenu == null) {
				setSlideMenu();
				initEvent();
				setMenuView();
				setViewMode();

				notifyMsg("알림", "전자청약서 작성을 위한 문서 호출 중 에러가 발생 하였습니다.\nIT 담당자에게 문의하여 주세요.", new AlertDialogFragment.DialogListener() {
					public void onDialogPositiveClick(android.app.DialogFragment dialog) {
						finishProcess(FINISH_PROGRESS_EXIT);
					};
				});
			}
		}
	}

	@Override
	public void onConfigurationChanged(Configuration config) {
		super.onConfigurationChanged(config);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Camera and gallery results belong to the viewer's image picker.
		if (viewer != null) {
			viewer.onActivityResult(this, requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onBackPressed() {
		// Back first closes an open menu. Only a press with the menu closed asks whether to
		// finish.
		if (mSlideMenu.isMenuShowing()) {
			mSlideMenu.showContent(true);
		} else {
			String notiMsg = "";

			// For types A and B, the prompt depends on whether a draft was stored. For type C it
			// names the focused form, or no name before loading ends. Any other type leaves the
			// message empty.
			if (DOC_TYPE_ARRAY[0].equals(docType) || DOC_TYPE_ARRAY[1].equals(docType)) {
				if (updateProc) {
					notiMsg = "지금까지 작성하신 문서는 중간저장 되었습니다. 전자문서 작성을 종료하시겠습니까?";
				} else {
					notiMsg = "전자문서 작성을 종료하시겠습니까? 지금까지 작성하신 모든 정보는 삭제처리 됩니다.";
				}
			} else if (DOC_TYPE_ARRAY[2].equals(docType)) {
				notiMsg = (ozFormFocusIdx < 0 ? "" : ozFormNmList.get(ozFormFocusIdx)) + " 미리보기를 종료하시겠습니까?";
			}

			notifyMsg("알림", notiMsg, new CommonDialogFragment.DialogListener() {
				@Override
				public void onDialogPositiveClick(android.app.DialogFragment dialog) {
					// FINISH is not SUCCESS, so finishProcess returns result code 2 with empty
					// extras.
					finishProcess(FINISH_PROGRESS_FINISH);
				}

				@Override
				public void onDialogNegativeClick(android.app.DialogFragment dialog) {
					dialog.dismiss();
				}
			});
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The viewer is closed and disposed before references are dropped. ozFormInfoList becomes
		// null here, so nothing may read it after destroy.
		if (viewer != null) {
			viewer.Script("closeall");
			viewer.dispose();
			viewer = null;
		}

		mSlideMenu = null;
		mMenuAdapter = null;

		viewGroup = null;

		ozFormInfoList = null;
		connResMsg = null;

		System.gc();
	}

	private void showLoadingDialog(boolean cancelAble) {
		showLoadingDialog(cancelAble, null);
	}

	/**
	 * A loading dialog already found by its tag is shown again as is. Arguments and cancelability
	 * are set only on a new one.
	 */
	private void showLoadingDialog(boolean cancelAble, final String argsValue) {
		LoadingDialogFragment loadFragment = (LoadingDialogFragment)getFragmentManager().findFragmentByTag(TAG_DIALOG_LOAD);

		if (loadFragment == null) {
			loadFragment = new LoadingDialogFragment();
			Bundle args = new Bundle();

			/* Set Args Value For Message */
			if (argsValue != null) {
				args.putString("MESSAGE", argsValue);
			}

			loadFragment.setArguments(args);
			loadFragment.setCancelable(cancelAble);
		}

		loadFragment.show(getFragmentManager(), TAG_DIALOG_LOAD);
	}

	/**
	 * Does nothing when no loading dialog has been added.
	 */
	private void dismissLoadingDialog() {
		LoadingDialogFragment loadFragment = (LoadingDialogFragment)getFragmentManager().findFragmentByTag(TAG_DIALOG_LOAD);
		if (loadFragment != null) {
			loadFragment.dismiss();
		}
	}

	/**
	 * Control 상시 이벤트 등록
	 * */
	private void initEvent() {
		((TextView)findViewById(findRes("tv_doc_name", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (100 > easterEggCount) easterEggCount += 1;
			}
		});

		((TextView)findViewById(findRes("tv_doc_name", "id"))).setOnLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				if (9 < easterEggCount) {
					doEasterEgg();
				}

				return true;
			}
		});

		// 사진첨부 페이지 추가
		((ImageButton)findViewById(findRes("btn_add_picture_page", "id"))).setOnClickListener(new OnClickListener() {
			// Adds one picture page to the current photo report, up to five. For example,
			// pageCountA 2 becomes 3 and addPageNode writes add_page "[2 3]". At 5 the count
			// stays, and the limit message shows instead of a rebind.
			@Override
			public void onClick(View v) {
				boolean addFlag = false;
				String inputJsonNode = "";
				
				// An empty index from the viewer is read as 0.
				String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");
				int reportIdx = isEmpty(reportIdxStr) ? 0 : Integer.parseInt(reportIdxStr);
				String reportName = ozFormFileNmList.get(reportIdx);

				// Only 3270002002.ozr and 3270002009.ozr have picture pages, so any other report
				// ignores the button.
				if ("3270002002.ozr".equals(reportName) || "3270002009.ozr".equals(reportName)) {
					if ("3270002002.ozr".equals(reportName)) {
						if (5 > pageCountA) {
							pageCountA++;
							addFlag = true;
						}

						inputJsonNode = addPageNode(ozFormInfoList.get(reportIdx), pageCountA);
					} else {
						if (5 > pageCountB) {
							pageCountB++;
							addFlag = true;
						}

						inputJsonNode = addPageNode(ozFormInfoList.get(reportIdx), pageCountB);
					}

					// Rebuilds the same single-report parameter string that getOzParams makes,
					// newline separated, so ReBind can reload this report with the edited
					// metadata.
					String params = "";
					if ("REAL".equals(DocMainActivity.PUB_LEVEL)) {
						params += "\nconnection.servlet=http://report.insurer.example/oz80/server";
					} else {
						params += "\nconnection.servlet=http://report-dev.insurer.example/oz80/server";
					}

					params += "\nconnection.reportname=/" + ozFormPathList.get(reportIdx) + "/" + ozFormFileNmList.get(reportIdx);
					params += "\nconnection.pcount=1";
					params += "\nconnection.args1=dc=" + inputJsonNode;

					// Finds the alternate report name. When both RPXINFO tags are present, the
					// text between them is split on commas, and the last piece containing
					// "subReport" is kept. For example, "<RPXINFO>a,subReportX</RPXINFO>" splits
					// on RPXINFO into "<", ">a,subReportX</" and ">". The middle part splits into
					// ">a" and "subReportX</", giving "subReportX".
					String rpxInfo = ozFormInfoList.get(reportIdx);
					int openIdx = rpxInfo.indexOf("<RPXINFO>");
					int closeIdx = rpxInfo.indexOf("</RPXINFO>");
					String alterREportName = "";

					if (openIdx > -1 && closeIdx > -1) {
						String ozrSubText[] = rpxInfo.split("RPXINFO");
						String subReportNameTemp[] = ozrSubText[1].split(",");
						Log.e("ozrSubText", ozrSubText[1]);

						for (int i = 0; i < subReportNameTemp.length; i++) {
							if (subReportNameTemp[i].indexOf("subReport") > -1) {
								alterREportName = subReportNameTemp[i].replace("</", "").trim();
								Log.e("subReportName444", alterREportName);
							}
						}
					}

					// Both branches append the same entry. Without an RPXINFO block, the name
					// after "PP/" is empty.
					if (openIdx > -1 && closeIdx > -1) {//Load
						params += "\nconnection.alternativereportname=" + "PP" + "/" + alterREportName;
					} else {//Unload
						params += "\nconnection.alternativereportname=" + "PP" + "/" + alterREportName;
					}

					// The memo is stored hex-encoded and compressed. decompressString turns it
					// back into text, or returns "" when the stored value is empty or has odd
					// length.
					params += "\nconnection.memodata=" + decompressString(ozFormMemoList.get(reportIdx));
					params += "\nconnection.autopageque=true";
					params += "\nviewer.external_functions_path=ozp://js/common.js";
					params += "\nviewer.minzoom=" + minZoonRatio;
					params += "\nviewer.maxzoom=" + maxZoonRatio;
					params += "\nviewer.progresscommand=true";
					params += "\nviewer.errorcommand=true";
					params += "\nviewer.useractioncommand=true";
					params += "\neform.inputeventcommand=true";
					params += "\nviewer.usetoolbar=false";
					params += "\nviewer.usemenubar=true";
					params += "\neform.signpad_type=dialog";
					params += "\neform.signpad_viewtype=fittoframe";
					params += "\neform.imagepicker_camera_iconposition=camera_top";

					params += "\nfont.fontnames=nanum,kdbb,kdbm,kdbr,kdbb2,kdbm2,kdbr2";
					params += "\nfont.nanum.name=나눔고딕";
					params += "\nfont.nanum.url=res://font/NanumGothic.ttf";
					params += "\nfont.kdbb.name=KDB고딕B_Pro";
					params += "\nfont.kdbb.url=res://font/KDBGothicB_Pro.ttf";
					params += "\nfont.kdbm.name=KDB고딕M_Pro";
					params += "\nfont.kdbm.url=res://font/KDBGothicM_Pro.ttf";
					params += "\nfont.kdbr.name=KDB고딕R_Pro";
					params += "\nfont.kdbr.url=res://font/KDBGothicR_Pro.ttf";
					params += "\nfont.kdbb2.name=KDB고딕B Pro";
					params += "\nfont.kdbb2.url=res://font/KDBGothicB Pro.ttf";
					params += "\nfont.kdbm2.name=KDB고딕M Pro";
					params += "\nfont.kdbm2.url=res://font/KDBGothicM Pro.ttf";
					params += "\nfont.kdbr2.name=KDB고딕R Pro";
					params += "\nfont.kdbr2.url=res://font/KDBGothicR Pro.ttf";

					// addFlag is true only when the counter moved, so a press at the limit reloads
					// nothing.
					if (("3270002002.ozr".equals(reportName) && addFlag) || ("3270002009.ozr".equals(reportName) && addFlag)) {
						viewer.ReBind(reportIdx, "data", params, "\n");

						notifyMsg("알림", "추가되었습니다.", new AlertDialogFragment.DialogListener() {
							public void onDialogPositiveClick(android.app.DialogFragment dialog) {
								dialog.dismiss();
							};
						});
					} else {
						notifyMsg("알림", "사진 촬영은 최대 5장까지 가능합니다.", new AlertDialogFragment.DialogListener() {
							public void onDialogPositiveClick(android.app.DialogFragment dialog) {
								dialog.dismiss();
							};
						});
					}
				}
			}
		});

		// 사진첨부 페이지 삭제
		((ImageButton)findViewById(findRes("btn_remove_picture_page", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The confirmation comes first, and the removal runs only from its positive
				// button.
				notifyMsg("알림", "삭제하시겠습니까?", new CommonDialogFragment.DialogListener() {
					@Override
					public void onDialogPositiveClick(android.app.DialogFragment dialog) {
						boolean addFlag = false;
						String inputJsonNode = "";

						String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");
						int reportIdx = isEmpty(reportIdxStr) ? 0 : Integer.parseInt(reportIdxStr);
						String reportName = ozFormFileNmList.get(reportIdx);

						if ("3270002002.ozr".equals(reportName) || "3270002009.ozr".equals(reportName)) {
							if ("3270002002.ozr".equals(reportName)) {
								// The counter never drops below 1. For example, pageCountA 3
								// becomes 2, and removePageNode writes add_page "[2]" and clears
								// iden_pic3 to iden_pic5.
								if (1 < pageCountA) {
									pageCountA--;
									addFlag = true;
								}

								inputJsonNode = removePageNode(ozFormInfoList.get(reportIdx), pageCountA);
							} else {
								if (1 < pageCountB) {
									pageCountB--;
									addFlag = true;
								}

								inputJsonNode = removePageNode(ozFormInfoList.get(reportIdx), pageCountB);
							}

							String params = "";
							if ("REAL".equals(DocMainActivity.PUB_LEVEL)) {
								params += "\nconnection.servlet=http://report.insurer.example/oz80/server";
							} else {
								params += "\nconnection.servlet=http://report-dev.insurer.example/oz80/server";
							}

							params += "\nconnection.reportname=/" + ozFormPathList.get(reportIdx) + "/" + ozFormFileNmList.get(reportIdx);
							params += "\nconnection.pcount=1";
							params += "\nconnection.args1=dc=" + inputJsonNode;

							String rpxInfo = ozFormInfoList.get(reportIdx);
							int openIdx = rpxInfo.indexOf("<RPXINFO>");
							int closeIdx = rpxInfo.indexOf("</RPXINFO>");
							String alterREportName = "";

							if (openIdx > -1 && closeIdx > -1) {
								String ozrSubText[] = rpxInfo.split("RPXINFO");
								String subReportNameTemp[] = ozrSubText[1].split(",");
								Log.e("ozrSubText", ozrSubText[1]);

								for (int i = 0; i < subReportNameTemp.length; i++) {
									if (subReportNameTemp[i].indexOf("subReport") > -1) {
										alterREportName = subReportNameTemp[i].replace("</", "").trim();
										Log.e("subReportName111", alterREportName);
									}
								}
							}

							if (openIdx > -1 && closeIdx > -1) {//Load
								params += "\nconnection.alternativereportname=" + "PP" + "/" + alterREportName;
							} else {//Unload
								params += "\nconnection.alternativereportname=" + "PP" + "/" + alterREportName;
							}

							params += "\nconnection.autopageque=true";
							params += "\nconnection.memodata=" + decompressString(ozFormMemoList.get(reportIdx));
							params += "\nviewer.external_functions_path=ozp://js/common.js";
							params += "\nviewer.minzoom=" + minZoonRatio;
							params += "\nviewer.maxzoom=" + maxZoonRatio;
							params += "\nviewer.progresscommand=true";
							params += "\nviewer.errorcommand=true";
							params += "\nviewer.useractioncommand=true";
							params += "\neform.inputeventcommand=true";
							params += "\nviewer.usetoolbar=false";
							params += "\nviewer.usemenubar=true";
							params += "\neform.signpad_type=dialog";
							params += "\neform.signpad_viewtype=fittoframe";
							params += "\neform.imagepicker_camera_iconposition=camera_top";

							params += "\nfont.fontnames=nanum,kdbb,kdbm,kdbr,kdbb2,kdbm2,kdbr2";
							params += "\nfont.nanum.name=나눔고딕";
							params += "\nfont.nanum.url=res://font/NanumGothic.ttf";
							params += "\nfont.kdbb.name=KDB고딕B_Pro";
							params += "\nfont.kdbb.url=res://font/KDBGothicB_Pro.ttf";
							params += "\nfont.kdbm.name=KDB고딕M_Pro";
							params += "\nfont.kdbm.url=res://font/KDBGothicM_Pro.ttf";
							params += "\nfont.kdbr.name=KDB고딕R_Pro";
							params += "\nfont.kdbr.url=res://font/KDBGothicR_Pro.ttf";
							params += "\nfont.kdbb2.name=KDB고딕B Pro";
							params += "\nfont.kdbb2.url=res://font/KDBGothicB Pro.ttf";
							params += "\nfont.kdbm2.name=KDB고딕M Pro";
							params += "\nfont.kdbm2.url=res://font/KDBGothicM Pro.ttf";
							params += "\nfont.kdbr2.name=KDB고딕R Pro";
							params += "\nfont.kdbr2.url=res://font/KDBGothicR Pro.ttf";

							// Rebinds only when a page was actually removed, and no message is
							// shown afterwards.
							if (("3270002002.ozr".equals(reportName) && addFlag) || ("3270002009.ozr".equals(reportName) && addFlag)) {
								viewer.ReBind(reportIdx, "data", params, "\n");
							}
						}
					}

					@Override
					public void onDialogNegativeClick(android.app.DialogFragment dialog) {
						dialog.dismiss();
					}
				});
			}
		});

		/*
		 * 하이라이터 선택 버튼 (PEN_ALL, HLPEN_ALL)
		 * */
		((ImageButton) findViewById(findRes("btn_comment_pen_select", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Doc type B uses the plain pen, and all other types use the highlighter.
				if (DOC_TYPE_ARRAY[1].equals(docType)) {
					viewer.Script("commentbar_pen_all");
				} else {
					viewer.Script("commentbar_highlightpen_all");
				}
			}
		});



		/*
		 * 주석기능 켜기
		 * */
		((ImageButton) findViewById(findRes("btn_comment_on", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only types A and B switch viewMode to the comment bar. Type C keeps its mode and
				// only receives the viewer scripts.
				if ((DOC_TYPE_ARRAY[0].equals(docType) ||
					DOC_TYPE_ARRAY[1].equals(docType))) {
					viewMode = VIEW_MODE_EXPLAIN_ULINE;
				}

				viewer.Script("mode_comment_all");

				if (DOC_TYPE_ARRAY[1].equals(docType)) {
					viewer.Script("commentbar_pen_all");
				} else {
					viewer.Script("commentbar_highlightpen_all");
				}

				setViewMode();
			}
		});

		/*
		 * 주석기능 끄기 (수정가능)
		 * */
		((ImageButton) findViewById(findRes("btn_comment_off", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// setViewMode hides the picture buttons. For type B they are shown again here when
				// the current report is one of the photo reports.
				if (DOC_TYPE_ARRAY[0].equals(docType) ||
					DOC_TYPE_ARRAY[1].equals(docType)) {
					viewMode = VIEW_MODE_EDIT;
					setViewMode();

					// 사진 버튼 제어
					String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");
					if (DOC_TYPE_ARRAY[1].equals(docType)) {
						if ("3270002002.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr))) || "3270002009.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr)))) {
							((LinearLayout)findViewById(findRes("layout_add_picture_page", "id"))).setVisibility(LinearLayout.VISIBLE);
							((LinearLayout)findViewById(findRes("layout_remove_picture_page", "id"))).setVisibility(LinearLayout.VISIBLE);
						} else {
							((LinearLayout)findViewById(findRes("layout_add_picture_page", "id"))).setVisibility(LinearLayout.GONE);
							((LinearLayout)findViewById(findRes("layout_remove_picture_page", "id"))).setVisibility(LinearLayout.GONE);
						}
					}
				} else if (DOC_TYPE_ARRAY[2].equals(docType)) {
					// Type C clears all comments when leaving comment mode.
					viewer.Script("commentbar_clear_all");
				}

				viewer.Script("mode_input_all");
			}
		});

		/*
		 * 주석기능 지우기
		 * */
		((ImageButton) findViewById(findRes("btn_comment_clear", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				viewer.Script("commentbar_clear_all");
			}
		});

		/*
		 * 주석기능 확대
		 * */
		((ImageButton) findViewById(findRes("btn_comment_expand", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// For example, 440 becomes 480. At 480 the value stays, and the viewer is told 480
				// again.
				if (thisZoomRatio < maxZoonRatio) {
					thisZoomRatio += 40;
				}

				viewer.Script("zoom_all=" + thisZoomRatio);
			}
		});

		/*
		 * 주석기능 축소
		 * */
		((ImageButton) findViewById(findRes("btn_comment_reduce", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (thisZoomRatio > minZoonRatio) {
					thisZoomRatio -= 40;
				}

				viewer.Script("zoom_all=" + thisZoomRatio);
			}
		});

		/*
		 * 미리보기 버튼
		 * */
		((ImageButton) findViewById(findRes("btn_preview", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Preview locks input and fixes the zoom at 60, jumps to the first report and
				// locks the sliding menu. The slide button stays hidden until preview closes.
				viewer.Script("disable_input_all");
				viewer.Script("minzoom_all=60");
				viewer.Script("maxzoom_all=60");
				viewer.Script("zoom_all=60");
				viewer.Script("mode_input_all");

				moveReport(0, 0);

				mSlideMenu.showContent();
				mSlideMenu.setSlidingEnabled(false);
				viewMode = VIEW_MODE_PREVIEW;
				setViewMode();

				Toast.makeText(DocMainActivity.this, "미리보기 입니다.", Toast.LENGTH_LONG).show();
				((ImageView)findViewById(findRes("btn_slide", "id"))).setVisibility(View.GONE);
			}
		});

		/*
		 * 미리보기 닫기 버튼
		 * */
		((ImageButton) findViewById(findRes("btn_preview_close", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Restores edit mode, input and the zoom bounds. It then re-shows the picture
				// buttons for a photo report, because setViewMode hid them.
				viewMode = VIEW_MODE_EDIT;
				setViewMode();

				mSlideMenu.setSlidingEnabled(true);

				viewer.Script("enable_input_all");
				viewer.Script("minzoom_all=" + minZoonRatio);
				viewer.Script("maxzoom_all=" + maxZoonRatio);
				viewer.Script("zoom_all=20");

				String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");
				int curReportIdx = Integer.parseInt(reportIdxStr);

				if ("3270002002.ozr".equals(ozFormFileNmList.get(curReportIdx)) || "3270002009.ozr".equals(ozFormFileNmList.get(curReportIdx))) {
					((LinearLayout)findViewById(findRes("layout_add_picture_page", "id"))).setVisibility(LinearLayout.VISIBLE);
					((LinearLayout)findViewById(findRes("layout_remove_picture_page", "id"))).setVisibility(LinearLayout.VISIBLE);
				}

				Toast.makeText(DocMainActivity.this, "서명모드 입니다.", Toast.LENGTH_LONG).show();
				((ImageView)findViewById(findRes("btn_slide", "id"))).setVisibility(View.VISIBLE);
			}
		});

		/*
		 * 종료 (A서식 / B서식 / C서식) 버튼
		 * */
		((ImageButton) findViewById(findRes("btn_exit", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Uses the same prompt rules as onBackPressed but ends with EXIT.
				String notiMsg = "";
				if (DOC_TYPE_ARRAY[0].equals(docType) || DOC_TYPE_ARRAY[1].equals(docType)) {
					if (updateProc) {
						notiMsg = "지금까지 작성하신 문서는 중간저장 되었습니다. 전자문서 작성을 종료하시겠습니까?";
					} else {
						notiMsg = "전자문서 작성을 종료하시겠습니까? 지금까지 작성하신 모든 정보는 삭제처리 됩니다.";
					}
				} else if (DOC_TYPE_ARRAY[2].equals(docType)) {
					notiMsg = (ozFormFocusIdx < 0 ? "" : ozFormNmList.get(ozFormFocusIdx)) + " 미리보기를 종료하시겠습니까?";
				}

				notifyMsg("알림", notiMsg, new CommonDialogFragment.DialogListener() {
					@Override
					public void onDialogPositiveClick(android.app.DialogFragment dialog) {
						finishProcess(FINISH_PROGRESS_EXIT);
					}

					@Override
					public void onDialogNegativeClick(android.app.DialogFragment dialog) {
						dialog.dismiss();
					}

				});

			}
		});

		/*
		 * 종료 (Preview) 버튼
		 * */
		((ImageButton) findViewById(findRes("btn_main_exit", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The exit button shown when transYn is not "Y". Its prompt names the focused
				// form.
				String message = (ozFormFocusIdx < 0 ? "" : ozFormNmList.get(ozFormFocusIdx)) + " 미리보기를 종료하시겠습니까?";
				notifyMsg("알림", message, new CommonDialogFragment.DialogListener() {
					@Override
					public void onDialogPositiveClick(android.app.DialogFragment dialog) {
						finishProcess(FINISH_PROGRESS_EXIT);
					}

					@Override
					public void onDialogNegativeClick(android.app.DialogFragment dialog) {
						dialog.dismiss();
					}
				});
			}
		});

		/*
		 * 중간저장 버튼
		 * */
		((ImageButton) findViewById(findRes("btn_update", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				((ImageButton) findViewById(findRes("btn_update", "id"))).setClickable(false);

				// Stores the current report as a draft. The button is unclickable during the call.
				// The bar shows it only when transYn is "Y" with more than one form, which is also
				// when saveLogicFlag is true and the button gets re-enabled.
				String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");
				int reportIdx = Integer.parseInt(reportIdxStr);
				String reportName = ozFormFileNmList.get(reportIdx);

				String inputJson = "";

				// For a photo report, the whole addPageJson object is sent as Input after the
				// viewer's current img_page is copied into it. Picture slots and add_page travel
				// with it.
				if ("3270002002.ozr".equals(reportName)) {
					try {
						JSONObject inputJObj = new JSONObject(viewer.GetInformation("INPUT_JSON_AT=" + reportIdxStr));
						addPageJsonA.put("img_page", getJsonValue(inputJObj, "img_page"));
						inputJson = addPageJsonA.toString();
					} catch (Exception e) {
						makeExceptionLog(e);
					}
				} else if ("3270002009.ozr".equals(reportName)) {
					try {
						JSONObject inputJObj = new JSONObject(viewer.GetInformation("INPUT_JSON_AT=" + reportIdxStr));
						addPageJsonB.put("img_page", getJsonValue(inputJObj, "img_page"));
						inputJson = addPageJsonB.toString();
					} catch (Exception e) {
						makeExceptionLog(e);
					}
				} else {
					inputJson = viewer.GetInformation("INPUT_JSON_AT=" + reportIdxStr);
				}

				// Builds the text of a one-element JSON array with the display name, the Input
				// JSON (or "" when empty) and the memo compressed and hex-encoded by
				// compressString.
				String updateReportInfo = "";
				updateReportInfo += "[{";
				updateReportInfo += "\t    \"ReportDisplayName\" : \"" + ozFormFileNmList.get(Integer.parseInt(reportIdxStr)) + "\"";
				updateReportInfo += "\t    , \"Input\" : " + (isEmpty(inputJson) ? "\"\"" : inputJson);
				updateReportInfo += "\t    , \"complCtnt\" : \"" + compressString(viewer.GetInformation("MEMO_DATA_AT=" + reportIdxStr)) + "\"";
				updateReportInfo += "}]";

				if (saveLogicFlag) {
					// updateReport shows the given message on success and its own failure detail
					// otherwise.
					updateReport(updateReportInfo, "중간저장 되었습니다.");
					((ImageButton) findViewById(findRes("btn_update", "id"))).setClickable(true);
				}
			}
		});

		/*
		 * 전송 (저장하기) 버튼
		 * */
		((ImageButton) findViewById(findRes("btn_send", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Lists indexes 0 to n-1 over the filtered name list. validCheckReport with false
				// passes only when every report returns no invalid info, and doc type B is sent
				// without this check.
				int[] reportIdxNumList = new int[ozFormNmList.size()];

				for (int i = 0; i < ozFormNmList.size(); i++) {
					reportIdxNumList[i] = i;
				}

				if (validCheckReport(reportIdxNumList, false) || DOC_TYPE_ARRAY[1].equals(docType)) {
					notifyMsg("알림", "문서를 서버로 전송 합니다.", new CommonDialogFragment.DialogListener() {
						@Override
						public void onDialogPositiveClick(android.app.DialogFragment dialog) {
							JSONArray inputJArr = null;
							try {
								// The viewer returns one input object per report. Each gets its
								// compressed memo as complCtnt, and the photo reports get Input
								// replaced by their addPageJson object.
								inputJArr = new JSONArray(viewer.GetInformation("INPUT_JSON_ALL_GROUP_BY_REPORT"));

								for (int i = 0; i < inputJArr.length(); i++) {
									JSONObject inputObj = inputJArr.getJSONObject(i);
									inputObj.put("complCtnt", compressString(viewer.GetInformation("MEMO_DATA_AT=" + i)));
									String reportName = ozFormFileNmList.get(i);
									JSONObject inputJObj;

									if ("3270002002.ozr".equals(reportName)) {
										try {
											inputJObj = new JSONObject(viewer.GetInformation("INPUT_JSON_AT=" + i));
											addPageJsonA.put("img_page", getJsonValue(inputJObj, "img_page"));
											inputObj.put("Input", addPageJsonA);
										} catch (Exception e) {
											makeExceptionLog(e);
										}
									} else if ("3270002009.ozr".equals(reportName)) {
										try {
											inputJObj = new JSONObject(viewer.GetInformation("INPUT_JSON_AT=" + i));
											addPageJsonB.put("img_page", getJsonValue(inputJObj, "img_page"));
											inputObj.put("Input", addPageJsonB);
										} catch (Exception e) {
											makeExceptionLog(e);
										}
									}
								}
							} catch (JSONException e) {
								makeExceptionLog(e);
							}

							if (saveLogicFlag) {
								// Once saveReport succeeds, the screen switches to the upload
								// layout and the menu is locked.
								if (saveReport(inputJArr.toString())) {
									setContentView(findRes("main_upload", "layout"));

									mUploadProgress = (ProgressBar)findViewById(findRes("pb_upload", "id"));
									tvUploadProgress = (TextView)findViewById(findRes("tv_upload_progress", "id"));
									mUploadProgress.setMax(100);

									mSlideMenu.setSlidingEnabled(false);

									// The handler is created on the UI thread inside the dialog
									// callback, so handleMessage updates the views there. At 100
									// it reads filePath from the body of the saveReport response
									// and finishes with SUCCESS.
									final Handler handler = new Handler() {
										@Override
										public void handleMessage(Message msg) {
											if (msg.what == 100001) {
												String tempVal = String.valueOf(msg.obj);
												mUploadProgress.setProgress(Integer.parseInt(tempVal));
												tvUploadProgress.setText(tempVal + " %");

												if ("100".equals(tempVal)) {
													try {
														String temp = getJsonPatternString(connResMsg);
														String filePath = getJsonValue(new JSONObject(temp).getJSONObject("body"), "filePath");
														finishProcess(FINISH_PROGRESS_SUCCESS, "{\"filePath\" : \"" + filePath +"\"}");
													} catch (JSONException e) {
														makeExceptionLog(e);
													}
												}
											}
										}
									};

									// The progress shown is timed, not measured. Three messages
									// one second apart carry 33, 66 and 100, from integer division
									// such as 200 / 3 = 66. The thread is marked as a daemon.
									Thread thread = new Thread(new Runnable() {
										@Override
										public void run() {
											int index = 0;
											while (index < 3) {
												// Sleep 1 Sec
												index++;

												try {
													Message msg = new Message();
													msg.what = 100001;
													msg.obj = String.valueOf(Math.round(index * 100 / 3));
													handler.sendMessage(msg);

													Thread.sleep(1000);
												} catch (Exception e) {
													makeExceptionLog(e);
													break;
												}
											}
										}
									});

									thread.setDaemon(true);
									thread.start();
								}
							}
						}

						@Override
						public void onDialogNegativeClick(android.app.DialogFragment dialog) {
							dialog.dismiss();
						}
					});
				} else {
					notifyMsg("알림", "필수 항목을 모두 작성해 주세요.", new AlertDialogFragment.DialogListener() {
						public void onDialogPositiveClick(android.app.DialogFragment dialog) {
							dialog.dismiss();
						};
					});
				}
			}
		});

		/*
		 * 이전 문서 버튼
		 * */
		((ImageButton) findViewById(findRes("btn_report_back", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty index skips the move. The status map is refreshed before moving so the
				// menu shows current validity.
				String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");
				if(!"".equals(reportIdxStr)) {
					int reportIdx = Integer.parseInt(reportIdxStr);
					inqOzFormStatusMap();
					if (!moveReport(reportIdx, -1)) {
						Toast toast = Toast.makeText(DocMainActivity.this, "처음 문서입니다.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}
				}
			}
		});

		/*
		 * 다음 문서 버튼
		 * */
		((ImageButton) findViewById(findRes("btn_report_next", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// In edit mode, the current report must pass validation before it is stored and
				// the next one shown, and type B skips that check. In preview and comment modes
				// the button just moves.
				if (viewMode == VIEW_MODE_EDIT) {
					String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");

					if (!"".equals(reportIdxStr)) {
						String invalidInfoJson = viewer.GetInformation("INVALID_INFO_JSON_AT=" + reportIdxStr);
						// The first PageIndex with invalid input, or "-1" when there is none or
						// the JSON cannot be read.
						String targetPage = validTargetPage(invalidInfoJson);

						((ImageButton) findViewById(findRes("btn_report_next", "id"))).setClickable(false);

						if (invalidInfoJson.isEmpty() || DOC_TYPE_ARRAY[1].equals(docType)) {
							int reportIdx = Integer.parseInt(reportIdxStr);
							inqOzFormStatusMap();

							String inputJson = "";
							if ("3270002002.ozr".equals(ozFormFileNmList.get(reportIdx))) {
								try {
									JSONObject inputJObj = new JSONObject(viewer.GetInformation("INPUT_JSON_AT=" + reportIdx));
									addPageJsonA.put("img_page", getJsonValue(inputJObj, "img_page"));
									inputJson = addPageJsonA.toString();
								} catch (Exception e) {
									makeExceptionLog(e);
								}
							} else if ("3270002009.ozr".equals(ozFormFileNmList.get(reportIdx))) {
								try {
									JSONObject inputJObj = new JSONObject(viewer.GetInformation("INPUT_JSON_AT=" + reportIdx));
									addPageJsonB.put("img_page", getJsonValue(inputJObj, "img_page"));
									inputJson = addPageJsonB.toString();
								} catch (Exception e) {
									makeExceptionLog(e);
								}
							} else {
								inputJson = viewer.GetInformation("INPUT_JSON_AT=" + reportIdx);
							}
							
							String updateReportInfo = "";
							updateReportInfo += "[{";
							updateReportInfo += "\t    \"ReportDisplayName\" : \"" + ozFormFileNmList.get(reportIdx) + "\"";
							updateReportInfo += "\t    , \"Input\" : " + (isEmpty(inputJson) ? "\"\"" : inputJson);
							updateReportInfo += "\t    , \"complCtnt\" : \"" + compressString(viewer.GetInformation("MEMO_DATA_AT=" + reportIdx)) + "\"";
							updateReportInfo += "}]";

							if (saveLogicFlag) {
								// With saving on, the move happens only after updateReport
								// succeeds. A failure leaves the user on this report with
								// updateReport's failure dialog.
								if (updateReport(updateReportInfo)) {
									if (!moveReport(reportIdx, 1)) {
										Toast toast = Toast.makeText(DocMainActivity.this, "마지막 문서입니다.", Toast.LENGTH_LONG);
										toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
										toast.show();
									}
								}
							} else {
								if (!moveReport(reportIdx, 1)) {
									Toast toast = Toast.makeText(DocMainActivity.this, "마지막 문서입니다.", Toast.LENGTH_LONG);
									toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
									toast.show();
								}
							}

						} else {
							// Jumps to the first page with invalid input, then calls the viewer's
							// validity check on this report.
							if (!"-1".equals(targetPage)) {
								viewer.Script("movepage=" + targetPage);
							}

							viewer.GetInformation("INPUT_CHECK_VALIDITY_AT=" + reportIdxStr);
						}

						((ImageButton) findViewById(findRes("btn_report_next", "id"))).setClickable(true);
					}
				} else if (viewMode == VIEW_MODE_PREVIEW || viewMode == VIEW_MODE_EXPLAIN_ULINE) {
					String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");
					int reportIdx = Integer.parseInt(reportIdxStr);

					if (!moveReport(reportIdx, 1)) {
						Toast toast = Toast.makeText(DocMainActivity.this, "마지막 문서입니다.", Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					} else {
						// After a successful move, the new report opens at page 1.
						viewer.Script("movepage=1");
					}
				}
			}
		});

		/*
		 * 서명저장 버튼 (SendSign)
		 * */
		((ImageButton) findViewById(findRes("btn_send_sign", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Returns the current report's input to the caller when it has no invalid input:
				// result code 0, ResultCode SUCCESS, and the input JSON in ResultXML.
				try {
					String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");

					if (!"".equals(reportIdxStr)) {
						String invalidInfoJson = viewer.GetInformation("INVALID_INFO_JSON_AT=" + reportIdxStr);
						String targetPage = validTargetPage(invalidInfoJson);

						((ImageButton) findViewById(findRes("btn_send_sign", "id"))).setClickable(false);

						if (invalidInfoJson.isEmpty()) {
							Intent intent = getIntent();
							intent.putExtra("ResultCode", FINISH_PROGRESS_SUCCESS);
							intent.putExtra("ResultXML", viewer.GetInformation("INPUT_JSON_AT=" + reportIdxStr));
							DocMainActivity.this.setResult(0, intent);
							finish();
						} else {
							if (!"-1".equals(targetPage)) {
								viewer.Script("movepage=" + targetPage);
							}

							viewer.GetInformation("INPUT_CHECK_VALIDITY_AT=" + reportIdxStr);
						}

						((ImageButton) findViewById(findRes("btn_send_sign", "id"))).setClickable(true);
					}
				} catch (Exception e) {
					((ImageButton) findViewById(findRes("btn_send_sign", "id"))).setClickable(true);
					makeExceptionLog(e);
				}
			}
		});

	}

	@SuppressWarnings("deprecation")
	private void setSlideMenu() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);

		@SuppressWarnings("deprecation")
		int screenWidth = dm.widthPixels;
		// The menu width is the menu_width dimension plus 6 pixels, and the content keeps the rest
		// of the screen. For example, a screen 1200 px wide with a 300 px dimension gives an
		// offset of 1200 − 306 = 894.
		int menuWidth = getResources().getDimensionPixelSize(findRes("menu_width", "dimen")) + 6;

		mSlideMenu = new SlidingMenu(this);
		mSlideMenu.setMode(SlidingMenu.LEFT);
		mSlideMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
		mSlideMenu.setShadowWidthRes(findRes("shadow_width", "dimen"));
		mSlideMenu.setFadeDegree(0f);
		mSlideMenu.attachToActivity(this, SlidingMenu.SLIDING_WINDOW);
		mSlideMenu.setMenu(findRes("main_menu", "layout"));
		mSlideMenu.setBehindOffset(screenWidth - menuWidth);
		mSlideMenu.setBehindScrollScale(0.2f);
		// Opens with the menu shown, and onCreate closes it right after.
		mSlideMenu.showMenu(true);

		((ImageView)findViewById(findRes("btn_slide", "id"))).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The slide button does nothing in preview.
				if (viewMode == VIEW_MODE_PREVIEW) {
					return;
				} else {
					if (!mSlideMenu.isMenuShowing()) {
						mSlideMenu.showMenu(true);
					} else {
						mSlideMenu.showContent();
					}
				}
			}
		});

		// Both open callbacks refresh the adapter so the menu shows the latest ozFormStatusMap
		// values.
		mSlideMenu.setOnOpenedListener(new OnOpenedListener() {
			@Override
			public void onOpened() {
				mMenuAdapter.notifyDataSetChanged();
			}
		});

		mSlideMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
			@Override
			public void onOpen() {
				mMenuAdapter.notifyDataSetChanged();
			}
		});
	}

	/**
	 * Called from onCreate and again after loading, when ozFormNmList has been replaced by the
	 * filtered list. A new MenuAdapter is built each time so it holds the current list and map.
	 */
	private void setMenuView() {
		ListView menuListView = (ListView) findViewById(findRes("lv_menu", "id"));
		menuListView.setDividerHeight(0);
		menuListView.setDivider(null);

		mMenuAdapter = new MenuAdapter(getBaseContext(), ozFormNmList, ozFormStatusMap);

		menuListView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, final View itemView, final int position, long id) {
				// Tapping a form first stores the current report like the next button, without
				// validation, then moves to the tapped position. With saving on, a failed store
				// keeps the user where they are.
				String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");
				String inputJson = "";

				if ("3270002002.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr)))) {
					try {
						JSONObject inputJObj = new JSONObject(viewer.GetInformation("INPUT_JSON_AT=" + reportIdxStr));
						addPageJsonA.put("img_page", getJsonValue(inputJObj, "img_page"));
						inputJson = addPageJsonA.toString();
					} catch (Exception e) {
						makeExceptionLog(e);
					}
				} else if ("3270002009.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr)))) {
					try {
						JSONObject inputJObj = new JSONObject(viewer.GetInformation("INPUT_JSON_AT=" + reportIdxStr));
						addPageJsonB.put("img_page", getJsonValue(inputJObj, "img_page"));
						inputJson = addPageJsonB.toString();
					} catch (Exception e) {
						makeExceptionLog(e);
					}
				} else {
					inputJson = viewer.GetInformation("INPUT_JSON_AT=" + reportIdxStr);
				}

				String updateReportInfo = "";
				updateReportInfo += "[{";
				updateReportInfo += "\t    \"ReportDisplayName\" : \"" + ozFormFileNmList.get(Integer.parseInt(reportIdxStr)) + "\"";
				updateReportInfo += "\t    , \"Input\" : " + (isEmpty(inputJson) ? "\"\"" : inputJson);
				updateReportInfo += "\t    , \"complCtnt\" : \"" + compressString(viewer.GetInformation("MEMO_DATA_AT=" + reportIdxStr)) + "\"";
				updateReportInfo += "}]";

				if (saveLogicFlag) {
					if (updateReport(updateReportInfo)) {
						Toast.makeText(DocMainActivity.this, "중간저장 되었습니다.", Toast.LENGTH_LONG).show();
						moveReport(position, 0);
					}
				} else {
					moveReport(position, 0);
				}

				// A one-shot closed listener that removes itself on the first close.
				mSlideMenu.setOnClosedListener(new OnClosedListener() {
					@Override
					public void onClosed() {
						mSlideMenu.setOnClosedListener(null);
					}
				});
			};
		});

		menuListView.setAdapter(mMenuAdapter);
	}

	/**
	 * 메뉴에 따른 화면 세팅
	 * */
	private void setViewMode() {
		// Hides all sixteen bar layouts, then shows the set for the current docType and viewMode,
		// and types A and B get the same sets. Callers that need the picture buttons must show
		// them again afterwards.
		LinearLayout layoutBack = (LinearLayout) findViewById(findRes("layout_report_back", "id"));
		LinearLayout layoutNext = (LinearLayout) findViewById(findRes("layout_report_next", "id"));
		LinearLayout layoutUpdate = (LinearLayout) findViewById(findRes("layout_update", "id"));
		LinearLayout layoutSave = (LinearLayout) findViewById(findRes("layout_save", "id"));
		LinearLayout layoutMainExit = (LinearLayout) findViewById(findRes("layout_main_exit", "id"));
		LinearLayout layoutPreview = (LinearLayout) findViewById(findRes("layout_preview", "id"));
		LinearLayout layoutPreviewClose = (LinearLayout) findViewById(findRes("layout_preview_close", "id"));
		LinearLayout layoutPenSelect = (LinearLayout) findViewById(findRes("layout_comment_pen_select", "id"));
		LinearLayout layoutCommentOn = (LinearLayout) findViewById(findRes("layout_comment_on", "id"));
		LinearLayout layoutCommentOff = (LinearLayout) findViewById(findRes("layout_comment_off", "id"));
		LinearLayout layoutCommentClear = (LinearLayout) findViewById(findRes("layout_comment_clear", "id"));
		LinearLayout layoutCommentExpand = (LinearLayout) findViewById(findRes("layout_comment_expand", "id"));
		LinearLayout layoutCommentReduce = (LinearLayout) findViewById(findRes("layout_comment_reduce", "id"));
		LinearLayout layoutSaveSign = (LinearLayout) findViewById(findRes("layout_save_sign", "id"));

		LinearLayout layoutAddPicture = (LinearLayout) findViewById(findRes("layout_add_picture_page", "id"));
		LinearLayout layoutRemovePicture = (LinearLayout) findViewById(findRes("layout_remove_picture_page", "id"));

		layoutBack.setVisibility(LinearLayout.GONE);
		layoutNext.setVisibility(LinearLayout.GONE);
		layoutUpdate.setVisibility(LinearLayout.GONE);
		layoutSave.setVisibility(LinearLayout.GONE);
		layoutMainExit.setVisibility(LinearLayout.GONE);
		layoutPreview.setVisibility(LinearLayout.GONE);
		layoutPreviewClose.setVisibility(LinearLayout.GONE);
		layoutPenSelect.setVisibility(LinearLayout.GONE);
		layoutCommentOn.setVisibility(LinearLayout.GONE);
		layoutCommentOff.setVisibility(LinearLayout.GONE);
		layoutCommentClear.setVisibility(LinearLayout.GONE);
		layoutCommentExpand.setVisibility(LinearLayout.GONE);
		layoutCommentReduce.setVisibility(LinearLayout.GONE);
		layoutSaveSign.setVisibility(LinearLayout.GONE);
		layoutAddPicture.setVisibility(LinearLayout.GONE);
		layoutRemovePicture.setVisibility(LinearLayout.GONE);

		if (DOC_TYPE_ARRAY[0].equals(docType)) {
			switch (viewMode) {
			case VIEW_MODE_EDIT: // 수정가능
				if (prevBtnViewFlag) {
					layoutBack.setVisibility(LinearLayout.VISIBLE);
				}
				if (nextBtnViewFlag) {
					layoutNext.setVisibility(LinearLayout.VISIBLE);
				}

				layoutCommentOn.setVisibility(LinearLayout.VISIBLE);

				// The draft button needs more than one form. The send button shows whenever
				// transYn is "Y", and otherwise only the exit button shows.
				if ("Y".equals(transYn)) {
					if (1 < ozFormFileNmList.size()) {
						layoutUpdate.setVisibility(LinearLayout.VISIBLE);
					}

					layoutSave.setVisibility(LinearLayout.VISIBLE);
				} else {
					layoutMainExit.setVisibility(LinearLayout.VISIBLE);
				}

				break;
			case VIEW_MODE_EXPLAIN_ULINE: // 필기 or 기입

				layoutPenSelect.setVisibility(LinearLayout.VISIBLE);
				layoutCommentOff.setVisibility(LinearLayout.VISIBLE);
				layoutCommentClear.setVisibility(LinearLayout.VISIBLE);
				layoutCommentExpand.setVisibility(LinearLayout.VISIBLE);
				layoutCommentReduce.setVisibility(LinearLayout.VISIBLE);

				break;
			case VIEW_MODE_PREVIEW: // 미리보기

				if (prevBtnViewFlag) {
					layoutBack.setVisibility(LinearLayout.VISIBLE);
				}
				if (nextBtnViewFlag) {
					layoutNext.setVisibility(LinearLayout.VISIBLE);
				}

				layoutPreview.setVisibility(LinearLayout.VISIBLE);
				layoutPreviewClose.setVisibility(LinearLayout.VISIBLE);

				if ("Y".equals(transYn)) {
					layoutSave.setVisibility(LinearLayout.VISIBLE);
				} else {
					layoutMainExit.setVisibility(LinearLayout.VISIBLE);
				}

				break;
			case SIGN_MODE: // 날인가능

				layoutSaveSign.setVisibility(LinearLayout.VISIBLE);

				break;
			default:
				break;
			}

		} else if (DOC_TYPE_ARRAY[1].equals(docType)) {
			switch (viewMode) {
			case VIEW_MODE_EDIT: // 수정가능

				if (prevBtnViewFlag) {
					layoutBack.setVisibility(LinearLayout.VISIBLE);
				}
				if (nextBtnViewFlag) {
					layoutNext.setVisibility(LinearLayout.VISIBLE);
				}

				layoutCommentOn.setVisibility(LinearLayout.VISIBLE);

				if ("Y".equals(transYn)) {
					if (1 < ozFormFileNmList.size()) {
						layoutUpdate.setVisibility(LinearLayout.VISIBLE);
					}

					layoutSave.setVisibility(LinearLayout.VISIBLE);
				} else {
					layoutMainExit.setVisibility(LinearLayout.VISIBLE);
				}

				break;
			case VIEW_MODE_EXPLAIN_ULINE: // 필기 or 기입

				layoutPenSelect.setVisibility(LinearLayout.VISIBLE);
				layoutCommentOff.setVisibility(LinearLayout.VISIBLE);
				layoutCommentClear.setVisibility(LinearLayout.VISIBLE);
				layoutCommentExpand.setVisibility(LinearLayout.VISIBLE);
				layoutCommentReduce.setVisibility(LinearLayout.VISIBLE);

				break;
			case VIEW_MODE_PREVIEW: // 미리보기

				if (prevBtnViewFlag) {
					layoutBack.setVisibility(LinearLayout.VISIBLE);
				}
				if (nextBtnViewFlag) {
					layoutNext.setVisibility(LinearLayout.VISIBLE);
				}

				layoutPreview.setVisibility(LinearLayout.VISIBLE);
				layoutPreviewClose.setVisibility(LinearLayout.VISIBLE);

				if ("Y".equals(transYn)) {
					layoutSave.setVisibility(LinearLayout.VISIBLE);
				} else {
					layoutMainExit.setVisibility(LinearLayout.VISIBLE);
				}

				break;
			case SIGN_MODE: // 날인가능

				layoutSaveSign.setVisibility(LinearLayout.VISIBLE);

				break;
			default:
				break;
			}
		} else if (DOC_TYPE_ARRAY[2].equals(docType)) {
			// Type C has no back or next buttons and shows both comment buttons in edit mode.
			switch (viewMode) {
			case VIEW_MODE_EDIT: // 수정가능
				layoutCommentOn.setVisibility(LinearLayout.VISIBLE);
				layoutCommentOff.setVisibility(LinearLayout.VISIBLE);

				if ("Y".equals(transYn)) {
					if (1 < ozFormFileNmList.size()) {
						layoutUpdate.setVisibility(LinearLayout.VISIBLE);
					}

					layoutSave.setVisibility(LinearLayout.VISIBLE);
				} else {
					layoutMainExit.setVisibility(LinearLayout.VISIBLE);
				}

				break;

			case VIEW_MODE_PREVIEW: // 미리보기

				layoutPreview.setVisibility(LinearLayout.VISIBLE);
				layoutPreviewClose.setVisibility(LinearLayout.VISIBLE);

				if ("Y".equals(transYn)) {
					layoutSave.setVisibility(LinearLayout.VISIBLE);
				} else {
					layoutMainExit.setVisibility(LinearLayout.VISIBLE);
				}

				break;
			case SIGN_MODE:

				layoutSaveSign.setVisibility(LinearLayout.VISIBLE);

			default:
				break;
			}
		}
	}

	/**
	 * The extras go onto the launching intent. SUCCESS returns ResultCode and a ResultXML with an
	 * empty filePath, under code 0 (the value of RESULT_CANCELED), or under RESULT_FIRST_USER when
	 * prpsNoReturnFlag is set. Any other code returns code 2 with empty extras.
	 */
	private void finishProcess(String code) {
		dismissLoadingDialog();

		Intent intent = getIntent();

		if (FINISH_PROGRESS_SUCCESS.equals(code)) {
			intent.putExtra("ResultCode", code);
			intent.putExtra("ResultXML", "{\"filePath\" : \"\"}");
			
			if (prpsNoReturnFlag) {
				intent.putExtra("prps_no", "");
				setResult(RESULT_FIRST_USER, intent);
			} else {
				setResult(0, intent);
			}
		} else {
			intent.putExtra("ResultCode", "");
			intent.putExtra("ResultXML", "");

			setResult(2, intent);
		}
		finish();
	}

	/**
	 * Works like the one-argument form but passes resultXML through on SUCCESS. The upload handler
	 * uses it to return the saved file path.
	 */
	private void finishProcess(String code, String resultXML) {
		dismissLoadingDialog();

		Intent intent = getIntent();

		if (FINISH_PROGRESS_SUCCESS.equals(code)) {
			intent.putExtra("ResultCode", code);
			intent.putExtra("ResultXML", resultXML);

			if (prpsNoReturnFlag) {
				intent.putExtra("prps_no", "");
				setResult(RESULT_FIRST_USER, intent);
			} else {
				setResult(0, intent);
			}
		} else {
			intent.putExtra("ResultCode", "");
			intent.putExtra("ResultXML", "");

			setResult(2, intent);
		}
		finish();
	}

	/**
	 *
	 * Ozviewer Command Listener
	 *
	 * */
	private OZReportCommandListener getOZReportCommandListener() {
		// Most callbacks only call super. The progress, error, user-action and input-event
		// callbacks carry the activity's logic.
		return new OZReportCommandListener() {
			@Override
			public void OZPostCommand(String postUrl, String postbody) {
				super.OZPostCommand(postUrl, postbody);
			}

			@Override
			public void OZPrintCommand(String jobName, String dpi, String paperType, String mode,
								String count, String bReverse, String scale, String align, String printerName, String bBackground) {
				super.OZPrintCommand(jobName, dpi, paperType, mode, count, bReverse, scale, align, printerName, bBackground);
			}

			@Override
			public void OZExportCommand(String fileName, String fileFormat, String encoding, String password, String option) {
				super.OZExportCommand(fileName, fileFormat, encoding, password, option);
			}

			@Override
			public void OZProgressCommand(String state, String pagecount, String totalPageCount) {
				super.OZProgressCommand(state, pagecount, totalPageCount);

				// 로딩 진행 이벤트 Receiver (단건)
				if ("4".equals(state) && "2".equals(pagecount)) {
					// Each callback with state "4" and pagecount "2" counts as one finished
					// report.
					ozrLoadCount++;
				}

				// 전체 문서 로딩(또는 에러) 완료 시 최초 1회만 초기화
				if (ozrLoadCount + ozFormErrorList.size() != ozFormFileNmList.size() || ozLoadInitFlag) {
					return;
				} else {
					ArrayList<String> tempNmList = new ArrayList<>();

					for (int i = 0; i < ozFormFileNmList.size(); i++) {
						if (!ozFormErrorList.contains(i)) {
							tempNmList.add(ozFormNmList.get(i));
						}
					}

					// Only the name list is replaced, and the file, path, info and memo lists keep
					// their original indexes. setMenuView below rebuilds the adapter on the new
					// list.
					ozFormNmList = tempNmList;

					for (int i = 0; i < ozFormNmList.size(); i++) {
						HashMap<String, Object> ozFormStatus = new HashMap<>();
						ozFormStatus.put(STATUS_KEY_VALID_CHECK, false);
						ozFormStatus.put(STATUS_KEY_FOCUS, (0 == i) ? true : false);
						ozFormStatusMap.put(i, ozFormStatus);
					}

					if (0 < ozFormNmList.size()) {
						String tempTitle = ozFormNmList.get(0) + " (1/" + ozFormNmList.size() + ")";
						((TextView) findViewById(findRes("tv_doc_name", "id"))).setText(tempTitle);
						ozFormFocusIdx = 0;

						if ("3270002002.ozr".equals(ozFormFileNmList.get(0)) || "3270002009.ozr".equals(ozFormFileNmList.get(0))) {
							((LinearLayout)findViewById(findRes("layout_add_picture_page", "id"))).setVisibility(LinearLayout.VISIBLE);
							((LinearLayout)findViewById(findRes("layout_remove_picture_page", "id"))).setVisibility(LinearLayout.VISIBLE);
						} else {
							((LinearLayout)findViewById(findRes("layout_add_picture_page", "id"))).setVisibility(LinearLayout.GONE);
							((LinearLayout)findViewById(findRes("layout_remove_picture_page", "id"))).setVisibility(LinearLayout.GONE);
						}
					}

					setMenuView();
					inqOzFormStatusMap();

					ozLoadInitFlag = true;

					((TextView) findViewById(findRes("tv_doc_name", "id"))).setTextSize(20);
				}
			}

			@Override
			public void OZErrorCommand(String errCode, String errMsg, String errDetail, String pFileName) {
				// OZR 조회 또는 XML 파싱 에러 발생 시 에러 문서 인덱스 기록
				super.OZErrorCommand(errCode, errMsg, errDetail, pFileName);

				// indexOf finds the first form with that file name, and a name not in the list is
				// ignored.
				if (OZR_NOT_FOUND_ERROR_CODE.equals(errCode) || XML_PARSE_ERROR_CODE.equals(errCode)) {
					// reportName 으로 Index 추출 -> 리스트 제거용 데이터
					int tempIdx = ozFormFileNmList.indexOf(pFileName);

					if (-1 < tempIdx) {
						ozFormErrorList.add(tempIdx);
					}
				}
			}

			@Override
			public void OZCommand(String command, String argument) {
				super.OZCommand(command, argument);
			}

			@Override
			public void OZExitCommand() {
				super.OZExitCommand();
			}

			@Override
			public void OZMailCommand(String maildata) {
				super.OZMailCommand(maildata);
			}

			@Override
			public void OZUserActionCommand(String command, String argument) {
				super.OZUserActionCommand(command, argument);

				// Thumbnail moves to the report index in the argument, or to 0 when it is missing.
				// Tree updates only the title, and only in preview.
				if ("Thumbnail".equals(command)) {
					/**
					 * 오즈뷰어 썸네일 문서 이동 이벤트
					 * */
					try {
						JSONObject Jobj = new JSONObject(argument);
						String temp = getJsonValue(Jobj, "reportindex");
						int reportIdx = isEmpty(temp) ? 0 : Integer.parseInt(temp);

						moveReport(reportIdx, 0);
					} catch (Exception e) { makeExceptionLog(e); }
				} else if ("Tree".equals(command)) {
					if (viewMode != VIEW_MODE_PREVIEW) return;

					/**
					 * 오즈뷰어 트리뷰 이벤트 (미리보기 전용)
					 * */
					try {
						JSONObject JObj = new JSONObject(argument);
						String tempReportName = getJsonValue(JObj, "reportname");
						int tempReportIdx = ozFormFileNmList.indexOf(tempReportName);
						if (tempReportIdx > -1) {
							String tempTitle = ozFormNmList.get(tempReportIdx) + " (" + (tempReportIdx + 1) + "/" + ozFormNmList.size() + ")";
							((TextView) findViewById(findRes("tv_doc_name", "id"))).setText(tempTitle);
						}

					} catch (Exception e) { makeExceptionLog(e); }
				}
			}

			@Override
			public void OZLinkCommand(String linkdata0, String linkdata1, String linkdata2, String linkdata3, String linkdata4) {
				super.OZLinkCommand(linkdata0, linkdata1, linkdata2, linkdata3, linkdata4);
			}

			@Override
			public void OZBankBookPrintCommand(String pPara) {
				super.OZBankBookPrintCommand(pPara);
			}

			@Override
			public void OZReportChangeCommand(String preport) {
				super.OZReportChangeCommand(preport);
			}

			@Override
			public String OZUserEvent(String eventname, String encoding, String param1, String param2) {
				super.OZUserEvent(eventname, encoding, param1, param2);
				return "";
			}

			@Override
			public boolean OZWillChangeIndex_Paging(int Pageindex, int state) {
				return super.OZWillChangeIndex_Paging(Pageindex, state);
			}

			@Override
			public void OZPageChangeCommand(String preport) {
				super.OZPageChangeCommand(preport);
			}

			@Override
			public void OZPageBindCommand(String preport, String ppara) {
				super.OZPageBindCommand(preport, ppara);
			}

			@Override
			public void OZTextBoxCommand(OZRTextBoxCmd pTextboxCMD, int status) {
				super.OZTextBoxCommand(pTextboxCMD, status);
			}

			@Override
			public void OZEFormInputEventCommand(String pReportName, String pInputTagNm, String pType, String pValue) {

				super.OZEFormInputEventCommand(pReportName, pInputTagNm, pType, pValue);

				// pReportName carries the report index as text and is used to look up the file
				// name.
				String reportName = ozFormFileNmList.get(Integer.parseInt(pReportName));

				// focusCnt counts nested focus. On a photo report, the control bar hides while an
				// input has focus and returns on kill focus.
				if ("OnFocus".equals(pType)) {
					focusCnt++;

					if ("3270002002.ozr".equals(reportName) || "3270002009.ozr".equals(reportName)) {
						((LinearLayout)findViewById(findRes("layout_controll_bar", "id"))).setVisibility(LinearLayout.GONE);
					}
				}

				if ("OnKillFocus".equals(pType) && focusCnt > 0) {
					focusCnt--;

					if ("3270002002.ozr".equals(reportName) || "3270002009.ozr".equals(reportName)) {
						((LinearLayout)findViewById(findRes("layout_controll_bar", "id"))).setVisibility(LinearLayout.VISIBLE);
					}
				}

				((ImageView)findViewById(findRes("btn_slide", "id"))).setClickable((0 == focusCnt) ? true : false);
				mSlideMenu.setSlidingEnabled((0 == focusCnt) ? true : false);

				// On a value change, the changed tag of a photo report is copied from the viewer
				// into addPageJsonA or B. The status map is refreshed for every report type.
				if ("OnValueChanged".equals(pType)) {

					if ("3270002002.ozr".equals(reportName) || "3270002009.ozr".equals(reportName)) {
						try {
							JSONObject inputJObj = new JSONObject(viewer.GetInformation("INPUT_JSON_AT=" + pReportName));
							if ("3270002002.ozr".equals(reportName)) {
								addPageJsonA.put(pInputTagNm, getJsonValue(inputJObj, pInputTagNm));
							} else if ("3270002009.ozr".equals(reportName)) {
								addPageJsonB.put(pInputTagNm, getJsonValue(inputJObj, pInputTagNm));
							}
						} catch (Exception e) {
							makeExceptionLog(e);
						}
					}
					
					inqOzFormStatusMap();
				}
			}

			@Override
			public void OZExportMemoryStreamCallBack(String ppara) {
				super.OZExportMemoryStreamCallBack(ppara);
			}

			@Override
			public void OZKeyboardEventCommand(String pEvent, String ppara) {
				// 키보드 이벤트
				super.OZKeyboardEventCommand(pEvent, ppara);
			}

			@Override
			public void OZEFormCustomEvent(String pData) {
				// Script 이벤트
				super.OZEFormCustomEvent(pData);

			}

		};
	}

	/**
	 * For each declared field, calls the no-argument getter named get plus the capitalised field
	 * name and stores the result under the field name; for example, field name uses getName(). The
	 * first field without such a getter ends the loop, so the map holds only the entries read
	 * before it. Null input gives an empty map.
	 */
	@SuppressLint("DefaultLocale")
	private Map<String, Object> voToMap(Object obj) {
		String mtName = "";
		Object invokeResult = null;
		Map<String, Object> map = new HashMap<String, Object>();

		try {
			if (obj != null) {
				Class<?> cls = obj.getClass(); // Object에서 Class 받기.
				Field[] fields = cls.getDeclaredFields(); // class에서 모든 변수 받기.

				for (Field field : fields) { // 변수 순환.
					field.setAccessible(true); // 변수는 private도 있으니 접근 가능하게.
					String fieldName = field.getName(); // 변수이름 얻기.
					String methodIs = "get";

					mtName = methodIs + fieldName.substring(0, 1).toUpperCase() + fieldName.substring(1); // method name 설정

					Method mt = cls.getDeclaredMethod(mtName);
					invokeResult = mt.invoke(obj);
					map.put(fieldName, invokeResult);
				}
			}
		} catch (Exception e) { makeExceptionLog(e); }

		return map;
	}

	/**
	 * Collects the attributes of every child into one flat map, with later keys overwriting
	 * earlier ones. The choice to recurse or store text depends on the first child of node itself,
	 * not of each child. An element first child recurses into every child, and a text first child
	 * stores node's local name and text content once per child.
	 */
	private Map<String, String> xmlToMap(Node node) {
		Map<String, String> map = new HashMap<String, String>();

		try {
			NodeList nodeList = node.getChildNodes();

			for (int i = 0; i < nodeList.getLength(); i++) {
				Node currentNode = nodeList.item(i);

				if (currentNode.hasAttributes()) {
					for (int j = 0; j < currentNode.getAttributes().getLength(); j++) {
						Node currentAttribute = currentNode.getAttributes().item(j);
						map.put(currentAttribute.getNodeName(),	currentAttribute.getTextContent());
					}
				}

				/**
				 * 노드의 자식 요소가 있는 형태 수행
				 * ELEMENT_NODE = 1
				 * */
				if (node.getFirstChild() != null && Node.ELEMENT_NODE == node.getFirstChild().getNodeType()) {
					map.putAll(xmlToMap(currentNode));
				} else if (Node.TEXT_NODE == node.getFirstChild().getNodeType()) {
					// 텍스트 노드일 경우 Text 파라메터 추출
					map.put(node.getLocalName(), node.getTextContent());
				}
			}
		} catch (Exception e) { makeExceptionLog(e); }

		return map;
	}

	/**
	 * Returns "" when the key is missing or the object is null. A present non-string value comes
	 * back as its text form, which onCreate relies on to read the formtInfo array.
	 */
	private String getJsonValue(JSONObject JObj, String jObjKey) {
		String temp = "";

		try {
			temp = JObj.getString(jObjKey);
		} catch (Exception e) {}

		return temp;
	}

	// 문서 이동
	private boolean moveReport(int currentIndex, int position) {
		// Position 0 jumps to currentIndex. A positive position moves only while the target is
		// below REPORT_COUNT, and a negative one only when currentIndex is above 0. For example,
		// with 3 reports, moveReport(2, 1) returns false and changes nothing, while moveReport(2,
		// -1) shows report 1.
		boolean moveFlag = false;
		String reportCountStr = viewer.GetInformation("REPORT_COUNT");
		int reportCount = Integer.parseInt(reportCountStr);

		if (position == 0 || position > 0 && currentIndex + position < reportCount || position < 0 && currentIndex > 0) {
			int oldIdx = ozFormFocusIdx;
			int newIdx = currentIndex + position;

			viewer.Script("movereport=" + newIdx);

			String tempTitle = ozFormNmList.get(newIdx) + " (" + (newIdx + 1) + "/" + ozFormNmList.size() + ")";

			// Expects status entries for both the old and new index, which exist only after the
			// load-complete setup. The focus flag moves from one to the other for the menu.
			HashMap<String, Object> oldStatusMap = (HashMap<String, Object>)ozFormStatusMap.get(oldIdx);
			HashMap<String, Object> newStatusMap = (HashMap<String, Object>)ozFormStatusMap.get(newIdx);

			oldStatusMap.put(STATUS_KEY_FOCUS, false);
			newStatusMap.put(STATUS_KEY_FOCUS, true);

			ozFormStatusMap.put(oldIdx, oldStatusMap);
			ozFormStatusMap.put(newIdx, newStatusMap);

			// The picture buttons are shown only on a photo report in edit mode.
			if ("3270002002.ozr".equals(ozFormFileNmList.get(newIdx)) || "3270002009.ozr".equals(ozFormFileNmList.get(newIdx))) {
				if (viewMode == VIEW_MODE_EDIT) {
					((LinearLayout)findViewById(findRes("layout_add_picture_page", "id"))).setVisibility(LinearLayout.VISIBLE);
					((LinearLayout)findViewById(findRes("layout_remove_picture_page", "id"))).setVisibility(LinearLayout.VISIBLE);
				} else {
					((LinearLayout)findViewById(findRes("layout_add_picture_page", "id"))).setVisibility(LinearLayout.GONE);
					((LinearLayout)findViewById(findRes("layout_remove_picture_page", "id"))).setVisibility(LinearLayout.GONE);
				}
			} else {
				((LinearLayout)findViewById(findRes("layout_add_picture_page", "id"))).setVisibility(LinearLayout.GONE);
				((LinearLayout)findViewById(findRes("layout_remove_picture_page", "id"))).setVisibility(LinearLayout.GONE);
			}

			mMenuAdapter.notifyDataSetChanged();

			ozFormFocusIdx = newIdx;

			((TextView)findViewById(findRes("tv_doc_name", "id"))).setText(tempTitle);

			moveFlag = true;
		}

		System.gc();

		return moveFlag;
	}

	/**
	 * Keeps only text shaped like {…:{…:…}} and joins every match. The dot does not cross line
	 * breaks and the match is greedy, so on one line it spans from the first { to the last }}. For
	 * example, 'OK {"head":{"a":1},"body":{"b":2}}' yields everything from the first brace. A null
	 * message throws.
	 */
	private String getJsonPatternString(String connResMsg) {
		Matcher m = Pattern.compile("\\{.*:\\{.*\\:.*\\}\\}").matcher(connResMsg);
		String temp = "";

		while (m.find()) {
			temp += m.group();
		}

		return temp;
	}

	/**
	 * DB 업데이트 통신
	 * @param updateReportInfo | DB 업데이트 대상 정보 (PRPS 정보, 작성 내용 등등)
	 * */
	private boolean updateReport(String updateReportInfo) {
		// Stores a draft without a success message, though failures are still shown.
		return updateReport(updateReportInfo, null);
	}

	/**
	 * DB 업데이트 통신
	 * @param updateReportInfo | DB 업데이트 대상 정보 (PRPS 정보, 작성 내용 등등)
	 * @param messageStr       | 성공 시 메시지 (값 미설정 시 성공 메시지 없음, 실패 시 실패 메시지 출력)
	 * */
	private boolean updateReport(String updateReportInfo, String messageStr) {
		// Wraps updateReportInfo as the JSON field of an XML object alongside the session fields.
		// tpcd "1" sends an empty formtInfo because its forms came from the server. Empty input
		// returns false without a request.
		boolean updateFlag = false;

		if (!isEmpty(updateReportInfo)) {
			String updateString = "";
			updateString += "{";
			updateString += "    \"XML\" : {";
			updateString += "\t\t    \"tpcd\" : \"" + tpcd + "\"";
			updateString += "\t\t    , \"prpsNo\" : \"" + prpsNo + "\"";
			updateString += "\t\t    , \"prpsProgGrpCd\" : \"" + prpsProgGrpCd + "\"";
			updateString += "\t\t    , \"formtInfo\" : " + (("1".equals(tpcd)) ?
					"[]" : formtInfo.toString());
			updateString += "\t\t    , \"transYn\" : \"" + transYn + "\"";
			updateString += "\t\t    , \"callNm\" : \"" + callNm + "\"";
			updateString += "\t\t    , \"userId\" : \"" + userId + "\"";
			updateString += "\t\t    , \"deviceId\" : \"" + deviceId + "\"";
			updateString += "\t\t    , \"JSON\" : " + updateReportInfo;
			updateString += "\t    }";
			updateString += "}";

			try {
				final ConnTask updateTask = new ConnTask("pp/c105/updateFormt",
						new JSONObject(updateString));

				updateTask.execute();
				// Uses the same polling as onCreate: up to 11 get() calls, 2 seconds apart, while
				// the calling thread waits in join.
				Thread thr = new Thread(new Runnable() {
					@Override
					public void run() {
						int delayCnt = 0;
						while (delayCnt <= 20) {
							// Sleep 2 Sec
							delayCnt += 2;

							try {
								connResMsg = updateTask.get();
                                if (isEmpty(connResMsg)) {
									Thread.sleep(2000);
								} else {
									break;
		                        }
                            } catch (Exception e) {
								makeExceptionLog(e);
								break;
							}
						}
					}
				});

				thr.start();
				try {
					thr.join();
					String temp = getJsonPatternString(connResMsg);

					String headResult = getJsonValue(new JSONObject(temp).getJSONObject("head"), "result_code");
					String rtnCd = getJsonValue(new JSONObject(temp).getJSONObject("body"), "rtnCd");

					// Success sets updateProc, which changes the exit prompts. On failure,
					// messageStr is replaced by the codes and rtnMsg, so even callers without a
					// success message see failures.
					if ("200".equals(headResult) && "000".equals(rtnCd)) {
						updateProc = true;
						updateFlag = true;
					} else {
						messageStr = "중간저장 되지 않았습니다.\n\n";
						messageStr += "통신코드(result_code) : " + headResult;
						messageStr += "\n결과코드(rtnCd) : " + rtnCd;
						messageStr += "\n결과메시지(rtnMsg) : " + getJsonValue(new JSONObject(temp).getJSONObject("body"), "rtnMsg");
					}

					// 메시지 미설정 시 메시지 출력 X
					if (!isEmpty(messageStr)) {
						notifyMsg("알림", messageStr, new AlertDialogFragment.DialogListener() {
							public void onDialogPositiveClick(android.app.DialogFragment dialog) {
								dialog.dismiss();
							};
						});
					}

					thr.interrupt();
				} catch (Exception e) { makeExceptionLog(e); }

			} catch (Exception e) { makeExceptionLog(e); }
		}

		return updateFlag;
	}

	/**
	 * Uses the same request shape and polling as updateReport, against saveFormt. It returns true
	 * only for result_code "200" with rtnCd "000" and shows the codes otherwise. connResMsg keeps
	 * the response for the upload handler.
	 */
	private boolean saveReport(String saveReportInfo) {
		boolean saveFlag = false;

		if (!isEmpty(saveReportInfo)) {
			String saveString = "";
			saveString += "{";
			saveString += "    \"XML\" : {";
			saveString += "\t\t    \"tpcd\" : \"" + tpcd + "\"";
			saveString += "\t\t    , \"prpsNo\" : \"" + prpsNo + "\"";
			saveString += "\t\t    , \"prpsProgGrpCd\" : \"" + prpsProgGrpCd + "\"";
			saveString += "\t\t    , \"formtInfo\" : " + (("1".equals(tpcd)) ?
					"[]" : formtInfo.toString());
			saveString += "\t\t    , \"transYn\" : \"" + transYn + "\"";
			saveString += "\t\t    , \"callNm\" : \"" + callNm + "\"";
			saveString += "\t\t    , \"userId\" : \"" + userId + "\"";
			saveString += "\t\t    , \"deviceId\" : \"" + deviceId + "\"";
			saveString += "\t\t    , \"JSON\" : " + saveReportInfo;
			saveString += "\t    }";
			saveString += "}";

			try {
				final ConnTask saveTask = new ConnTask("pp/c105/saveFormt",
						new JSONObject(saveString));

				saveTask.execute();
				Thread thr = new Thread(new Runnable() {
					@Override
					public void run() {
						int delayCnt = 0;
						while (delayCnt <= 20) {
							// Sleep 2 Sec
							delayCnt += 2;

							try {
								connResMsg = saveTask.get();
								if (isEmpty(connResMsg)) {
									Thread.sleep(2000);
								} else {
									break;
								}
							} catch (Exception e) {
								makeExceptionLog(e);
								break;
							}
						}
					}
				});

				thr.start();
				try {
					thr.join();

					String temp = getJsonPatternString(connResMsg);

					String headResult = getJsonValue(new JSONObject(temp).getJSONObject("head"), "result_code");
					String rtnCd = getJsonValue(new JSONObject(temp).getJSONObject("body"), "rtnCd");

					if ("200".equals(headResult) && "000".equals(rtnCd)) {
						saveFlag = true;
					} else {
						String message = "저장 되지 않았습니다.\n\n";

						message += "통신코드(result_code) : " + headResult;
						message += "\n결과코드(rtnCd) : " + rtnCd;
						message += "\n결과메시지(rtnMsg) : " + getJsonValue(new JSONObject(temp).getJSONObject("body"), "rtnMsg");

						notifyMsg("알림", message, new AlertDialogFragment.DialogListener() {
							public void onDialogPositiveClick(android.app.DialogFragment dialog) {
								dialog.dismiss();
							};
						});
					}
					
					thr.interrupt();
				} catch (Exception e) { makeExceptionLog(e); }

			} catch (Exception e) { makeExceptionLog(e); }
		}

		return saveFlag;
	}


	/**
	 * 입력체크_유효성검사(boolean chkType == true)
	 * @param reportIdx | validCheckReport 대상 오즈 문서 인덱스
	 * */
	private boolean validCheckReport(int reportIdx) {
		// These overloads default chkType to true and wrap a single index in an array.
		return validCheckReport(new int[]{reportIdx});
	}

	/**
	 * 입력체크_유효성검사(boolean chkType == true)
	 * @param reportIdx | validCheckReport 대상 오즈 문서 인덱스
	 * @param chkType   | validCheckReport 체크유형 선택 (true = 유효성검사, false = 비유효검사)
	 * */
	private boolean validCheckReport(int reportIdx, boolean chkType) {
		return validCheckReport(new int[]{reportIdx}, chkType);
	}

	/**
	 * 입력체크_유효성검사(boolean chkType == true)
	 * @param reportIdxNumList | validCheckReport 대상 오즈 문서 리스트 인덱스
	 * */
	private boolean validCheckReport(int[] reportIdxNumList) {
		return validCheckReport(reportIdxNumList, true);
	}

	/**
	 * 입력체크_유효성검사
	 * @param reportIdxNumList | validCheckReport 대상 오즈 문서 리스트 인덱스
	 * @param chkType          | validCheckReport 체크유형 선택 (true = 유효성검사, false = 비유효검사)
	 * */
	private boolean validCheckReport(int[] reportIdxNumList, boolean chkType) {
		// With chkType true, each index must return "valid" from INPUT_CHECK_VALIDITY_AT. With
		// false, each must return an empty INVALID_INFO_JSON_AT. An empty index array passes,
		// since 0 equals 0.
		boolean validFlag = false;

		if (chkType) {
			int checkedCnt = 0;

			for (int i = 0; i < reportIdxNumList.length; i++) {
				if ("valid".equals(viewer.GetInformation("INPUT_CHECK_VALIDITY_AT=" + reportIdxNumList[i]))) {
					checkedCnt++;
				}
			}

			validFlag = (reportIdxNumList.length == checkedCnt) ? true : false;
		} else {
			int checkedCnt = 0;

			for (int i = 0; i < reportIdxNumList.length; i++) {
				if (isEmpty(viewer.GetInformation("INVALID_INFO_JSON_AT=" + reportIdxNumList[i]))) {
					checkedCnt++;
				}
			}

			validFlag = (reportIdxNumList.length == checkedCnt) ? true : false;
		}

		return validFlag;
	}

	/**
	 * Refreshes VALID_CHECK for keys 0 to size − 1, each of which must already exist. For doc type
	 * A, the preview button is enabled only when every form is valid and previewBtnViewFlag is
	 * set, and other types always enable it. With an empty map, 0 equals 0, so type A enables it
	 * as well when the flag is set.
	 */
	private void inqOzFormStatusMap() {
		int validCnt = 0;
		int ozFormCnt = ozFormStatusMap.size();

		for (int i = 0; i < ozFormCnt; i++) {
			HashMap<String, Object> ozFormStatus = (HashMap<String, Object>)ozFormStatusMap.get(i);
			String invalidInfoJson = viewer.GetInformation("INVALID_INFO_JSON_AT=" + i);

			ozFormStatus.put(STATUS_KEY_VALID_CHECK, isEmpty(invalidInfoJson) ? true : false);

			validCnt += isEmpty(invalidInfoJson) ? 1 : 0;

			ozFormStatusMap.put(i, ozFormStatus);
		}

		ImageButton previewBtn = ((ImageButton)findViewById(findRes("btn_preview", "id")));

		if (DOC_TYPE_ARRAY[0].equals(docType)) {
			if (validCnt == ozFormCnt && previewBtnViewFlag) {
				previewBtn.setBackgroundResource(findRes("left_view" + "_20190624", "drawable"));
				previewBtn.setEnabled(true);
			} else {
				previewBtn.setBackgroundResource(findRes("left_view_off" + "_20190624", "drawable"));
				previewBtn.setEnabled(false);
			}
		} else {
			previewBtn.setBackgroundResource(findRes("left_view" + "_20190624", "drawable"));
			previewBtn.setEnabled(true);
		}
	}

	/**
	 * AlertDialogFragment Show 공통 메소드
	 * @param titleStr   | 얼럿창 Title 메시지
	 * @param messageStr | 얼럿창 Message
	 * */
	private void notifyMsg(String titleStr, String messageStr, AlertDialogFragment.DialogListener dialogListener) {
		// Shows an alert that cannot be cancelled, under TAG_DIALOG_ALERT, and a null title or
		// message becomes "". The listener's type selects this overload or the confirm one.
		titleStr = isEmpty(titleStr) ? "" : titleStr;
		messageStr = isEmpty(messageStr) ? "" : messageStr;

		AlertDialogFragment alertFragment = new AlertDialogFragment();
		Bundle bundle = new Bundle();

		bundle.putString("TITLE", titleStr);
		bundle.putString("MESSAGE", messageStr);

		alertFragment.setArguments(bundle);
		alertFragment.setCancelable(false);
		alertFragment.setDialogListener(dialogListener);
		alertFragment.show(getFragmentManager(), TAG_DIALOG_ALERT);
	}

	/**
	 * CommonDialogFragment Show 공통 메소드
	 * @param titleStr       | 얼럿창 Title 메시지
	 * @param messageStr     | 얼럿창 Message
	 * @param dialogListener | 얼럿창 Button Listener
	 * */
	private void notifyMsg(String titleStr, String messageStr, CommonDialogFragment.DialogListener dialogListener) {
		// Shows a confirm dialog with positive and negative callbacks, and cancelability is left
		// at the fragment's default.
		titleStr = isEmpty(titleStr) ? "" : titleStr;
		messageStr = isEmpty(messageStr) ? "" : messageStr;

		CommonDialogFragment alertFragment = new CommonDialogFragment();
		Bundle bundle = new Bundle();

		bundle.putString("TITLE", titleStr);
		bundle.putString("MESSAGE", messageStr);

		alertFragment.setArguments(bundle);
		alertFragment.setDialogListener(dialogListener);
		alertFragment.show(getFragmentManager(), TAG_DIALOG_CONFIRM);
	}

	private boolean isEmpty(String str) {
		return str == null || str.isEmpty();
	}

	/**
	 * getIdentifier returns 0 when no resource has that name and type.
	 */
	private int findRes(String name, String defType) {
		return getResources().getIdentifier(name, defType, getPackageName());
	}

	/**
	 * Returns the current local time as yyyyMMddHHmmss, 14 digits.
	 */
	private String setStartTime() {
		String resultTime = "";
		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyyMMddHHmmss");

		resultTime = df.format(c.getTime());
		return resultTime;
	}

	private void logText(String tag, String text) {
		if (text.length() > 4000) {
			Log.e(tag, text.substring(0, 3));
			Log.e(tag, text.substring(4001, 8000));
			Log.e(tag, text.substring(8001, 12000));
			Log.e(tag, text.substring(12001, 16000));
		} else {
			Log.e(tag, text);
		}
	}

	/**
	 * The first form is the main report. Further forms become child1 … childN with the same keys
	 * under a childN. prefix, plus viewer.childcount N. Metadata has its encoding names rewritten
	 * to UTF-8. This also seeds the photo-report state and sets the prev/next flags, so it must
	 * run before setViewMode.
	 */
	private final String getOzParams() {
		String params = "";

		if (0 < ozFormFileNmList.size()) {
			// 오즈뷰어 기본정보 설정

			String tempString = ozFormInfoList.get(0);
			// Rewrites the four spellings of the encoding name to UTF-8.
			tempString = tempString.replace("euc-kr", "UTF-8").replace("euckr", "UTF-8").replace("EUC-KR", "UTF-8").replace("EUCKR", "UTF-8");

			// When SERVER_GEN is present, its closing tag takes the place of </root>. The main
			// report requires both tags, and the children below only require <SERVER_GEN>.
			if (-1 < tempString.indexOf("<SERVER_GEN>") && -1 < tempString.indexOf("</root>")) {
				tempString = tempString.replace("</root>", "</SERVER_GEN>");
			}

			if ("REAL".equals(PUB_LEVEL)) {
				params += "\nconnection.servlet=http://report.insurer.example/oz80/server";
			} else {
				params += "\nconnection.servlet=http://report-dev.insurer.example/oz80/server";
			}

			params += "\nconnection.reportname=/" + ozFormPathList.get(0) + "/" + ozFormFileNmList.get(0);
			params += "\nconnection.pcount=1";
			params += "\nconnection.args1=dc=" + tempString;

			String rpxInfo = ozFormInfoList.get(0);
			int openIdx = rpxInfo.indexOf("<RPXINFO>");
			int closeIdx = rpxInfo.indexOf("</RPXINFO>");
			String alterREportName = "";

			if (openIdx > -1 && closeIdx > -1) {
				String ozrSubText[] = rpxInfo.split("RPXINFO");
				String subReportNameTemp[] = ozrSubText[1].split(",");
				Log.e("ozrSubText", ozrSubText[1]);

				for (int i = 0; i < subReportNameTemp.length; i++) {
					if (subReportNameTemp[i].indexOf("subReport") > -1) {
						alterREportName = subReportNameTemp[i].replace("</", "").trim();
						Log.e("subReportName222", alterREportName);
					}
				}
			}

			if (openIdx > -1 && closeIdx > -1) {//Load
				params += "\nconnection.alternativereportname=" + "PP" + "/" + alterREportName;
			} else {//Unload
				params += "\nconnection.alternativereportname=" + "PP" + "/" + alterREportName;
			}

			params += "\nconnection.memodata=" + decompressString(ozFormMemoList.get(0));
			params += "\nconnection.autopageque=true";
			params += "\nviewer.external_functions_path=ozp://js/common.js";
			params += "\nviewer.minzoom=" + minZoonRatio;
			// Focus index, paging interval, preview progress bar, language and selected pen are
			// set for the main report only.
			params += "\nviewer.focus_doc_index=0";
			params += "\nviewer.progresscommand=true";
			params += "\nviewer.maxzoom=" + maxZoonRatio;
			params += "\nviewer.errorcommand=true";
			params += "\nviewer.useractioncommand=true";
			params += "\nviewer.pagebindcommandinterval=10";
			params += "\neform.inputeventcommand=true";
			params += "\neform.signpad_type=dialog";
			params += "\neform.signpad_viewtype=fittoframe";
			params += "\neform.imagepicker_camera_iconposition=camera_top";
			params += "\nglobal.use_preview_progressbar=true";
			params += "\nglobal.language=ko_KR";
			params += "\nviewer.usetoolbar=false";
			params += "\nviewer.usemenubar=true";
			params += "\ncomment.selectedpen=highlightpen";

			params += "\nfont.fontnames=nanum,kdbb,kdbm,kdbr,kdbb2,kdbm2,kdbr2";
			params += "\nfont.nanum.name=나눔고딕";
			params += "\nfont.nanum.url=res://font/NanumGothic.ttf";
			params += "\nfont.kdbb.name=KDB고딕B_Pro";
			params += "\nfont.kdbb.url=res://font/KDBGothicB_Pro.ttf";
			params += "\nfont.kdbm.name=KDB고딕M_Pro";
			params += "\nfont.kdbm.url=res://font/KDBGothicM_Pro.ttf";
			params += "\nfont.kdbr.name=KDB고딕R_Pro";
			params += "\nfont.kdbr.url=res://font/KDBGothicR_Pro.ttf";
			params += "\nfont.kdbb2.name=KDB고딕B Pro";
			params += "\nfont.kdbb2.url=res://font/KDBGothicB Pro.ttf";
			params += "\nfont.kdbm2.name=KDB고딕M Pro";
			params += "\nfont.kdbm2.url=res://font/KDBGothicM Pro.ttf";
			params += "\nfont.kdbr2.name=KDB고딕R Pro";
			params += "\nfont.kdbr2.url=res://font/KDBGothicR Pro.ttf";

			try {
				// For a photo report, the picture slots and add_page are copied from the metadata.
				// getNodeValue yields "" for a missing tag, so get(0) always has a value.
				if ("3270002002.ozr".equals(ozFormFileNmList.get(0))) {
					for (int i = 1; i <= 5; i++) {
						addPageJsonA.put("iden_pic" + (1 == i ? "" : i), getNodeValue(tempString, "iden_pic" + (1 == i ? "" : i)).get(0));
					}

					String addPageNode = getNodeValue(tempString, "add_page").get(0);
					addPageJsonA.put("add_page", addPageNode);

					// The page count is the highest digit from 5 down to 2 found in add_page, or
					// else 1. For example, "[2 3]" gives 3 and "[]" gives 1, and digit 1 is never
					// counted.
					for (int i = 5; i >= 1; i--) {
						if (-1 < addPageNode.indexOf(String.valueOf(i)) && 1 < i) {
							pageCountA = i;
							break;
						} else {
							pageCountA = 1;
						}
					}
				} else if ("3270002009.ozr".equals(ozFormFileNmList.get(0))) {
					for (int i = 1; i <= 5; i++) {
						addPageJsonB.put("iden_pic" + (1 == i ? "" : i), getNodeValue(tempString, "iden_pic" + (1 == i ? "" : i)).get(0));
					}

					String addPageNode = getNodeValue(tempString, "add_page").get(0);
					addPageJsonB.put("add_page", addPageNode);

					for (int i = 5; i >= 1; i--) {
						if (-1 < addPageNode.indexOf(String.valueOf(i)) && 1 < i) {
							pageCountB = i;
							break;
						} else {
							pageCountB = 1;
						}
					}
				}
			} catch (Exception e) { makeExceptionLog(e); }

			// More than one form turns on the back and next buttons.
			if (1 < ozFormFileNmList.size()) {
				params += "\nviewer.childcount=" + (ozFormFileNmList.size() - 1);

				prevBtnViewFlag = true;
				nextBtnViewFlag = true;

				int childIdx = 0;

				// The for-each walks all file names. childIdx 0 is skipped because the first form
				// is the main report, so childIdx also indexes the other lists.
				for (String formFileNmStr : ozFormFileNmList) {
					if (0 == childIdx) {
						childIdx++;
						continue;
					}

					tempString = ozFormInfoList.get(childIdx);
					tempString = tempString.replace("euc-kr", "UTF-8").replace("euckr", "UTF-8").replace("EUC-KR", "UTF-8").replace("EUCKR", "UTF-8");

					if (-1 < tempString.indexOf("<SERVER_GEN>")) {
						tempString = tempString.replace("</root>", "</SERVER_GEN>");
					}

					if ("REAL".equals(PUB_LEVEL)) {
						params += "\nchild" + childIdx + ".connection.servlet=http://report.insurer.example/oz80/server";
					} else {
						params += "\nchild" + childIdx + ".connection.servlet=http://report-dev.insurer.example/oz80/server";
					}

					params += "\nchild" + childIdx + ".connection.reportname=/" + ozFormPathList.get(childIdx) + "/" + formFileNmStr;
					params += "\nchild" + childIdx + ".connection.pcount=1";
					params += "\nchild" + childIdx + ".connection.args1=dc=" + tempString;

					rpxInfo = ozFormInfoList.get(childIdx);
					openIdx = rpxInfo.indexOf("<RPXINFO>");
					closeIdx = rpxInfo.indexOf("</RPXINFO>");
					alterREportName = "";

					if (openIdx > -1 && closeIdx > -1) {
						String ozrSubText[] = rpxInfo.split("RPXINFO");
						String subReportNameTemp[] = ozrSubText[1].split(",");
						Log.e("ozrSubText", ozrSubText[1]);

						for (int i = 0; i < subReportNameTemp.length; i++) {
							if (subReportNameTemp[i].indexOf("subReport") > -1) {
								alterREportName = subReportNameTemp[i].replace("</", "").trim();
								Log.e("subReportName333", alterREportName);
							}
						}
					}

					if (openIdx > -1 && closeIdx > -1) {//Load
						params += "\nchild" + childIdx + ".connection.alternativereportname=" + "PP" + "/" + alterREportName;
					} else {//Unload
						params += "\nchild" + childIdx + ".connection.alternativereportname=" + "PP" + "/" + alterREportName;
					}

					params += "\nchild" + childIdx + ".connection.memodata=" + decompressString(ozFormMemoList.get(childIdx));
					params += "\nchild" + childIdx + ".connection.autopageque=true";
					params += "\nchild" + childIdx + ".viewer.external_functions_path=ozp://js/common.js";
					params += "\nchild" + childIdx + ".viewer.minzoom=" + minZoonRatio;
					params += "\nchild" + childIdx + ".viewer.maxzoom=" + maxZoonRatio;
					params += "\nchild" + childIdx + ".viewer.progresscommand=true";
					params += "\nchild" + childIdx + ".viewer.errorcommand=true";
					params += "\nchild" + childIdx + ".viewer.useractioncommand=true";
					params += "\nchild" + childIdx + ".eform.inputeventcommand=true";
					params += "\nchild" + childIdx + ".viewer.usetoolbar=false";
					params += "\nchild" + childIdx + ".viewer.usemenubar=true";
					params += "\nchild" + childIdx + ".eform.signpad_type=dialog";
					params += "\nchild" + childIdx + ".eform.signpad_viewtype=fittoframe";
					params += "\nchild" + childIdx + ".eform.imagepicker_camera_iconposition=camera_top";

					params += "\nchild" + childIdx + ".font.fontnames=nanum,kdbb,kdbm,kdbr,kdbb2,kdbm2,kdbr2";
					params += "\nchild" + childIdx + ".font.nanum.name=나눔고딕";
					params += "\nchild" + childIdx + ".font.nanum.url=res://font/NanumGothic.ttf";
					params += "\nchild" + childIdx + ".font.kdbb.name=KDB고딕B_Pro";
					params += "\nchild" + childIdx + ".font.kdbb.url=res://font/KDBGothicB_Pro.ttf";
					params += "\nchild" + childIdx + ".font.kdbm.name=KDB고딕M_Pro";
					params += "\nchild" + childIdx + ".font.kdbm.url=res://font/KDBGothicM_Pro.ttf";
					params += "\nchild" + childIdx + ".font.kdbr.name=KDB고딕R_Pro";
					params += "\nchild" + childIdx + ".font.kdbr.url=res://font/KDBGothicR_Pro.ttf";
					params += "\nchild" + childIdx + ".font.kdbb2.name=KDB고딕B Pro";
					params += "\nchild" + childIdx + ".font.kdbb2.url=res://font/KDBGothicB Pro.ttf";
					params += "\nchild" + childIdx + ".font.kdbm2.name=KDB고딕M Pro";
					params += "\nchild" + childIdx + ".font.kdbm2.url=res://font/KDBGothicM Pro.ttf";
					params += "\nchild" + childIdx + ".font.kdbr2.name=KDB고딕R Pro";
					params += "\nchild" + childIdx + ".font.kdbr2.url=res://font/KDBGothicR Pro.ttf";

					try {
						if ("3270002002.ozr".equals(formFileNmStr)) {
							for (int i = 1; i <= 5; i++) {
								addPageJsonA.put("iden_pic" + (1 == i ? "" : i), getNodeValue(tempString, "iden_pic" + (1 == i ? "" : i)).get(0));
							}

							String addPageNodeChild = getNodeValue(tempString, "add_page").get(0);
							addPageJsonA.put("add_page", addPageNodeChild);
							for (int i = 5; i >= 1; i--) {
								if (-1 < addPageNodeChild.indexOf(String.valueOf(i)) && 1 < i) {
									pageCountA = i;
									break;
								} else {
									pageCountA = 1;
								}
							}
						} else if ("3270002009.ozr".equals(formFileNmStr)) {
							for (int i = 1; i <= 5; i++) {
								addPageJsonB.put("iden_pic" + (1 == i ? "" : i), getNodeValue(tempString, "iden_pic" + (1 == i ? "" : i)).get(0));
							}

							String addPageNodeChild = getNodeValue(tempString, "add_page").get(0);
							addPageJsonB.put("add_page", addPageNodeChild);
							for (int i = 5; i >= 1; i--) {
								if (-1 < addPageNodeChild.indexOf(String.valueOf(i)) && 1 < i) {
									pageCountB = i;
									break;
								} else {
									pageCountB = 1;
								}
							}
						}
					} catch (Exception e) { makeExceptionLog(e);	}

					childIdx++;
				}
			}
		}

		return params;
	}

	/**
	 * Writes each stack frame to Logcat and appends them to a text file in EXCEPTION_LOG on
	 * external storage. The file is named by the time to the second, so exceptions in the same
	 * second share one file. Only stack frames are written, not the message.
	 */
	public void makeExceptionLog(Exception e) {
		String errorLog = "";

		for (StackTraceElement element : e.getStackTrace()) {
			errorLog += "Exception :: " + element.toString() + "\n";
			Log.e("Exception :: ", element.toString());
		}

		String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/EXCEPTION_LOG";

		Calendar c = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
		String fileName = "logfile" + "_" + df.format(c.getTime()) + ".txt";

		createFile(filePath, fileName, errorLog);
	}

	/**
	 * 문자열 텍스트 파일로 생성
	 *
	 * @Method Name  : createFile
	 * @param dirPath 저장 디렉토리 경로
	 * @param fileName ex) 파일명.txt 확장자를 붙여야한다.
	 * @param textValue 저장할 문자열
	 * */
	private final boolean createFile(String dirPath, String fileName, String textValue) {
		// mkdir creates only the last directory level, and the file is opened in append mode.
		// Returns true after writing and false on any failure.
		try {
			final File fdir = new File(dirPath);

			if (!fdir.exists()) {
				fdir.mkdir();
			}

			FileOutputStream out = new FileOutputStream(dirPath + "/" + fileName, true);
			BufferedWriter bfw = new BufferedWriter(new OutputStreamWriter(out));

			try {
				bfw.write(textValue);
				bfw.flush();
			} finally {
				bfw.close();
				out.close();
			}

			return true;

		} catch (IOException ex) {
			// 로그 파일 기록 실패 시 재귀 호출하지 않고 Logcat 에만 남긴다
			Log.e("Exception :: ", ex.toString());
		} catch (Exception e) {
			Log.e("Exception :: ", e.toString());
		}
		return false;
	}

	/**
	 * Deflates the UTF-8 bytes with zlib and writes each byte as two uppercase hex digits, so the
	 * output length is always even; for example, byte -1 becomes "FF". Any failure, including null
	 * text, returns "" after logging. decompressString reverses it.
	 */
	private final String compressString(String text) {
		StringBuilder compressStr = new StringBuilder("");

		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			DeflaterOutputStream dos = new DeflaterOutputStream(out);
			dos.write(text.getBytes("UTF-8"));
			dos.close();

			byte[] dest = out.toByteArray();

			for (byte _ib : dest) {
				String hex = String.format("%02X", _ib);
				compressStr.append(hex);
			}
		} catch (Exception e) {
			makeExceptionLog(e);
		}

		return compressStr.toString();
	}

	private final String decompressString(String hex) {
		// Null, empty or odd-length input gives "".
		if (isEmpty(hex) || (hex.length() % 2) != 0) {
			return "";
		} else {
			byte[] resultBytes = new byte[hex.length() / 2];
			ByteArrayOutputStream out = new ByteArrayOutputStream();

			for (int idx = 0; idx < hex.length(); idx += 2) {
				// Each two-digit pair becomes one byte: "FF" parses to 255 and casts to -1.
				byte _b = (byte) Integer.parseInt(hex.substring(idx, idx + 2), 16);
				resultBytes[(int) Math.floor(idx / 2)] = _b;
			}

			InflaterInputStream _iis = new InflaterInputStream(new ByteArrayInputStream(resultBytes));

			try {
				byte[] buffer = new byte[8192];
				int len;

				// Inflates in 8 KB chunks until read returns no more data. A failure is logged and
				// "" is returned.
				while ((len = _iis.read(buffer)) > 0) {
					out.write(buffer, 0, len);
				}

				return new String(out.toByteArray(), "UTF-8");
			} catch (Exception e) {
				makeExceptionLog(e);
			} finally {
				try {
					_iis.close();
				} catch (IOException e) {
					Log.e("Exception :: ", e.toString());
				}
			}
		}

		return "";
	}

	/**
	 * @param addPageNodeStr 대상 문서 메타데이터
	 * @param countNum 사진 페이지 수
	 */
	private String addPageNode(String addPageNodeStr, int countNum) {
		String addPageReviseJson = "";

		ArrayList<Integer> temp1 = new ArrayList<Integer>();

		// Builds the page list from 2 to countNum, with 2 as the minimum. countNum 1 or 2 gives
		// [2], and 4 gives [2 3 4]. Above 5 the loop stops at once and gives []. The list's commas
		// are removed, so "[2, 3]" becomes "[2 3]".
		for (int i = 1; i <= (2 > countNum ? 2 : countNum); i++) {
			if (5 < countNum) break;

			if (1 < i) {
				temp1.add(i);
			}
		}

		String countNumStr = temp1.toString().replace(",", "");

		// The list becomes the add_page value in the metadata. Then, for the current photo report,
		// addPageJson gets the same add_page and its five picture slots are written back, so
		// pictures already taken stay in the reloaded report.
		addPageReviseJson = changeNodeValue(addPageNodeStr, "add_page", countNumStr);

		// 이미지 유지 로직
		String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");

		try {
			if ("3270002002.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr)))) {
				String iden_pic1 = getJsonValue(addPageJsonA, "iden_pic");
				String iden_pic2 = getJsonValue(addPageJsonA, "iden_pic2");
				String iden_pic3 = getJsonValue(addPageJsonA, "iden_pic3");
				String iden_pic4 = getJsonValue(addPageJsonA, "iden_pic4");
				String iden_pic5 = getJsonValue(addPageJsonA, "iden_pic5");
				String add_page = countNumStr;

				addPageJsonA.put("add_page", add_page);

				addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic", iden_pic1);
				addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic2", iden_pic2);
				addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic3", iden_pic3);
				addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic4", iden_pic4);
				addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic5", iden_pic5);
			} else if ("3270002009.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr)))) {
				String iden_pic1 = getJsonValue(addPageJsonB, "iden_pic");
				String iden_pic2 = getJsonValue(addPageJsonB, "iden_pic2");
				String iden_pic3 = getJsonValue(addPageJsonB, "iden_pic3");
				String iden_pic4 = getJsonValue(addPageJsonB, "iden_pic4");
				String iden_pic5 = getJsonValue(addPageJsonB, "iden_pic5");
				String add_page = countNumStr;

				addPageJsonB.put("add_page", add_page);

				addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic", iden_pic1);
				addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic2", iden_pic2);
				addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic3", iden_pic3);
				addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic4", iden_pic4);
				addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic5", iden_pic5);
			}
		} catch (Exception e) { makeExceptionLog(e); }
		
		return addPageReviseJson;
	}

	private String removePageNode(String addPageNodeStr, int countNum) {
		String addPageReviseJson = "";

		ArrayList<Integer> temp1 = new ArrayList<Integer>();

		// Builds the same list as addPageNode but with no minimum: countNum 1 gives [] and 3 gives
		// [2 3]. countNum is then raised to at least 1 for the slot loops.
		for (int i = 1; i <= (1 > countNum ? 1 : countNum); i++) {
			if (5 < countNum) break;

			if (1 < i) {
				temp1.add(i);
			}
		}

		String countNumStr = temp1.toString().replace(",", "");
		countNum = 1 > countNum ? 1 : countNum;

		addPageReviseJson = changeNodeValue(addPageNodeStr, "add_page", countNumStr);

		// 이미지 유지 로직
		String reportIdxStr = viewer.GetInformation("CURRENT_REPORT_INDEX");

		try {
			if ("3270002002.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr)))) {
				addPageJsonA.put("add_page", countNumStr);
			} else if ("3270002009.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr)))) {
				addPageJsonB.put("add_page", countNumStr);
			}

			// Slots 1 to countNum get their saved pictures back, and slots above countNum up to 5
			// are blanked in both the metadata and addPageJson. For example, with countNum 2,
			// iden_pic and iden_pic2 are kept and iden_pic3 to iden_pic5 are cleared.
			for (int i = 1; i <= countNum; i++) {
				String iden_pic = "";
				if ("3270002002.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr)))) {
					iden_pic = getJsonValue(addPageJsonA, "iden_pic" + (1 == i ? "" : i));
				} else if ("3270002009.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr)))) {
					iden_pic = getJsonValue(addPageJsonB, "iden_pic" + (1 == i ? "" : i));
				}

				addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic" + (1 == i ? "" : i), iden_pic);
			}
			
			for (int i = countNum; i <= 5; i++) {
				if (i != countNum) {
					addPageReviseJson = changeNodeValue(addPageReviseJson, "iden_pic" + i, "");
					
					if ("3270002002.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr)))) {
						addPageJsonA.put("iden_pic" + i, "");
					} else if ("3270002009.ozr".equals(ozFormFileNmList.get(Integer.parseInt(reportIdxStr)))) {
						addPageJsonB.put("iden_pic" + i, "");
					}
				}
			}
		} catch (Exception e) { makeExceptionLog(e); }
		
		return addPageReviseJson;
	}

	/**
	 * Returns the inner text of each <key>…</key> match, matched greedily within a line. The list
	 * is never empty, since no match gives [""]. Tag iden_pic2 does not match key iden_pic,
	 * because the key must be followed by '>'.
	 */
	private ArrayList<String> getNodeValue(String nodeStr, String nodeKey) {
		ArrayList<String> nodeValue = new ArrayList<String>();

		Matcher m = Pattern.compile("(<" + nodeKey + ">).*(<\\/" + nodeKey + ">)").matcher(nodeStr);

		while (m.find()) {
			nodeValue.add(m.group().replace("<" + nodeKey + ">", "").replace("</" + nodeKey + ">", ""));
		}

		if (0 == nodeValue.size()) {
			nodeValue.add("");
		}

		return nodeValue;
	}

	/**
	 * Sets the value of one tag. A self-closing tag is expanded. A key with no matching element is
	 * appended before </oz_eform>, or else before </root>. Otherwise the matched element is
	 * replaced whole. The absence test looks for a whole matching element, so a tag such as
	 * iden_pic2 does not make iden_pic count as present.
	 */
	private String changeNodeValue(String nodeStr, String nodeKey, String countNumStr) {
		String metaDataKey = "";

		Matcher m = Pattern.compile("(<" + nodeKey + ">).*(<\\/" + nodeKey + ">)").matcher(nodeStr);

		while (m.find()) {
			metaDataKey += m.group();
		}

		// The self-closing check comes first, so when both forms exist only the self-closing tag
		// is expanded.
		if (-1 < nodeStr.indexOf("<" + nodeKey + "/>")) {
			return nodeStr.replace("<" + nodeKey + "/>", "<" + nodeKey + ">" + countNumStr + "</" + nodeKey + ">");
		} else if (isEmpty(metaDataKey)) {
			if (-1 < nodeStr.indexOf("</oz_eform>")) {
				return nodeStr.replace("</oz_eform>", "<" + nodeKey + ">" + countNumStr + "</" + nodeKey + "></oz_eform>");
			} else {
				return nodeStr.replace("</root>", "<" + nodeKey + ">" + countNumStr + "</" + nodeKey + "></root>");
			}
		} else {
			return nodeStr.replace(metaDataKey, "<" + nodeKey + ">" + countNumStr + "</" + nodeKey + ">");
		}
	}

	/**
	 * 유효성 검사에 문제가 있는 오즈문서의 첫번째 페이지
	 * @param invalidJson | INVALID_INFO_JSON_AT 리턴 Info Json
	 * @return 유효성 검사에 문제가 있는 PageIndex
	 * */
	public String validTargetPage(String invalidJson) {
		// Returns "-1" for empty or unreadable JSON or an empty array. Otherwise it returns the
		// first entry's PageIndex, or "" if that key is missing.
		String pageIndex = "-1";

		try {
			if (!isEmpty(invalidJson)) {
				JSONArray JArr = new JSONArray(invalidJson);
				if (JArr.length() > 0) {
					pageIndex = getJsonValue(JArr.getJSONObject(0), "PageIndex");
				}
			}
		} catch (Exception e) { makeExceptionLog(e); }

		return pageIndex;
	}

	/**
	 * 이미지 Base64 사용 -> Ozviewer Image Type 폼 데이터 전달
	 * @param frameName    | 이벤트 대상 이름
	 * @param imageDataUrl | Base64 이미지 Data URL
	 */
	public void base64toImage(String frameName, String imageDataUrl) {
		// Drops everything up to the first comma, which is the data URL header. Without a comma,
		// indexOf gives -1 and the whole string is decoded.
		byte[] decodedBytes = Base64.decode(imageDataUrl.substring(imageDataUrl.indexOf(",") + 1), Base64.DEFAULT);
		Bitmap bitmap = BitmapFactory.decodeByteArray(decodedBytes, 0, decodedBytes.length);

		// 넓이 450 기준 비율 유지 축소
		Bitmap resizeBitmap = Bitmap.createScaledBitmap(bitmap, 450, Math.round(450 / ((float)bitmap.getWidth() / (float)bitmap.getHeight())), true);
		bitmap.recycle();

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// Sends a quality 35 JPEG to the viewer as a data URL. Base64.DEFAULT inserts line breaks
		// into the encoded text.
		resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 35, baos);
		byte[] byteArrayImage = baos.toByteArray();
		String imgUrl = "data:image/jpeg;base64," + Base64.encodeToString(byteArrayImage, Base64.DEFAULT);

		viewer.Document().TriggerExternalEvent(frameName, imgUrl);

		/**
		 * 이미지 File 생성 (확인용)
		 * */
		try {
			// Writes a quality 100 copy of the resized image to OzImageFile on external storage,
			// replacing any file with the same frame name. Only IOException is caught here.
			File sdCard = Environment.getExternalStorageDirectory();
			File outDir = new File(sdCard.getAbsolutePath() + "/OzImageFile");

			if (!outDir.exists()) {
				outDir.mkdir();
			}

			File writeFile = new File(outDir, frameName + ".jpg");

			if (writeFile.exists()) {
				writeFile.delete();
			}

			writeFile.createNewFile();
			FileOutputStream fos = new FileOutputStream(writeFile);
			resizeBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.close();
		} catch (IOException e) {
			makeExceptionLog(e);
		}

		// resizeBitmap is recycled only after both compress calls have used it.
		resizeBitmap.recycle();
	}

	private void doEasterEgg() {
	}

}
