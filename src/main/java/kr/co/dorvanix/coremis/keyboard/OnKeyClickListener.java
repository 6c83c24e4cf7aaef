/*
 * Key-click callback with the pressed View, implemented by CoreMisActivity.
 */
package kr.co.dorvanix.coremis.keyboard;

import android.view.View;

/**
 * 키입력시 호출.
 *
 */
public interface OnKeyClickListener {
    public void onKeyClick(View v);
}
