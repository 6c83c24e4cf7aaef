package kr.co.dorvanix.coremds2.core.watermark;

import android.content.Context;

/**
 * The watermark view that WatermarkOverlay adds to the window.
 */
class OverlayWaterMarkView extends WaterMarkView {
	final WatermarkOverlay overlay;

	OverlayWaterMarkView(WatermarkOverlay overlay, Context context) {
		super(context);
		this.overlay = overlay;
	}
}
