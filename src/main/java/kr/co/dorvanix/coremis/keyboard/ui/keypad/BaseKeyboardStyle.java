/*
 * Base class for keypad styles that take one keyboard view out of a container and skin its keys
 * for the current screen orientation. The constructor chooses the view through setupChildren.
 * updateForOrientation sends control to the portrait or landscape hook. getKeyIndex turns a
 * pressed view into a number shifted by the subclass offset, and the two recycle helpers free
 * bitmaps.
 */
package kr.co.dorvanix.coremis.keyboard.ui.keypad;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import kr.co.dorvanix.coremis.keyboard.ui.view.CBaseKeyboardView;

public abstract class BaseKeyboardStyle {
	protected final int keyBaseIndex = 37;
	protected Context context;
	protected CBaseKeyboardView keyboardView;

	public BaseKeyboardStyle(Context context, RelativeLayout container) {
		this.context = context;
		// This runs before any subclass field initializer, so an override may rely only on
		// container and on fields declared here.
		this.setupChildren(container);
	}

	protected abstract void setupChildren(RelativeLayout container);

	public abstract void applyImages();

	/**
	 * 현재 설정된 화면의 방향에 따라 다른 레이아웃을 적용
	 */
	public void updateForOrientation() {
		int orientation = this.context.getResources().getConfiguration().orientation;
		// Any other orientation value, such as undefined, falls through and leaves the current
		// layout untouched.
		switch (orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			this.applyPortraitLayout();
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			this.applyLandscapeLayout();
			break;
		}
	}

	protected abstract void applyPortraitLayout();

	protected abstract void applyLandscapeLayout();

	public abstract void realignKeys();

	/**
	 * 입력된 객체가 몇번 키인지 구분
	 */
	public int getKeyIndex(View eventView) {
		// Only the key list is searched. With an offset of 37, the view at list position 3 gives
		// 40, and a view that is not in the list gives 36.
		return this.getKeyOffset() + this.keyboardView.getALKeyList().indexOf(eventView);
	}

	/**
	 * 키 패드의 OffSet 값
	 */
	protected abstract int getKeyOffset();

	/**
	 * 키패드 View 요청
	 */
	public CBaseKeyboardView getKeyboardView() {
		return this.keyboardView;
	}

	/**
	 * Recycles the bitmap behind both the image and the background when each one is a
	 * BitmapDrawable. iv itself must not be null.
	 */
	protected void recycleImage(ImageView iv) {
		Drawable draw = iv.getDrawable();

		if (draw != null && draw instanceof BitmapDrawable) {
			BitmapDrawable bm = (BitmapDrawable) draw;
			if (bm != null) {
				Bitmap bitmap = bm.getBitmap();
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}

		draw = iv.getBackground();

		if (draw != null && draw instanceof BitmapDrawable) {
			BitmapDrawable bm = (BitmapDrawable) draw;
			if (bm != null) {
				Bitmap bitmap = bm.getBitmap();
				if (bitmap != null) {
					bitmap.recycle();
				}
			}
		}
	}

	/**
	 * A null array is ignored, and null or non-bitmap entries fail the instanceof test and are
	 * skipped.
	 */
	protected void recycleDrawables(Drawable[] images) {
		if (images != null) {
			BitmapDrawable bm;

			for (Drawable image : images) {
				if (image instanceof BitmapDrawable) {
					bm = (BitmapDrawable) image;
					if (bm != null) {
						Bitmap bitmap = bm.getBitmap();
						if (bitmap != null) {
							bitmap.recycle();
						}
					}
				}
			}
		}
	}
}
