package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer.replace;

/**
 * Part 1 of 3 of the image written over screenshots while capture is blocked (ReplaceImage joins
 * the parts in order). The original image data is lost: this is a plain placeholder, a dark grey
 * 48x48 PNG.
 */
public class ReplaceImageByte1 {
	public static final byte[] RAW_DATA = { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82, 0, 0, 0, 48, 0, 0, 0, 48, 8, 2, 0, 0, 0, -40, 96, 110, -48, 0, 0, 0, 54 };
}
