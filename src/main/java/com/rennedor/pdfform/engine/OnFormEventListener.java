/*
 * Callback receiving the selected form item on selection and on focus loss.
 */
package com.rennedor.pdfform.engine;

public interface OnFormEventListener {
	public void onSelect(FormItem itemSelected);
	public void onLoseFocus(FormItem itemSelected);
}
