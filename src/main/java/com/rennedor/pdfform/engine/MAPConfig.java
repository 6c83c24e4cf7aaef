package com.rennedor.pdfform.engine;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;

/**
 * Settings shared by the form engine. IS_AES makes MAPPDF take only ".enc" files (see
 * MAPPDF.createAES).
 */
public class MAPConfig {
	public static boolean IS_AES = false;

	private static Bitmap mCheckBox = null;
	private static Typeface mFontTypeface = null;
	private static float mZoomRatio = 1.0f;

	/** Background of a filled or optional field: light blue, half transparent. */
	private static final int FORM_FILL_COLOR = Color.argb(0x50, 0x64, 0x96, 0xFF);
	/** Background of a required field that is still empty: light red, half transparent. */
	private static final int FORM_UNFILL_COLOR = Color.argb(0x50, 0xFF, 0x50, 0x50);
	/** Extra margin, in page pixels, around a signature field while it is being signed. */
	private static final int SIGN_OVERFLOW = 10;

	public static boolean isAES() {
		return IS_AES;
	}

	public static Bitmap getCheckBox() {
		return mCheckBox;
	}

	public static void setCheckBox(Bitmap checkBox) {
		mCheckBox = checkBox;
	}

	public static Typeface getFontTypeface() {
		return mFontTypeface;
	}

	public static void setFontTypeface(Typeface typeface) {
		mFontTypeface = typeface;
	}

	public static float getZoomRatio() {
		return mZoomRatio;
	}

	public static void setZoomRatio(float zoomRatio) {
		mZoomRatio = zoomRatio;
	}

	public static int getFormFillColor() {
		return FORM_FILL_COLOR;
	}

	public static int getFormUnFillColor() {
		return FORM_UNFILL_COLOR;
	}

	public static int getSignOverFlow() {
		return SIGN_OVERFLOW;
	}

	/** false: each field is coloured by its own required/group/parent state (formUIValidate). */
	public static boolean isParentYN() {
		return false;
	}

	/** false: text breaks only at "\n", as typed. */
	public static boolean isTxtAutoLine() {
		return false;
	}
}
