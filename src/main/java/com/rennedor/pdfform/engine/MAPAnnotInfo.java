package com.rennedor.pdfform.engine;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.ArrayList;

/**
 * One annotation: a pen stroke (mAnnotType 0) or the strokes of a signature form (1).
 * mArrTouchType runs parallel to mArrAnnotPoint: 0 start, 1 move, 2 end.
 */
public class MAPAnnotInfo {
	public int mAnnotType = 0;
	public int mBrClr = 0xFF000000;
	public int mBrSize = 2;
	public int mPageNum = 1;
	public String mFormId = "";
	public Path mAnnotPath;
	public ArrayList<PointF> mArrAnnotPoint;
	public ArrayList<Integer> mArrTouchType;

	public MAPAnnotInfo() {
		mAnnotPath = new Path();
		mArrAnnotPoint = new ArrayList<PointF>();
		mArrTouchType = new ArrayList<Integer>();
	}
}
