package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer.replace;

/**
 * Part 3 of 3 of the image written over screenshots while capture is blocked (ReplaceImage joins
 * the parts in order). The original image data is lost: this is a plain placeholder, a dark grey
 * 48x48 PNG.
 */
public class ReplaceImageByte3 {
	public static final byte[] RAW_DATA = { 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36, 116, 103, 123, -39, -64, 91, 109, 100, 71, -87, 0, 0, 0, 0, 73, 69, 78, 68, -82, 66, 96, -126 };
}
