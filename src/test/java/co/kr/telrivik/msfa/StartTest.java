package co.kr.telrivik.msfa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import co.kr.telrivik.msfa.implementation.BaseActivity;
import m.client.android.library.core.bridge.InterfaceJavascript;
import m.client.android.library.core.customview.MPWebView;

/**
 * Starts the program (launcher, settings, local web server, page activity with the start page)
 * and shows what the first screen holds: prints the views' texts and writes the view tree to
 * target/start-screen.txt.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheStartPageThroughTheLocalWebServer() throws Exception {
		BaseActivity page = AppStart.start();
		MPWebView web = page.getCurrentMPWebView();
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.matches("http://127\\.0\\.0\\.1:\\d+/res/index\\.html"));
		assertTrue(shadowOf(web).getJavascriptInterface("Native") instanceof InterfaceJavascript);

		String[] html = AppStart.get(url);
		assertEquals("200", html[0]);
		assertTrue(html[1].contains("wni/wnInterface.js"));
		String[] js = AppStart.get(url.replace("res/index.html", "wni/wnInterface.js"));
		assertTrue(js[1].contains("Native"));

		StringBuilder tree = new StringBuilder();
		tree.append("Activity: ").append(page.getClass().getName()).append('\n');
		dump(page.getWindow().getDecorView(), 0, tree);
		tree.append("Page ").append(url).append(" (HTTP ").append(html[0]).append("):\n");
		tree.append(html[1]).append('\n');
		tree.append("Page text: ").append(html[1].replaceAll("<script[^>]*>.*?</script>", "").replaceAll("<[^>]+>", " ").trim()).append('\n');
		System.out.println(tree);
		File out = new File("target/start-screen.txt");
		out.getParentFile().mkdirs();
		FileWriter w = new FileWriter(out);
		w.write(tree.toString());
		w.close();
	}

	private static void dump(View v, int depth, StringBuilder sb) {
		for (int i = 0; i < depth; i++) sb.append("  ");
		sb.append(v.getClass().getSimpleName());
		if (v instanceof TextView) sb.append(" text=\"").append(((TextView) v).getText()).append('"');
		if (v instanceof MPWebView) {
			MPWebView web = (MPWebView) v;
			sb.append(" name=").append(web.getName()).append(" url=").append(shadowOf(web).getLastLoadedUrl())
					.append(" bridge=Native:").append(shadowOf(web).getJavascriptInterface("Native").getClass().getSimpleName());
		}
		sb.append('\n');
		if (v instanceof ViewGroup) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), depth + 1, sb);
		}
	}
}
