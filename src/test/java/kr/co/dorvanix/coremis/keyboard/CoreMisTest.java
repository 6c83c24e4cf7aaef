package kr.co.dorvanix.coremis.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import kr.co.dorvanix.coremis.MisAuthTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import stubserver.PolicyServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreMisTest {
    private final LinkedBlockingQueue<String> states = new LinkedBlockingQueue<String>();
    private final OnCoreMisStateListener listener = new OnCoreMisStateListener() {
        @Override
        public void OnCoreMisState(int requestCode, String code, String msg) {
            states.add(requestCode + " " + code);
        }
    };

    private static View find(View root, String description) {
        if (description.equals(String.valueOf(root.getContentDescription()))) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), description);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** Opens the keypad from a host activity and returns the keypad activity. */
    private CoreMis coreMis;
    private Activity host;

    private Activity showKeypad(int mode, int type, String inputId) throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        coreMis = new CoreMis(host, host);
        coreMis.setSecurityMode(mode);
        coreMis.setKeyBoardType(type);
        coreMis.setNoticeViewCount(2);
        coreMis.setTitleMessage("PIN");
        coreMis.show(7, inputId, listener);
        ShadowActivity.IntentForResult started = null;
        for (int i = 0; i < 100 && started == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(host).getNextStartedActivityForResult();
            if (started == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull(started);
        assertEquals(7, started.requestCode);
        assertEquals("7 IC02T00", states.poll(5, TimeUnit.SECONDS));
        return Robolectric.buildActivity(CoreMisActivity.class, started.intent).setup().get();
    }

    private static Intent done(Activity keypad, int expectedCode) {
        root(keypad).findViewWithTag("DONE").performClick();
        assertTrue(keypad.isFinishing());
        assertEquals(expectedCode, shadowOf(keypad).getResultCode());
        return shadowOf(keypad).getResultIntent();
    }

    @Test
    public void plainModeReturnsTypedKeysMasked() throws Exception {
        Activity keypad = showKeypad(CoreMis.MODE_PLAIN1, CoreMis.LOWERCASE, "pw id");
        find(root(keypad), "q").performClick();
        find(root(keypad), "1").performClick();
        // the display masks each key and counts them
        assertNotNull(find(root(keypad), "q"));
        List<TextView> texts = new ArrayList<TextView>();
        collectTexts(root(keypad), texts);
        boolean masked = false;
        for (TextView t : texts) {
            masked |= "**".equals(t.getText().toString());
        }
        assertTrue(masked);

        Intent result = done(keypad, Activity.RESULT_OK);
        assertEquals("q1", result.getStringExtra(CoreMis.INPUT_STRING));
        assertEquals(2, result.getIntExtra(CoreMis.INPUT_LENGTH, -1));
        assertEquals("pw id", result.getStringExtra(CoreMis.INPUT_ID));
    }

    private static void collectTexts(View v, List<TextView> out) {
        if (v instanceof TextView) {
            out.add((TextView) v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collectTexts(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void localCryptoOutputDecryptsBack() throws Exception {
        Activity keypad = showKeypad(CoreMis.MODE_LOCALCRYPTO, CoreMis.SPECIALCHAR, "id");
        find(root(keypad), "샵").performClick();
        find(root(keypad), "공백").performClick();
        find(root(keypad), "물음표").performClick();
        Intent result = done(keypad, Activity.RESULT_OK);
        String output = URLDecoder.decode(result.getStringExtra(CoreMis.INPUT_STRING), "UTF-8");
        assertFalse(output.contains("# ?"));
        assertEquals("# ?", coreMis.decryptString(output));
        assertEquals("# ?", new String(coreMis.decryptByteArray(output), "UTF-8"));
        coreMis.hide();
    }

    @Test
    public void cryptoModeUsesTheServerKeyPattern() throws Exception {
        PolicyServer server = MisAuthTest.startServer();
        try {
            Activity keypad = showKeypad(CoreMis.MODE_CRYPTO, CoreMis.UPPERCASE, "");
            find(root(keypad), "q").performClick(); // uppercase Q: index 47
            find(root(keypad), "1").performClick(); // digit 1 of the uppercase layout: index 37
            Intent result = done(keypad, Activity.RESULT_OK);
            String seq = server.patterns.keySet().iterator().next();
            List<String> pattern = server.patterns.get(seq);
            // Q is the 11th letter key of the uppercase letters (pattern 36..61), 1 repeats pattern 0
            assertEquals(seq + ":" + pattern.get(36) + pattern.get(0), result.getStringExtra(CoreMis.INPUT_STRING));
        } finally {
            server.stop();
        }
    }

    @Test
    public void cancelReturnsNothing() throws Exception {
        Activity keypad = showKeypad(CoreMis.MODE_PLAIN1, CoreMis.NUMBER, "id");
        find(root(keypad), "5").performClick();
        root(keypad).findViewWithTag("CANCEL").performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(keypad).getResultCode());
        Intent result = shadowOf(keypad).getResultIntent();
        assertEquals("", result.getStringExtra(CoreMis.INPUT_STRING));
        assertEquals(0, result.getIntExtra(CoreMis.INPUT_LENGTH, -1));
    }

    @Test
    public void inputLimitStopsFurtherKeys() throws Exception {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        Activity keypad = null;
        coreMis = new CoreMis(host, host);
        coreMis.setSecurityMode(CoreMis.MODE_PLAIN1);
        coreMis.setInputLimit(1);
        coreMis.show(1, "", listener);
        shadowOf(Looper.getMainLooper()).idle();
        keypad = Robolectric.buildActivity(CoreMisActivity.class, shadowOf(host).getNextStartedActivityForResult().intent).setup().get();
        find(root(keypad), "a").performClick();
        find(root(keypad), "b").performClick();
        Intent result = done(keypad, Activity.RESULT_OK);
        assertEquals("a", result.getStringExtra(CoreMis.INPUT_STRING));
    }

    @Test
    public void reshuffleMovesTheUppercaseKeys() throws Exception {
        Activity keypad = showKeypad(CoreMis.MODE_PLAIN1, CoreMis.UPPERCASE, "id");
        ViewGroup row = (ViewGroup) find(root(keypad), "q").getParent();
        String before = order(row);
        boolean moved = false;
        for (int i = 0; i < 10 && !moved; i++) {
            root(keypad).findViewWithTag("RAND").performClick();
            moved = !before.equals(order(row));
        }
        assertTrue(moved);
        // the keys keep their identity: Q still types Q
        find(root(keypad), "q").performClick();
        assertEquals("Q", done(keypad, Activity.RESULT_OK).getStringExtra(CoreMis.INPUT_STRING));
    }

    @Test(timeout = 20000)
    public void pressShowsDecoyPopupsUntilRelease() throws Exception {
        Activity keypad = showKeypad(CoreMis.MODE_PLAIN1, CoreMis.LOWERCASE, "id");
        View key = find(root(keypad), "k");
        ViewGroup layout = (ViewGroup) ((ViewGroup) keypad.findViewById(android.R.id.content)).getChildAt(0);
        layout = (ViewGroup) layout.getChildAt(0);
        int before = layout.getChildCount();
        key.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(before + 2, layout.getChildCount());
        key.dispatchTouchEvent(android.view.MotionEvent.obtain(0, 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        assertEquals(before, layout.getChildCount());
    }

    private static String order(ViewGroup row) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < row.getChildCount(); i++) {
            sb.append(row.getChildAt(i).getContentDescription()).append(',');
        }
        return sb.toString();
    }
}
