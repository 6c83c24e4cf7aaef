/*
 * Hosts the secure keypad. onCreate wraps a CoreMisView, built from the launching Intent's extras,
 * in a full-screen RelativeLayout and forces the system soft keyboard hidden. The activity
 * registers itself as the view's key listener and hands keypad state to CoreMisView on save and
 * restore.
 */
package kr.co.dorvanix.coremis.keyboard;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import kr.co.dorvanix.coremis.system.DebugLog;
import kr.co.dorvanix.coremis.keyboard.ui.CoreMisView;

public class CoreMisActivity extends Activity implements OnKeyClickListener {
    private Context context;
    private CoreMisView keyboard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DebugLog.log("CoreMisActivity::onCreate");
        this.context = this;

        initMainKeyboard();
        hideSystemKeyboard();
    }

    private void initMainKeyboard() {
    	DebugLog.log("CoreMisActivity::initMainKeyboard");
        RelativeLayout mLayout = new RelativeLayout(context);
        RelativeLayout.LayoutParams fparam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        mLayout.setLayoutParams(fparam);

        // The extras carry the CoreMisInfo that CoreMis parcelled under COREMIS_INFO.
        Bundle bundle = getIntent().getExtras();

        keyboard = new CoreMisView(this, bundle);
        // Key clicks from the view come back to onKeyClick below.
        keyboard.setKeyListener(this);
        mLayout.addView(keyboard.getKeyboardLayout());

        setContentView(mLayout);
    }

    /**
     * 시스템 키패드를 비활성화 한다.
     */
    private void hideSystemKeyboard() {
    	DebugLog.log("CoreMisActivity::hidesystemKeyboard");
        // ALWAYS_HIDDEN keeps the system keyboard from appearing over the custom keypad.
        getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle state) {
        if (keyboard != null) {
            keyboard.restoreState(state);
        }
        super.onRestoreInstanceState(state);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // No null check here, because onCreate always creates keyboard before Android can ask to
        // save state.
        keyboard.saveState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onKeyClick(View v) {
    }
}
