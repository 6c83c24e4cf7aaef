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

	private static void idle() {
		ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
	}

	@Test
	public void showsPagesFittedToTheScreenAndReportsSwipes() throws Exception {
		MAPPDF.ghmstart(FormPdf.make(tmp.getRoot()).getPath());
		Activity screen = Robolectric.setupActivity(Activity.class);
		final PDFViewer viewer = new PDFViewer(screen);
		final List<String> events = new ArrayList<String>();
		viewer.setInitializeListener(new OnInitializeListener() {
			@Override
			public void onInitialized() {
				viewer.movePage(1);
			}
		});
		viewer.setCompletePageListener(new OnCompletePageListener() {
			@Override
			public void onCompletedPage() {
				events.add("page");
			}
		});
		viewer.setGestureListener(new OnGestureListener() {
			public void onSwipeLeft() { events.add("left"); }
			public void onSwipeRight() { events.add("right"); }
			public void onSingleTap() { events.add("tap"); }
		});
		screen.setContentView(viewer, new ViewGroup.LayoutParams(600, 800));
		idle();
		viewer.requestLayout();
		idle();
		assertEquals("page", events.get(0));
		assertEquals(600, viewer.getCurrImageWidth());
		assertEquals(776, viewer.getCurrImageHeight());

		viewer.movePage(2);
		viewer.requestLayout();
		idle();
		assertEquals(2, events.size());
		assertEquals(600, viewer.getCurrImageWidth());
		assertEquals(424, viewer.getCurrImageHeight());

		MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 300, 300, 0);
		viewer.onFling(e, e, -3000, 0);
		assertEquals("left", events.get(2));
	}
}
