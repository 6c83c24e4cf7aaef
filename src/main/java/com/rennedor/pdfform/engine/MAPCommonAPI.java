package com.rennedor.pdfform.engine;

import android.graphics.RectF;

public class MAPCommonAPI {

	/**
	 * Fits an imgW x imgH image into box. With keepRatio the image keeps its aspect ratio and is
	 * centred in the box; without it the image fills the whole box.
	 */
	public static RectF calcFittingRect(RectF box, int imgW, int imgH, boolean keepRatio) {
		RectF ret = new RectF(box);
		if (!keepRatio || imgW <= 0 || imgH <= 0) {
			return ret;
		}
		float scale = Math.min(box.width() / imgW, box.height() / imgH);
		float w = imgW * scale;
		float h = imgH * scale;
		ret.left = box.left + (box.width() - w) / 2f;
		ret.top = box.top + (box.height() - h) / 2f;
		ret.right = ret.left + w;
		ret.bottom = ret.top + h;
		return ret;
	}
}
