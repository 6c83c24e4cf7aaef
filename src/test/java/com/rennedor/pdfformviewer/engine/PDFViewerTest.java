package com.rennedor.pdfformviewer.engine;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.rennedor.pdfform.engine.FormPdf;
import com.rennedor.pdfform.engine.MAPPDF;
import com.rennedor.pdfform.engine.OnCompletePageListener;
import com.rennedor.pdfform.engine.OnInitializeListener;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The plain page viewer on a 600x800 screen. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PDFViewerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void close() {
		MAPPDF.ghmend();
	}

	/** Lets layout and the background patch rendering finish, as a screen waits before paging. */
	private static void idle(PDFViewer viewer) throws InterruptedException {
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
		for (int i = 0; i < 500 && viewer.isRendering(); i++) {
			Thread.sleep(10);
			ShadowLooper.idleMainLooper();
		}
	}

	@Test
	public void showsPagesFittedToTheScreenAndReportsSwipes() throws Exception {
		MAPPDF.ghmstart(FormPdf.make(tmp.getRoot()).getPath());
		Activity screen = Robolectric.setupActivity(Activity.class);
		final PDFViewer viewer = new PDFViewer(screen);
		final List<String> events = new ArrayList<String>();
		// the page view exists from the first layout on: listeners for it are set then
		viewer.setInitializeListener(new OnInitializeListener() {
			@Override
			public void onInitialized() {
				viewer.setCompletePageListener(new OnCompletePageListener() {
					@Override
					public void onCompletedPage() {
						events.add("page");
					}
				});
				viewer.movePage(1);
			}
		});
		viewer.setGestureListener(new OnGestureListener() {
			public void onSwipeLeft() { events.add("left"); }
			public void onSwipeRight() { events.add("right"); }
			public void onSingleTap() { events.add("tap"); }
		});
		screen.setContentView(viewer, new ViewGroup.LayoutParams(600, 800));
		idle(viewer);
		viewer.requestLayout();
		idle(viewer);
		assertEquals("page", events.get(0));
		assertEquals(600, viewer.getCurrImageWidth());
		assertEquals(776, viewer.getCurrImageHeight());

		viewer.movePage(2);
		viewer.requestLayout();
		idle(viewer);
		assertEquals(2, events.size());
		assertEquals(600, viewer.getCurrImageWidth());
		assertEquals(424, viewer.getCurrImageHeight());

		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 300, 0);
		viewer.onFling(e, e, -3000, 0);
		assertEquals("left", events.get(2));
	}
}
