package co.kr.garnotra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import co.kr.garnotra.adapter.MenuAdapter;
import msfa.server.FormServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import oz.api.OZMemoryReportViewer;

/**
 * Runs DocMainActivity's jobs from the Intent its caller sends, against the viewer stand-in and
 * the form server stand-in (the MSFA host names point at 127.0.0.1 through the hosts file that
 * surefire hands the JVM).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DocMainActivityTest {

	static final String CONTRACT = "1000000001.ozr";
	static final String PHOTO = "3270002002.ozr";
	static final String CONTRACT_META = "<?xml version=\"1.0\" encoding=\"euc-kr\"?><root><oz_eform>"
			+ "<cust_nm required=\"true\" page=\"2\"></cust_nm><agree>N</agree></oz_eform></root>";
	static final String PHOTO_META = "<root><oz_eform><img_page></img_page><add_page/><iden_pic/></oz_eform></root>";

	static FormServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		server = new FormServer(80);
	}

	@AfterClass
	public static void stopServer() {
		server.stop();
	}

	static JSONObject form(String file, String meta, String name) throws Exception {
		return new JSONObject().put("formtPath", "PP").put("formtFileNm", file).put("formtCtnt", meta)
				.put("formtNm", name).put("complCtnt", "");
	}

	public static JSONArray forms(boolean photoFirst) throws Exception {
		JSONObject contract = form(CONTRACT, CONTRACT_META, "청약서");
		JSONObject photo = form(PHOTO, PHOTO_META, "신분증 사진");
		return photoFirst ? new JSONArray().put(photo).put(contract) : new JSONArray().put(contract).put(photo);
	}

	public static String job(String tpcd, String prpsNo, String transYn, JSONArray formtInfo) throws Exception {
		return new JSONObject().put("tpcd", tpcd).put("prpsNo", prpsNo).put("prpsProgGrpCd", "01")
				.put("transYn", transYn).put("callNm", "PRPS_LIST").put("userId", "u1").put("deviceId", "d1")
				.put("formtInfo", formtInfo).toString();
	}

	static DocMainActivity start(String xml) {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		if (xml != null) {
			intent.putExtra("XML", xml);
		}
		DocMainActivity activity = Robolectric.buildActivity(DocMainActivity.class, intent).setup().get();
		idle();
		return activity;
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static OZMemoryReportViewer viewer(Activity activity) {
		return ReflectionHelpers.getField(activity, "viewer");
	}

	static View view(Activity activity, String id) {
		return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
	}

	static boolean shown(Activity activity, String id) {
		return view(activity, id).getVisibility() == View.VISIBLE;
	}

	public static void click(Activity activity, String id) {
		view(activity, id).performClick();
		idle();
	}

	static String title(Activity activity) {
		return ((TextView) view(activity, "tv_doc_name")).getText().toString();
	}

	/** Presses the positive button of the dialog on top and returns its message. */
	public static String confirm() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		String message = ((ShadowAlertDialog) Shadow.extract(dialog)).getMessage().toString();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		return message;
	}

	@Test
	public void aRecycledMenuRowWithoutStatusDropsTheOldColour() {
		HashMap<String, Object> modified = new HashMap<>();
		modified.put("ozFormStatusMapKey_2000000011", true);
		modified.put("ozFormStatusMapKey_2000000012", true);
		HashMap<Integer, Object> status = new HashMap<>();
		status.put(0, modified);
		MenuAdapter adapter = new MenuAdapter(RuntimeEnvironment.getApplication(), new ArrayList<>(Arrays.asList("a", "b")), status);
		View row = adapter.getView(0, null, null);
		assertNotNull(row.getBackground());
		assertNull(adapter.getView(1, row, null).getBackground());
	}

	@Test
	public void opensFormsFetchedFromServer() throws Exception {
		server.putForms("P100", forms(false));
		DocMainActivity activity = start(job("1", "P100", "Y", new JSONArray()));

		assertEquals("2", viewer(activity).GetInformation("REPORT_COUNT"));
		assertEquals("청약서 (1/2)", title(activity));
		assertEquals(2, ((ListView) view(activity, "lv_menu")).getAdapter().getCount());
		assertTrue(shown(activity, "layout_update") && shown(activity, "layout_save") && shown(activity, "layout_report_next"));
	}

	@Test
	public void aProposalTheServerDoesNotKnowShowsItsMessageAndLeaves() throws Exception {
		DocMainActivity activity = start(job("1", "P999", "Y", new JSONArray()));
		boolean serverMessageShown = false;
		for (android.app.Dialog d : ShadowDialog.getShownDialogs()) {
			serverMessageShown |= "No forms for proposal P999".equals(String.valueOf(((ShadowAlertDialog) Shadow.extract(d)).getMessage()));
		}
		assertTrue(serverMessageShown);
		assertTrue(confirm().startsWith("전자청약서 작성을 위한 문서 호출 중 에러가"));
		assertEquals(2, shadowOf(activity).getResultCode());
	}

	@Test
	public void aRefusedIntermediateSaveShowsTheServerCodesAndKeepsTheExitWarning() throws Exception {
		DocMainActivity activity = start(job("2", "", "Y", forms(false)));
		click(activity, "btn_update");
		String message = confirm();
		assertTrue(message, message.startsWith("중간저장 되지 않았습니다.") && message.contains("결과코드(rtnCd) : 999"));

		click(activity, "btn_exit");
		assertTrue(confirm().startsWith("전자문서 작성을 종료하시겠습니까? 지금까지 작성하신 모든 정보는 삭제처리 됩니다."));
	}

	@Test
	public void tpcd3OpensOnlyTheFirstFormAndAMissingReportIsDropped() throws Exception {
		DocMainActivity activity = start(job("3", "P101", "Y", forms(false)));
		assertEquals("1", viewer(activity).GetInformation("REPORT_COUNT"));
		assertEquals("청약서 (1/1)", title(activity));

		JSONArray withMissing = forms(false).put(form("", CONTRACT_META, "없는 문서"));
		activity = start(job("2", "P102", "Y", withMissing));
		assertEquals("2", viewer(activity).GetInformation("REPORT_COUNT"));
		assertEquals("청약서 (1/2)", title(activity));
	}

	@Test
	public void movesBetweenFormsByButtonsMenuAndThumbnail() throws Exception {
		DocMainActivity activity = start(job("2", "P200", "N", forms(false)));
		OZMemoryReportViewer viewer = viewer(activity);

		click(activity, "btn_report_next");
		assertEquals("the required field's page is shown instead", 2, viewer.getPage());
		assertEquals("0", viewer.GetInformation("CURRENT_REPORT_INDEX"));

		viewer.input("cust_nm", "홍길동");
		click(activity, "btn_report_next");
		assertEquals("1", viewer.GetInformation("CURRENT_REPORT_INDEX"));
		assertEquals("신분증 사진 (2/2)", title(activity));

		click(activity, "btn_report_back");
		assertEquals("0", viewer.GetInformation("CURRENT_REPORT_INDEX"));

		click(activity, "btn_slide");
		ListView menu = (ListView) view(activity, "lv_menu");
		assertTrue(menu.isShown());
		View row = menu.getAdapter().getView(1, null, menu);
		assertEquals("신분증 사진", ((TextView) row.findViewById(activity.getResources().getIdentifier("tv_pdf_title", "id", activity.getPackageName()))).getText().toString());
		menu.performItemClick(null, 1, 0);
		assertEquals("a menu tap moves with saving off", "1", viewer.GetInformation("CURRENT_REPORT_INDEX"));
		click(activity, "btn_slide");
		assertFalse("btn_slide closes an open menu", menu.isShown());

		viewer.tapThumbnail(0);
		assertEquals("청약서 (1/2)", title(activity));
	}

	@Test
	public void savesMidwayThenSendsAndReturnsTheFilePath() throws Exception {
		DocMainActivity activity = start(job("2", "P300", "Y", forms(false)));
		viewer(activity).input("cust_nm", "홍길동");

		click(activity, "btn_update");
		assertEquals("중간저장 되었습니다.", confirm());
		assertEquals("홍길동", server.savedReport("P300", CONTRACT).getJSONObject("Input").getString("cust_nm"));

		click(activity, "btn_send");
		assertEquals("문서를 서버로 전송 합니다.", confirm());
		assertNotNull(view(activity, "pb_upload"));
		for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
			Thread.sleep(100);
			idle();
		}
		ShadowActivity shadow = shadowOf(activity);
		assertEquals(0, shadow.getResultCode());
		assertEquals("SUCCESS", shadow.getResultIntent().getStringExtra("ResultCode"));
		assertEquals("/edoc/P300.pdf", new JSONObject(shadow.getResultIntent().getStringExtra("ResultXML")).getString("filePath"));
		assertEquals("/edoc/P300.pdf", server.finalPath("P300"));
	}

	@Test
	public void signModeReturnsTheFormInputOnceValid() throws Exception {
		DocMainActivity activity = start(job("4", "P400", "Y", forms(false)));
		assertTrue(shown(activity, "layout_save_sign"));
		assertFalse(shown(activity, "layout_save"));

		click(activity, "btn_send_sign");
		assertFalse(activity.isFinishing());

		viewer(activity).input("cust_nm", "홍길동");
		click(activity, "btn_send_sign");
		assertTrue(activity.isFinishing());
		assertEquals(0, shadowOf(activity).getResultCode());
		assertEquals("홍길동", new JSONObject(shadowOf(activity).getResultIntent().getStringExtra("ResultXML")).getString("cust_nm"));
	}

	@Test
	public void previewFreezesInputAndZoomUntilClosed() throws Exception {
		DocMainActivity activity = start(job("2", "P500", "Y", forms(false)));
		OZMemoryReportViewer viewer = viewer(activity);
		viewer.input("cust_nm", "홍길동");

		click(activity, "btn_preview");
		assertFalse(viewer.isInputEnabled());
		assertEquals(60, viewer.getZoom());
		assertTrue(shown(activity, "layout_preview_close"));
		assertFalse(viewer.input("cust_nm", "x"));
		viewer.tapTree(1);
		assertEquals("the tree names the report shown", "신분증 사진 (2/2)", title(activity));

		click(activity, "btn_preview_close");
		assertTrue(viewer.isInputEnabled());
		assertEquals(120, viewer.getZoom());
		assertTrue(shown(activity, "layout_comment_on"));
	}

	@Test
	public void commentModeDrawsClearsAndZoomsWithinBounds() throws Exception {
		DocMainActivity activity = start(job("2", "P510", "Y", forms(false)));
		OZMemoryReportViewer viewer = viewer(activity);

		click(activity, "btn_comment_on");
		assertTrue(viewer.isCommentMode());
		assertEquals("highlightpen", viewer.getPen());
		assertTrue(shown(activity, "layout_comment_clear"));
		assertTrue(viewer.draw("10,10-40,40"));
		assertEquals("highlightpen:10,10-40,40", viewer.GetInformation("MEMO_DATA_AT=0"));

		click(activity, "btn_comment_clear");
		assertEquals("", viewer.GetInformation("MEMO_DATA_AT=0"));

		for (int i = 0; i < 12; i++) {
			click(activity, "btn_comment_expand");
		}
		assertEquals(480, viewer.getZoom());
		for (int i = 0; i < 12; i++) {
			click(activity, "btn_comment_reduce");
		}
		assertEquals(120, viewer.getZoom());

		click(activity, "btn_comment_off");
		assertFalse(viewer.isCommentMode());
		assertTrue(shown(activity, "layout_save"));
	}

	@Test
	public void addsAndRemovesAPhotoPage() throws Exception {
		DocMainActivity activity = start(job("2", "P600", "Y", forms(true)));
		OZMemoryReportViewer viewer = viewer(activity);
		assertTrue(shown(activity, "layout_add_picture_page"));

		click(activity, "btn_add_picture_page");
		assertEquals("추가되었습니다.", confirm());
		assertEquals("[2]", new JSONObject(viewer.GetInformation("INPUT_JSON_AT=0")).getString("add_page"));

		click(activity, "btn_remove_picture_page");
		confirm();
		assertEquals("[]", new JSONObject(viewer.GetInformation("INPUT_JSON_AT=0")).getString("add_page"));

		// a form with iden_pic2 but no iden_pic keeps its other tags whole
		String meta = PHOTO_META.replace("<iden_pic/>", "<iden_pic2></iden_pic2>");
		activity = start(job("2", "P601", "Y", new JSONArray().put(form(PHOTO, meta, "신분증 사진"))));
		click(activity, "btn_add_picture_page");
		assertEquals("추가되었습니다.", confirm());
		assertEquals("[2]", new JSONObject(viewer(activity).GetInformation("INPUT_JSON_AT=0")).getString("add_page"));
	}

	@Test
	public void pickedImageReachesTheViewer() throws Exception {
		DocMainActivity activity = start(job("2", "P610", "Y", forms(true)));
		viewer(activity).pickImage(activity, "iden_pic");

		ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
		shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/1")));
		assertEquals("content://media/1", new JSONObject(viewer(activity).GetInformation("INPUT_JSON_AT=0")).getString("iden_pic"));
	}

	@Test
	public void inputFocusLocksTheMenuAndValidityGatesPreview() throws Exception {
		DocMainActivity activity = start(job("2", "P700", "Y", forms(true)));
		OZMemoryReportViewer viewer = viewer(activity);
		assertFalse(view(activity, "btn_preview").isEnabled());

		viewer.focus("img_page", true);
		assertFalse(shown(activity, "layout_controll_bar"));
		assertFalse(view(activity, "btn_slide").isClickable());
		viewer.focus("img_page", false);
		assertTrue(shown(activity, "layout_controll_bar"));
		assertTrue(view(activity, "btn_slide").isClickable());

		click(activity, "btn_report_next");
		viewer.input("cust_nm", "홍길동");
		assertTrue(view(activity, "btn_preview").isEnabled());
	}

	@Test
	public void exitAfterConfirmReturnsCode2() throws Exception {
		DocMainActivity activity = start(job("2", "P800", "Y", forms(false)));
		click(activity, "btn_exit");
		assertTrue(confirm().startsWith("전자문서 작성을 종료하시겠습니까?"));
		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());
		assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("ResultCode"));
	}

	@Test
	public void aJobWithoutXmlShowsItsErrorAndLeaves() throws Exception {
		for (String xml : new String[] {null, ""}) {
			DocMainActivity activity = start(xml);
			assertTrue(confirm().startsWith("전자청약서 작성을 위한 문서 호출 중 에러가"));
			assertTrue(activity.isFinishing());
			assertEquals(2, shadowOf(activity).getResultCode());
		}
	}
}
