/*
 * A holder for one patch request: the bitmap, the size of the view and the clipped area, passed to
 * the background task.
 */
package com.rennedor.pdfform.engine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

class PatchInfo {
	public Bitmap bm;
	public Point patchViewSize;			/** 부분뷰의 크기*/
	public Rect patchArea;				/** 원본에서 어느 부분을 잘라서 그리는가*/

	/**
	 * The Matrix argument is the view size and anchor is the area; all three are stored as given.
	 */
	public PatchInfo(Bitmap bitmap, Point Matrix, Rect anchor) {
		bm = bitmap;
		patchViewSize = Matrix;
		patchArea = anchor;
	}	
}
