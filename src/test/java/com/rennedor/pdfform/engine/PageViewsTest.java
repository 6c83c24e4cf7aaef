package com.rennedor.pdfform.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** Pen and signature annotations and the reader view, driven by touches as a screen gets them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PageViewsTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	private Context ctx;
	private MAPDFInfo info;
	private ReaderView reader;
	private MAPPager shown;

	@Before
	public void open() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		info = new MAPDFInfo(ctx);
		info.InitPdf(MAPPDF.ghmstart(FormPdf.make(tmp.getRoot()).getPath()));
		reader = new ReaderView(ctx);
		reader.setInitializeListener(new OnInitializeListener() {
			@Override
			public void onInitialized() {
				show(1);
			}
		});
		Activity screen = Robolectric.setupActivity(Activity.class);
		screen.setContentView(reader, new ViewGroup.LayoutParams(600, 800));
		layout();
	}

	@After
	public void close() {
		MAPPDF.ghmend();
	}

	private void show(int page) {
		MAPPDF.ghmsetpdfpage(page);
		info.setCurPagenum(page);
		shown = info.getPageList().get(page - 1);
		reader.setPage(shown);
	}

	/** The page view asks for layout while it is laid out; the follow-up pass is asked for here. */
	private void layout() {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		reader.requestLayout();
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	private long t0;

	private void touch(int action, float x, float y) {
		MotionEvent e = MotionEvent.obtain(t0, SystemClock.uptimeMillis(), action, x, y, 0);
		reader.dispatchTouchEvent(e);
		e.recycle();
		ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
	}

	private void stroke(float x, float y) {
		t0 = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x + 20, y + 10);
		touch(MotionEvent.ACTION_MOVE, x + 40, y + 5);
		touch(MotionEvent.ACTION_MOVE, x + 60, y + 15);
		touch(MotionEvent.ACTION_UP, x + 60, y + 15);
	}

	/** Image pixels to view pixels: the 1020x1320 page is fitted into 600 wide. */
	private float v(double imagePx) {
		return (float) (imagePx * 600 / 1020.0);
	}

	@Test
	public void penAndSignatureAnnotationsLandOnTheirPage() {
		// a tap on the signature field starts signing it
		FormItem sign = info.getFormItem("sign");
		float sx = v(sign.x + 40), sy = v(sign.y + 40) + reader.getChildAt(0).getTop();
		t0 = SystemClock.uptimeMillis();
		touch(MotionEvent.ACTION_DOWN, sx, sy);
		touch(MotionEvent.ACTION_UP, sx, sy);
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		assertFalse(info.getForm_totsignature("sign"));
		stroke(sx, sy);
		reader.CancelSigMode();
		assertTrue(info.getForm_totsignature("sign"));
		MAPAnnotInfo signed = info.getForm_sig("sign");
		assertEquals(1, signed.mAnnotType);
		assertEquals(1, signed.mPageNum);

		// a pen stroke on page 2 is kept with page 2
		show(2);
		layout();
		reader.freeDrawStart();
		stroke(100, 300);
		reader.freeDrawEnd();
		List<MAPAnnotInfo> annots = shown.getAnnotItemList();
		assertEquals(1, annots.size());
		assertEquals(0, annots.get(0).mAnnotType);
		assertEquals(2, annots.get(0).mPageNum);
		assertEquals(5, annots.get(0).mArrAnnotPoint.size());
		reader.removeFreeDraw();
		assertTrue(shown.getAnnotItemList().isEmpty());
	}

	@Test
	public void popupSignatureFillsTheSignatureField() throws Exception {
		// a form loaded from its SmartEForm XML holds an empty entry per signature field
		String xml = new java.io.File(tmp.getRoot(), "form.xml").getPath();
		info.SaveToXML(xml);
		info.LoadToXML(xml);
		assertEquals(0, info.getForm_sig("sign").mArrAnnotPoint.size());

		SignaturePopupView popup = new SignaturePopupView(ctx);
		popup.setBaseSize(720, 240);
		popup.setAnnotInfo(null, info.getFormItem("sign"));
		assertEquals(720, popup.getSignaturePopupViewWidth());
		long t = SystemClock.uptimeMillis();
		float[][] pts = { { 10, 10 }, { 100, 60 }, { 200, 40 }, { 300, 120 } };
		for (int i = 0; i < pts.length; i++) {
			popup.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN
					: MotionEvent.ACTION_MOVE, pts[i][0], pts[i][1], 0));
		}
		popup.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 300, 120, 0));
		assertTrue(popup.isSignature());
		MAPAnnotInfo drawn = popup.getAnnotInfo();
		assertNotNull(drawn);
		// popup pixels are scaled back into the form field (360 px shown 720 px wide)
		FormItem sign = info.getFormItem("sign");
		assertEquals(sign.x + 5, drawn.mArrAnnotPoint.get(0).x, 0.01);
		assertEquals(sign.y + 5, drawn.mArrAnnotPoint.get(0).y, 0.01);

		info.setForm_sig("sign", drawn);
		assertEquals(5, info.getForm_sig("sign").mArrAnnotPoint.size());
		assertTrue(info.getForm_totsignature("sign"));
		info.clearForm("sign");
		assertFalse(info.getForm_totsignature("sign"));
	}

	@Test
	public void readerPassesSideFlicksToTheFormHandler() {
		final List<Integer> got = new ArrayList<Integer>();
		reader.setFormEventHandler(new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(msg.what);
			}
		});
		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 300, 0);
		assertTrue(reader.onFling(e, e, -3000, 0));
		assertTrue(reader.onFling(e, e, 3000, 0));
		ShadowLooper.idleMainLooper();
		assertEquals(2, (int) got.get(0));
		assertEquals(3, (int) got.get(1));
	}

	@Test
	public void readerZoomsAndScrollsWithinThePage() {
		reader.setMaxScale(2f);
		MotionEvent tap = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 400, 0);
		reader.onDoubleTap(tap);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals(2f, reader.getZoomScale(), 0.001f);
		reader.scrollTo(100000, 100000);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		// the page is 1200x1553 at zoom 2: it stops at its right and bottom edges
		assertEquals(1200 - 600, reader.getCurrX());
		assertEquals(1553 - 800, reader.getCurrY(), 2);
		reader.screenFitHeight();
		layout();
		assertEquals(1f, reader.getZoomScale(), 0.001f);
	}
}
