/*
 * Holds the form state of one opened PDF for a form-filling engine. InitPdf asks the native MAPJNI
 * layer for each page's render size, resolution and form fields, and stores them as one MAPPager
 * per page, each with a map of FormItem keyed by form id. The text (form type 0), check (type 1)
 * and signature (type 4) accessors act on the page chosen by setCurPagenum, which is 1-based and
 * indexes that list. Validation passes read the same per-page maps to find an unfilled required
 * field or to recolor fields, and save and load go through MAPXmlManager. The constructor also
 * fills shared defaults in MAPConfig and ends the process when the app's package is not on a fixed
 * list.
 */
package com.rennedor.pdfform.engine;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class MAPDFInfo {

	/**
	 * 1-based number of the current page. Every per-page accessor reads
	 * mArrPageItem.get(mCurPagenum - 1), so it must stay between 1 and the page count once InitPdf
	 * has run.
	 */
	private int mCurPagenum; // 현재 페이지 넘버.
	/**
	 * Page count set by InitPdf. Refresh and Clean loop over this many entries of mArrPageItem, so
	 * it must never exceed the list's size.
	 */
	private int mtotPdfPageCount = 0; // pdf전체 페이지.

	private static final String TAG = "MAPDFInfo";

	/**
	 * One MAPPager per page, where index i holds page i + 1. It is null before InitPdf and after
	 * Refresh or Clean, so any per-page call made then fails on the null list.
	 */
	protected ArrayList<MAPPager> mArrPageItem = null;

	/**
	 * Does the XML work for SaveToXML, LoadToXML and CreateMaskXML. It is built once in the
	 * constructor.
	 */
	private MAPXmlManager mXML = null;

	private Context mContext;

	public MAPDFInfo(Context context) {
		this.mCurPagenum = 1;
		this.mArrPageItem = null;
		this.mContext = context;
		this.mXML = null;

		// 체크박스
		if (MAPConfig.getCheckBox() == null) {

			// The asset stream is closed in finally whether decoding succeeds or throws. A failed
			// load is only printed, which leaves the checkbox image null.
			InputStream is = null;
			try {
				is = this.mContext.getAssets()
						.open("checkimg.png");
				Bitmap b = BitmapFactory.decodeStream(is);
				MAPConfig.setCheckBox(b);
			} catch (Exception e) {
				// 예외처리
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// Font Style 설정.
		if (MAPConfig.getFontTypeface() == null) {
			MAPConfig.setFontTypeface(Typeface.create(Typeface.MONOSPACE,
					Typeface.NORMAL));
		}

		mXML = new MAPXmlManager(context);

		Log.e("test", Boolean.toString(licenseCheckName()));
		// The kill is posted with a 1000 ms delay on a Handler tied to the calling thread's
		// Looper, so the constructor still returns normally. The process ends one second later.
		// new Handler() needs a Looper on the calling thread, such as the main thread.
		if (!licenseCheckName()) {

			Log.e("test", "라이센스 기간 만료");
			Logger.log(6, TAG,
					"라이센스 미등록 패키지 입니다. 패키지명을 확인 하시기 바랍니다.");

			Handler delay = new Handler();
			delay.postDelayed(new Runnable() {
				@Override
				public void run() {

					int pid = android.os.Process.myPid();
					android.os.Process.killProcess(pid);
				}
			}, 1000);
		} else {
			Log.e("test", "라이센스 ");
		}

	}

	public ArrayList<MAPPager> getPageList() {
		return mArrPageItem;
	}

	public int getTotalPdfPageCount() {
		return this.mtotPdfPageCount;
	}

	public int getCurPagenum() {
		return mCurPagenum;
	}

	public void setCurPagenum(int curPagenum) {
		this.mCurPagenum = curPagenum;
	}

	/*
	 * PDF가 변경됐을때 PDF관련 객체들의 초기화.
	 */
	private void Refresh() {

		FormItem curForm = null;

		for (int pagenum = 0; pagenum < this.mtotPdfPageCount; pagenum++) {

			Iterator<Map.Entry<String, FormItem>> it = mArrPageItem.get(pagenum).marrFormItem
					.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry<String, FormItem> pairs = it
						.next();
				curForm = pairs.getValue();

				if (curForm.mCurImg != null) {

					if (curForm.formtype != 1) {
						if (!curForm.mCurImg.isRecycled()) {
							curForm.mCurImg.recycle();
						}
					}

					curForm.mCurImg = null;

				}
			}
		}

		this.mtotPdfPageCount = 0;
		this.mCurPagenum = 1;

		if (this.mArrPageItem != null) {
			this.mArrPageItem.clear();
			this.mArrPageItem = null;
		}
	}

	/**
	 * 
	 * 객체들의 기본변수 초기화.
	 */
	public void Clean() {
		// 변수초기화
		FormItem curForm = null;

		if (MAPConfig.getCheckBox() != null) {
			if (!MAPConfig.getCheckBox().isRecycled()) {
				MAPConfig.getCheckBox().recycle();
				MAPConfig.setCheckBox(null);
			}
		}

		for (int pagenum = 0; pagenum < this.mtotPdfPageCount; pagenum++) {

			Iterator<Map.Entry<String, FormItem>> it = mArrPageItem.get(pagenum).marrFormItem
					.entrySet().iterator();

			while (it.hasNext()) {
				Map.Entry<String, FormItem> pairs = it
						.next();
				curForm = pairs.getValue();

				if (curForm.mCurImg != null) {

					if (!curForm.mCurImg.isRecycled()) {
						curForm.mCurImg.recycle();
					}
					curForm.mCurImg = null;

				}
			}
		}

		this.mtotPdfPageCount = 0;
		this.mCurPagenum = 1;

		if (this.mArrPageItem != null) {
			this.mArrPageItem.clear();
			this.mArrPageItem = null;
		}

	}

	@SuppressWarnings("unused")
	private boolean licenseCheck() {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		boolean ret = false;
		try {
			// string to date
			Date licenseday = formatter.parse("20150401000000");
			final int leftday;
			boolean licenseenable = false;
			Calendar license = Calendar.getInstance();
			license.setTime(licenseday);

			// 현재시간.
			Date today = new Date(System.currentTimeMillis());
			Calendar presentday = Calendar.getInstance();
			presentday.setTime(today);

			int countday = 0;

			while (license.compareTo(presentday) == 1) {
				license.add(Calendar.DATE, -1);
				countday++;
				if (countday > 15) {
					licenseenable = true;
					break;
				}

			}
			leftday = countday;
			if (leftday == 0) {
				ret = true;
			}

			if (!licenseenable) {
				((Activity) mContext).runOnUiThread(new Runnable() {
					@Override
					public void run() {

						Toast.makeText(mContext,
								"라이센스 기간이 " + leftday + "일 남았습니다.",
								Toast.LENGTH_SHORT).show();

					}
				});
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Reads the running app's package through its ApplicationInfo.processName and returns true
	 * only when it exactly equals one of the listed names. A NameNotFoundException is swallowed,
	 * which leaves packagename null before the comparison.
	 */
	private boolean licenseCheckName() {
		String appname = null, packagename = null;

		try {
			ApplicationInfo ai = mContext.getPackageManager()
					.getApplicationInfo(mContext.getPackageName(),
							PackageManager.GET_UNINSTALLED_PACKAGES);

			appname = (String) mContext.getPackageManager().getApplicationLabel(ai);
			packagename = ai.processName; // 패키지 이름 가져오기

		} catch (PackageManager.NameNotFoundException e) {
		}

		// 패키지명 추가해주세요.
		if (packagename.equals("com.example.clienta.sales")
				|| packagename.equals("com.example.clienta.dev.sales")
				|| packagename.equals("com.example.clienta.uat.sales")
				|| packagename.equals("com.example.clienta.handwriting")
				|| packagename.equals("com.example.clienta.salesalt")
				|| packagename.equals("com.example.clienta.dev.salesalt")
				|| packagename.equals("com.example.clienta.uat.salesalt")
				|| packagename.equals("com.example.clientb.formviewer")
				|| packagename.equals("com.example.clientc.handwriting")
				|| packagename.equals("com.example.clientd.forms")
				|| packagename.equals("com.example.clientc.mobile")
				|| packagename.equals("com.example.clientc.mobiledev")
				|| packagename.equals("com.example.clientc.handwriting.alt")
				|| packagename.equals("com.example.cliente.handwriting"))
			return true;
		else
			return false;
	}

	/**
	 * Rebuilds the page list for a document of pagecount pages. It expects the native side to
	 * already have that document open, since it only selects pages and reads from them.
	 */
	public void InitPdf(int pagecount) {
		Logger.log(3, TAG, "InitPdf");

		Refresh();

		this.mtotPdfPageCount = pagecount;

		if (this.mArrPageItem != null) {
			this.mArrPageItem.clear();
			this.mArrPageItem = null;
		}

		this.mArrPageItem = new ArrayList<MAPPager>();

		MAPPager paperItem = null;
		FormItem formItem = null;
		for (int i = 0; i < this.mtotPdfPageCount; i++) {
			paperItem = new MAPPager();
			paperItem.mPageNum = i + 1;

			// The native layer keeps a current page, so the render size, resolution and form count
			// read next all belong to page i + 1. Each must be read after this call.
			MAPJNI.ghmsetpdfpage(i + 1);

			paperItem.mPdfRenderHgt = MAPJNI.ghmcurrenderhgt();
			paperItem.mPdfRenderWid = MAPJNI.ghmcurrenderwid();
			paperItem.mPdfResoultion = MAPJNI.ghmcurresolution();
			// ghmcurformcount is evaluated on every loop test, and ghmgetformInfo fills formItem
			// from the native form at index j of the current page.
			for (int j = 0; j < MAPJNI.ghmcurformcount(); j++) {

				formItem = new FormItem(mContext);
				MAPJNI.ghmgetformInfo(j, formItem);
				formItem.formidx = j;
				formItem.mPageNum = i + 1;

				// Forms are keyed by szformidtxt. When two forms on one page share an id, the
				// later one replaces the earlier one in the map, though it keeps its own formidx.
				paperItem.marrFormItem.put(formItem.szformidtxt, formItem);
			}

			paperItem.mbFormAddEnd = true;

			this.mArrPageItem.add(paperItem); // 리스트에 폼 Add. 페이지 Add.
		}
	}

	/**
	 * Opens the file only to read its page count and closes it at once. The return value is
	 * whatever ghmstart reports.
	 */
	public int getPDFPageCount(String szpath) {
		Logger.log(3, TAG, "getPDFPageCount");

		int totPage = 0;

		totPage = MAPJNI.ghmstart(szpath);
		MAPJNI.ghmend();

		return totPage;
	}

	/**
	 * Opens szPath, renders each page at resolution 5 and keeps a copy scaled to one eighth, then
	 * restores the previous resolution and closes the file. For example, an 800 x 1000 render
	 * needs an 800 * 1000 * 4 = 3,200,000 byte buffer, because ARGB_8888 uses 4 bytes per pixel,
	 * and gives a 100 x 125 thumbnail. Integer division rounds down, so a side under 8 pixels
	 * becomes 0, which createScaledBitmap rejects.
	 */
	public ArrayList<Bitmap> getThumbnailList(String szPath) {
		ArrayList<Bitmap> thumbb = new ArrayList<Bitmap>();

		Bitmap mpdfImg = null;

		int pdfpage = MAPJNI.ghmstart(szPath);
		int oldpdfres = MAPJNI.ghmcurresolution();
		int curpdfpage = 0;
		ByteBuffer pixels = null;

		MAPJNI.ghmsetresoltion(5);

		while (curpdfpage < pdfpage) {

			MAPJNI.ghmsetpdfpage(++curpdfpage);

			int nw = MAPJNI.ghmcurrenderwid();
			int nh = MAPJNI.ghmcurrenderhgt();

			pixels = (ByteBuffer) MAPJNI.ghmNativeBuffer(nw * nh * 4);
			// The full-size bitmap is only needed for the pixel copy and the scaling. It is
			// recycled at the end of each pass, so only the thumbnails stay in memory.
			mpdfImg = Bitmap.createBitmap(nw, nh, Bitmap.Config.ARGB_8888);

			MAPJNI.ghmDrawPage(pixels);
			mpdfImg.copyPixelsFromBuffer(pixels);

			if (pixels != null) {
				// The native buffer is freed right after its pixels are copied into the bitmap,
				// and a new buffer is allocated on the next page.
				MAPJNI.ghmfreeNativeBuffer(pixels);
				pixels.clear();
			}

			Bitmap thumbImg = Bitmap.createScaledBitmap(mpdfImg, nw / 8, nh / 8, false);
			thumbb.add(thumbImg);

			mpdfImg.recycle();
		}

		MAPJNI.ghmsetresoltion(oldpdfres);
		MAPJNI.ghmend();

		return thumbb;
	}

	/**
	 * Marks a form on the current page as view-only. isFormValidate and isFormValidateAll skip
	 * view-only forms. An unknown id is ignored.
	 */
	public void SetFormViewMode(String strFormId, boolean bViewOnly) {
		Logger.log(3, TAG, "SetFormViewMode : " + strFormId + ", "
				+ bViewOnly);

		FormItem formItem = this.mArrPageItem.get(this.mCurPagenum - 1).marrFormItem
				.get(strFormId);
		if (formItem != null) {
			formItem.mViewOnly = bViewOnly;
		}
	}

	public void setForm_txtAlign(String strFormId, Paint.Align align) {
		Logger.log(3, TAG, "setForm_txtAlign : " + strFormId + ", "
				+ align.name());
		FormItem formItem = this.mArrPageItem.get(this.mCurPagenum - 1).marrFormItem
				.get(strFormId);
		if (formItem != null) {
			if (formItem.formtype == 0) {
				formItem.setTextAlign(align);
			}
		}
	}

	/**
	 * set Sign 싸인 폼.
	 */
	public void setForm_sig(String strFormid, MAPAnnotInfo signinfo) {
		// Copies a drawn signature into the annotations of a type 4 form on the current page. A
		// null signinfo clears them instead. Only existing MAPAnnotInfo entries whose mFormId
		// matches are changed, so a form with no annotation entry is left as it is.
		Logger.log(3, TAG, "setForm_sig : " + strFormid);

		MAPPager curpage = this.mArrPageItem.get(this.mCurPagenum - 1);
		HashMap<String, FormItem> marrFormItem = curpage.marrFormItem;
		ArrayList<MAPAnnotInfo> marrAnnotItem = curpage.marrAnnotItem;

		FormItem formItem = marrFormItem.get(strFormid);
		if (formItem == null) {
			return;
		}

		if (formItem.formtype != 4) {
			return;
		}

		if (signinfo == null) {
			// 직접 서명란 초기화.
			for (int j = marrAnnotItem.size() - 1; j > -1; j--) {
				if (marrAnnotItem.get(j).mFormId.equals(formItem.szformidtxt)) {
					marrAnnotItem.get(j).mAnnotPath.reset();
					marrAnnotItem.get(j).mArrAnnotPoint.clear();
					marrAnnotItem.get(j).mArrTouchType.clear();
					formItem.mIsFill = false;
				}
			}
		} else {
			// 직접 서명.
			for (int i = marrAnnotItem.size() - 1; i > -1; i--) {
				if (marrAnnotItem.get(i).mFormId.equals(formItem.szformidtxt)) {
					marrAnnotItem.get(i).mAnnotPath
							.set(signinfo.mAnnotPath);
					// The point and touch-type lists are shallow clones, so later changes to
					// signinfo's lists do not reach the stored annotation. The path is copied with
					// Path.set.
					marrAnnotItem.get(i).mArrAnnotPoint = (ArrayList) signinfo.mArrAnnotPoint
							.clone();
					marrAnnotItem.get(i).mArrTouchType = (ArrayList) signinfo.mArrTouchType
							.clone();

					// A drawn signature counts as filled only with at least 3 points. For example,
					// 2 points leaves mIsFill false. getcheckdirectsig applies the same threshold.
					if (signinfo.mArrAnnotPoint.size() >= 3) {
						formItem.mIsFill = true;
					} else {
						formItem.mIsFill = false;
					}
				}
			}
		}
	}

	/**
	 * Returns the first annotation on the current page whose mFormId equals strFormid. A null id,
	 * or one with no match, returns null.
	 */
	public MAPAnnotInfo getForm_sig(String strFormid) {
		Logger.log(3, TAG, "getForm_sig : " + strFormid);

		ArrayList<MAPAnnotInfo> marrAnnotItem = this.mArrPageItem
				.get(this.mCurPagenum - 1).marrAnnotItem;

		MAPAnnotInfo signinfo = null;

		for (int i = 0; i < marrAnnotItem.size(); i++) {

			signinfo = marrAnnotItem.get(i);

			if (strFormid != null) {
				if (strFormid.equals(signinfo.mFormId)) {
					return signinfo;
				}
			}
		}

		return null;
	}

	/**
	 * Sets the text only when the form is type 0. Other types and unknown ids are ignored.
	 */
	public void setForm_txt(String strFormid, String strText) {

		Logger.log(3, TAG, "setForm_txt : " + strFormid + ", "
				+ strText);

		FormItem formItem = this.mArrPageItem.get(this.mCurPagenum - 1).marrFormItem
				.get(strFormid);
		if (formItem != null) {
			if (formItem.formtype == 0) {
				formItem.setText(strText);
			}
		}
	}

	/**
	 * Returns the text of a type 0 form on the current page. An unknown id or another form type
	 * gives the empty string, so callers cannot tell a missing form from an empty one.
	 */
	public String getForm_txt(String strFormid) {
		Logger.log(3, TAG, "getForm_txt : " + strFormid);

		FormItem formItem = this.mArrPageItem.get(this.mCurPagenum - 1).marrFormItem
				.get(strFormid);
		if (formItem != null) {
			if (formItem.formtype == 0) {
				return formItem.getText();
			}
		}

		return "";
	}

	@SuppressWarnings("unused")
	private void clearForm_txt(String strFormid) {
		Logger.log(3, TAG, "clearForm_txt : " + strFormid);

		FormItem formItem = this.mArrPageItem.get(this.mCurPagenum - 1).marrFormItem
				.get(strFormid);
		if (formItem != null) {
			if (formItem.formtype == 0) {
				formItem.setText("");
			}
		}
	}

	/**
	 * Sets the check state only when the form is type 1. Other types and unknown ids are ignored.
	 */
	public void setForm_check(String strFormid, boolean bChecked) {
		Logger.log(3, TAG, "setForm_check : " + strFormid + ", "
				+ bChecked);

		FormItem formItem = this.mArrPageItem.get(this.mCurPagenum - 1).marrFormItem
				.get(strFormid);
		if (formItem != null) {
			if (formItem.formtype == 1) {
				formItem.setCheck(bChecked);
			}
		}
	}

	/**
	 * Returns the fill state of a type 1 form through isFilling. An unknown id or another type
	 * gives false.
	 */
	public boolean getForm_check(String strFormid) {
		Logger.log(3, TAG, "getForm_check : " + strFormid);

		FormItem formItem = this.mArrPageItem.get(this.mCurPagenum - 1).marrFormItem
				.get(strFormid);
		if (formItem != null) {
			if (formItem.formtype == 1) {
				return formItem.isFilling();
			}

		}

		return false;
	}

	@SuppressWarnings("unused")
	private void clearForm_check(String strFormid) {
		Logger.log(3, TAG, "clearForm_check : " + strFormid);
		FormItem formItem = this.mArrPageItem.get(this.mCurPagenum - 1).marrFormItem
				.get(strFormid);
		if (formItem != null) {
			if (formItem.formtype == 1) {
				formItem.setCheck(false);
			}
		}
	}

	/**
	 * 직접서명 유무확인.
	 */
	private int getcheckdirectsig(FormItem formItem, MAPPager curform) {
		// Every annotation with this form's id is visited, and the last match decides the result.
		// It gives that match's point count when the count is 3 or more, and 0 otherwise.
		int ret = 0;

		for (int i = 0; i < curform.marrAnnotItem.size(); i++) {

			MAPAnnotInfo ann = curform.marrAnnotItem.get(i);
			if (formItem.szformidtxt.equals(ann.mFormId)) {

				if (ann.mArrAnnotPoint.size() >= 3) {
					ret = ann.mArrAnnotPoint.size();
				} else {
					ret = 0;
				}
			}
		}

		return ret;
	}

	/**
	 * Reports whether a type 4 form on the current page holds a signature. An image signature
	 * counts when its path is non-null and non-empty. A drawn signature counts when
	 * getcheckdirectsig finds 3 or more points. Any other case gives false.
	 */
	public boolean getForm_totsignature(String strFormid) {
		Logger.log(3, TAG, "getForm_totsignature : " + strFormid);

		MAPPager curpager = this.mArrPageItem.get(this.mCurPagenum - 1);
		FormItem formItem = curpager.marrFormItem.get(strFormid);

		if (formItem != null) {

			if (formItem.formtype == 4) {

				if (formItem.isSignatureImg()) {

					if (formItem.getSignatureImgPath() != null
							&& !formItem.getSignatureImgPath().equals("")) {
						return true;
					} else {
						return false;
					}

				} else {

					int sigcount = getcheckdirectsig(formItem, curpager);

					if (sigcount > 0) {
						return true;
					} else {
						return false;
					}

				}

			}
		}

		return false;
	}

	@SuppressWarnings("unused")
	private void clearForm_sig(String strFormid) {
		Logger.log(3, TAG, "clearForm_sig : " + strFormid);

		MAPPager curpage = this.mArrPageItem.get(this.mCurPagenum - 1);
		FormItem formItem = curpage.marrFormItem.get(strFormid);
		if (formItem != null) {
			if (formItem.formtype == 4) {

				if (!formItem.isSignatureImg()) {

					ArrayList<MAPAnnotInfo> marrAnnotItem = curpage.marrAnnotItem;

					for (int i = marrAnnotItem.size() - 1; i > -1; i--) {

						if (marrAnnotItem.get(i).mFormId
								.equals(formItem.szformidtxt)) {
							marrAnnotItem.remove(i);
						}
					}

				} else {
					formItem.setSignatureImgPath(null);
				}

				formItem.mIsFill = false;
			}
		}
	}

	@SuppressWarnings("unused")
	private String filltering_formId(String strFormid) {
		String strReturn = strFormid;

		strReturn = strReturn.replace(" ", "");

		return strReturn;
	}

	/**
	 * Empties one form on the current page according to its type. Drawn signatures keep their
	 * annotation entries but have their path and lists cleared. Image signatures lose their path.
	 * Text becomes the empty string, and checkboxes are unchecked.
	 */
	public void clearForm(String strFormid) {
		Logger.log(3, TAG, "clearForm : " + strFormid);
		MAPPager curpage = this.mArrPageItem.get(this.mCurPagenum - 1);
		FormItem formItem = curpage.marrFormItem.get(strFormid);
		if (formItem != null) {
			if (formItem.formtype == 4) {
				if (!formItem.isSignatureImg()) {

					ArrayList<MAPAnnotInfo> marrAnnotItem = curpage.marrAnnotItem;

					for (int i = marrAnnotItem.size() - 1; i > -1; i--) {

						if (marrAnnotItem.get(i).mFormId
								.equals(formItem.szformidtxt)) {
							marrAnnotItem.get(i).mAnnotPath.reset();
							marrAnnotItem.get(i).mArrAnnotPoint.clear();
							marrAnnotItem.get(i).mArrTouchType.clear();
						}
					}

					formItem.mIsFill = false;

				} else {
					formItem.setSignatureImgPath(null);
				}

			} else if (formItem.formtype == 0) {

				formItem.setText("");
			} else if (formItem.formtype == 1) {

				formItem.setCheck(false);
			}
		}

	}

	/**
	 * Finds the unfilled form on the current page that the user should fix first, or returns null
	 * when every form passes. The first pass records each group that has a filled member, and
	 * every parent id named in mParent. The second pass judges each form that is not view-only.
	 */
	public FormItem isFormValidate() {
		Logger.log(3, TAG, "isFormValidate");
		HashMap<String, FormItem> marrFormItem = this.mArrPageItem
				.get(this.mCurPagenum - 1).marrFormItem;
		FormItem formItem = null, first_item = null;

		HashMap<Integer, ArrayList<FormItem>> hmap = new HashMap<Integer, ArrayList<FormItem>>();
		HashMap<Integer, Boolean> validateGroup = new HashMap<Integer, Boolean>();
		HashMap<String, Boolean> parentlist = new HashMap<String, Boolean>();

		Iterator<Map.Entry<String, FormItem>> it = marrFormItem.entrySet()
				.iterator();

		while (it.hasNext()) {

			Map.Entry<String, FormItem> pairs = it
					.next();

			formItem = pairs.getValue();

			// Group 0 means no group, so only positive group numbers can enter validateGroup. A
			// form in group 0 never gets the group exemption below.
			if (formItem.mFormGroup > 0) {

				ArrayList<FormItem> members;

				if (hmap.containsKey(formItem.mFormGroup)) {
					members = hmap.get(formItem.mFormGroup);
				} else {
					members = new ArrayList<FormItem>();
					hmap.put(formItem.mFormGroup, members);
				}

				if (formItem.mIsFill) {
					validateGroup.put(formItem.mFormGroup, true);
				}

				members.add(formItem);
			}

			if (formItem.mParent.length() > 0) {

				// mParent may list several ids separated by '|'. The pipe is escaped because split
				// takes a regular expression. For example, "A|B" gives A and B.
				String parents_list[] = formItem.mParent.split("\\" + "|");
				for (int parentlist_index = 0; parentlist_index < parents_list.length; parentlist_index++) {
					parentlist.put(parents_list[parentlist_index], true);
				}
			}
		}

		Set<?> set = parentlist.entrySet();

		Iterator<?> iter = set.iterator();

		while (iter.hasNext()) {
			Map.Entry mentry = (Map.Entry) iter.next();
			String form_id = (String) mentry.getKey();
			// parentlist keys are every id named in some mParent on this page. A value of true
			// means that parent is filled. An id that is not a form on this page counts as not
			// filled.
			FormItem parentItem = marrFormItem.get(form_id);
			if (parentItem == null || !parentItem.mIsFill) {
				parentlist.put(form_id, false);
			}

		}

		Iterator<Map.Entry<String, FormItem>> it2 = marrFormItem.entrySet()
				.iterator();

		while (it2.hasNext()) {
			Map.Entry<String, FormItem> pairs = it2
					.next();

			formItem = pairs.getValue();

			if (formItem.isViewOnly() == true) {
				continue;
			}

			boolean stateIsValidate = true;

			// A required form that is not filled fails. The checks that follow can change this
			// result in either direction, and the last one to apply wins.
			if (formItem.mMustCheck && formItem.mIsFill == false
					&& true == stateIsValidate) {
				stateIsValidate = false;
			}

			// When any member of the form's group is filled, the whole group passes. Signatures
			// (type 4) are excluded from this, so each signature must still be filled on its own.
			if (validateGroup.containsKey(formItem.mFormGroup)
					&& formItem.formtype != 4) {
				stateIsValidate = true;
			}

			if (formItem.mParent.length() > 0) {

				String parents_list[] = formItem.mParent.split("\\" + "|");

				for (int parentlist_index = 0; parentlist_index < parents_list.length; parentlist_index++) {

					// A form with a filled parent must itself be filled, even when it is not
					// required, unless its group has a filled member. For example, if parent A is
					// filled and form C names A but is empty and ungrouped, C fails.
					if (parentlist
							.containsKey(parents_list[parentlist_index])
							&& parentlist.get(parents_list[parentlist_index])
							&& !formItem.mIsFill) {

						if (validateGroup.containsKey(formItem.mFormGroup)) {
							stateIsValidate = true;
						} else {
							stateIsValidate = false;
						}

					}
				}
			}

			// Among failing forms, the one with the smallest y wins. Forms within 10 units of y
			// count as the same row, and the smaller x wins there. For example, with the current
			// pick at y=100, x=50, a form at y=95, x=20 replaces it as the same row, and a form at
			// y=80 replaces it as smaller y.
			if (stateIsValidate == false) {
				if (first_item == null) {
					first_item = formItem;

				} else {

					if (first_item.y - 10.0 > formItem.y) {
						first_item = formItem;
					} else if (first_item.y - 10.0 <= formItem.y
							&& first_item.y + 10.0 >= formItem.y) {

						if (first_item.x > formItem.x) {
							first_item = formItem;
						}

					}
				}
			}

		}

		return first_item;
	}

	/**
	 * 폼 전체 검사 Validate
	 */
	public FormItem isFormValidateAll() {
		Logger.log(3, TAG, "isFormValidateAll");
		FormItem formItem = null, first_item = null;	
		HashMap<String, FormItem> marrFormItem = null;
		HashMap<Integer, ArrayList<FormItem>> hmap = null;
		HashMap<Integer, Boolean> validateGroup = null;
		HashMap<String, Boolean> parentlist = null;
		Iterator<Map.Entry<String, FormItem>> it = null;

		for (int pagenum = 0; pagenum < this.mArrPageItem.size(); pagenum++) {

			marrFormItem = this.mArrPageItem.get(pagenum).marrFormItem;

			hmap = new HashMap<Integer, ArrayList<FormItem>>();
			validateGroup = new HashMap<Integer, Boolean>();
			parentlist = new HashMap<String, Boolean>();

			it = marrFormItem.entrySet().iterator();

			while (it.hasNext()) {

				Map.Entry<String, FormItem> pairs = it
						.next();

				formItem = pairs.getValue();

				if (formItem.mFormGroup > 0) {

					ArrayList<FormItem> members;

					if (hmap.containsKey(formItem.mFormGroup)) {

						members = hmap.get(formItem.mFormGroup);

					} else {
						members = new ArrayList<FormItem>();
						hmap.put(formItem.mFormGroup, members);
					}

					if (formItem.mIsFill) {
						validateGroup.put(formItem.mFormGroup, true);
					}

					members.add(formItem);
				}

				if (formItem.mParent.length() > 0) {

					String parents_list[] = formItem.mParent.split("\\" + "|");

					for (int parentlist_index = 0; parentlist_index < parents_list.length; parentlist_index++) {
						parentlist.put(parents_list[parentlist_index], true);
					}

				}
			}

			Set<?> set = parentlist.entrySet();

			Iterator<?> iter = set.iterator();

			while (iter.hasNext()) {

				Map.Entry mentry = (Map.Entry) iter.next();

				String form_id = (String) mentry.getKey();

				FormItem parentItem = marrFormItem.get(form_id);
				if (parentItem == null || !parentItem.mIsFill) {
					parentlist.put(form_id, false);
				}
			}

			Iterator<Map.Entry<String, FormItem>> it2 = marrFormItem.entrySet()
					.iterator();

			while (it2.hasNext()) {
				Map.Entry<String, FormItem> pairs = it2
						.next();

				formItem = pairs.getValue();

				if (formItem.isViewOnly() == true) {
					continue;
				}

				boolean stateIsValidate = true;

				if (formItem.mMustCheck && formItem.mIsFill == false
						&& true == stateIsValidate) {
					stateIsValidate = false;
				}

				// 그룹화가 되어 있다면
				if (validateGroup.containsKey(formItem.mFormGroup)
						&& formItem.formtype != 4) {

					stateIsValidate = true;

				}

				if (formItem.mParent.length() > 0) {

					String parents_list[] = formItem.mParent.split("\\" + "|");

					for (int parentlist_index = 0; parentlist_index < parents_list.length; parentlist_index++) {

						if (parentlist
								.containsKey(parents_list[parentlist_index])
								&& parentlist
										.get(parents_list[parentlist_index])
								&& !formItem.mIsFill) {

							if (validateGroup.containsKey(formItem.mFormGroup)) {
								stateIsValidate = true;
							} else {
								stateIsValidate = false;
							}
						}
					}
				}

				if (stateIsValidate == false) {
					if (first_item == null) {
						first_item = formItem;

					} else {

						if (first_item.y - 10.0 > formItem.y) {
							first_item = formItem;
						} else if (first_item.y - 10.0 <= formItem.y
								&& first_item.y + 10.0 >= formItem.y) {

							if (first_item.x > formItem.x) {
								first_item = formItem;
							}

						}
					}
				}
			}

			// Setting pagenum past the list size ends the loop, so later pages are never checked
			// once a failing form is found.
			if (first_item != null) {
				pagenum = this.mArrPageItem.size()+1;
			}
		}

		return first_item;
	}

	/**
	 * 폼 체크 기능 그룹항목. 하나의 폼만 할성화.
	 */
	public void checkFormGroup(FormItem formItem) {
		FormItem cur_formitem = null;
		FormItem target_form = formItem;
		Iterator<Map.Entry<String, FormItem>> iterator = this.mArrPageItem
				.get(this.mCurPagenum - 1).marrFormItem.entrySet().iterator();

		while (iterator.hasNext()) {
			Map.Entry<String, FormItem> pairs = iterator.next();
			cur_formitem = pairs.getValue();
			if (cur_formitem.formtype == 1) {
				if (target_form.mFormGroup == cur_formitem.mFormGroup) {
					if (cur_formitem.mFormGroup != 0) {
						if (!cur_formitem.szformidtxt
								.equalsIgnoreCase(target_form.szformidtxt)) {
							cur_formitem.mCheckStatus = 0;
							cur_formitem.mIsFill = false;
							if (cur_formitem.isSpeechBubble()) {
								cur_formitem.hideSpeechBubble();
							}
							if (cur_formitem.mCurImg != null) {
								cur_formitem.mCurImg = null;
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Form 에 따른 UI. validation.
	 */
	public void formUIValidate() {

		FormItem curForm = null;

		HashMap<String, FormItem> marrFormItem = this.mArrPageItem
				.get(this.mCurPagenum - 1).marrFormItem;

		HashMap<Integer, ArrayList<FormItem>> hmap = new HashMap<Integer, ArrayList<FormItem>>();
		HashMap<Integer, Boolean> validateGroup = new HashMap<Integer, Boolean>();
		HashMap<String, Boolean> parentlist = new HashMap<String, Boolean>();

		Iterator<Map.Entry<String, FormItem>> it = marrFormItem.entrySet()
				.iterator();

		while (it.hasNext()) {

			Map.Entry<String, FormItem> pairs = it
					.next();

			curForm = pairs.getValue();

			if (curForm.mFormGroup > 0) {

				ArrayList<FormItem> members;

				if (hmap.containsKey(curForm.mFormGroup)) {

					members = hmap.get(curForm.mFormGroup);

				} else {
					members = new ArrayList<FormItem>();
					hmap.put(curForm.mFormGroup, members);
				}

				if (curForm.mIsFill) {
					validateGroup.put(curForm.mFormGroup, true);
				}

				members.add(curForm);
			}

			if (curForm.mParent.length() > 0) {

				String parents_list[] = curForm.mParent.split("\\" + "|");

				for (int parentlist_index = 0; parentlist_index < parents_list.length; parentlist_index++) {
					parentlist.put(parents_list[parentlist_index], true);
				}
			}
		}

		Set<?> set = parentlist.entrySet();

		Iterator<?> iter = set.iterator();

		while (iter.hasNext()) {
			Map.Entry mentry = (Map.Entry) iter.next();
			String form_id = (String) mentry.getKey();
			FormItem parentItem = marrFormItem.get(form_id);
			if (parentItem == null || !parentItem.mIsFill) {
				parentlist.put(form_id, false);
			}

		}

		Iterator<Map.Entry<String, FormItem>> it2 = marrFormItem.entrySet()
				.iterator();

		while (it2.hasNext()) {
			Map.Entry<String, FormItem> pairs = it2
					.next();

			curForm = pairs.getValue();
			// Each form starts as passing, so its color comes only from the rules below and never
			// from an earlier call.
			curForm.setFillColor(true);

			if (curForm.mMustCheck && curForm.mIsFill == false) {
				curForm.setFillColor(false);
			}

			if (validateGroup.containsKey(curForm.mFormGroup)
					&& curForm.formtype != 4) {

				curForm.setFillColor(true);
			}

			if (curForm.mParent.length() > 0) {

				String parents_list[] = curForm.mParent.split("\\" + "|");

				for (int parentlist_index = 0; parentlist_index < parents_list.length; parentlist_index++) {

					if (parentlist
							.containsKey(parents_list[parentlist_index])
							&& parentlist.get(parents_list[parentlist_index])
							&& !curForm.mIsFill) {

						if (validateGroup.containsKey(curForm.mFormGroup)) {
							curForm.setFillColor(true);
						} else {
							curForm.setFillColor(false);
						}

					}
				}
			}
		}

	}

	/**
	 * pagenum is 1-based and range-checked against the page list. Out-of-range pages and unknown
	 * ids give null.
	 */
	public FormItem getFormItem(int pagenum, String strFormid) {
		Logger.log(3, TAG, "getFormItem");
		if (pagenum <= this.mArrPageItem.size() && pagenum >= 1) {
			MAPPager curpage = mArrPageItem.get(pagenum - 1);
			FormItem fItem = curpage.marrFormItem.get(strFormid);
			return fItem;
		}

		return null;
	}

	/**
	 * Searches pages in order and returns the first form with this id, so the same id on a later
	 * page is never reached.
	 */
	public FormItem getFormItem(String strFormid) {
		Logger.log(3, TAG, "getFormItem");
		FormItem curform = null;

		for (int pageidx = 0; pageidx < this.mArrPageItem.size(); pageidx++) {

			curform = mArrPageItem.get(pageidx).marrFormItem.get(strFormid);

			if (curform != null) {
				return curform;
			}
		}

		return null;
	}

	/**
	 * Passes the whole page list to MAPXmlManager. Any exception from it reaches the caller
	 * unchanged.
	 */
	public boolean SaveToXML(String szPath) throws Exception {
		Logger.log(3, TAG, "SaveToXML");
		try {
			boolean ret = mXML.saveXml(szPath, this.mArrPageItem);
			return ret;
		} catch (Exception e) {
			throw e; // 예외던진다.
		}
	}

	/**
	 * Loads through MAPXmlManager into the current page list, so InitPdf is expected to have built
	 * that list first. Exceptions reach the caller unchanged.
	 */
	public boolean LoadToXML(String szPath) throws Exception {
		Logger.log(3, TAG, "LoadToXML");
		try {
			boolean ret = mXML.loadXML(szPath, this.mArrPageItem);
			return ret;
		} catch (Exception e) {
			throw e; // 예외던진다.
		}
	}

	/**
	 * Passes the form ids and their int[] rectangles straight to MAPXmlManager.createMaskXml,
	 * which reads nothing else from this object. Exceptions reach the caller unchanged.
	 */
	public boolean CreateMaskXML(String szPath,
			ArrayList<String> arrays_formId, ArrayList<int[]> arrayRect)
			throws Exception {

		Logger.log(3, TAG, "CreateMaskXML");
		try {

			boolean ret = mXML.createMaskXml(szPath, arrays_formId, arrayRect);
			return ret;
		} catch (Exception e) {
			throw e; // 예외던진다.
		}
	}
	

}
