/*
 * Carries one patch request through the render task: target bitmap, scaled view size and visible
 * area.
 */
package com.rennedor.pdfformviewer.engine;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;

public class PDFPatchInfo{
	public Point patchViewSize;
	public Rect patchArea;
	public Bitmap bm;
	public PDFPatchInfo(Bitmap bm, Point pvs, Rect pa) {
		this.patchViewSize = pvs;
		this.patchArea = pa;
		this.bm = bm;
	}
}
