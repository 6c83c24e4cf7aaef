package kr.co.dorvanix.lab.coremdm.lib.core.monitor.observer.replace;

/**
 * Part 2 of 3 of the image written over screenshots while capture is blocked (ReplaceImage joins
 * the parts in order). The original image data is lost: this is a plain placeholder, a dark grey
 * 48x48 PNG.
 */
public class ReplaceImageByte2 {
	public static final byte[] RAW_DATA = { 73, 68, 65, 84, 120, -38, -19, -50, 65, 17, 0, 0, 12, 2, 32, -93, -39, 63, -107, 45, 118, 123, 64, 2, -46, 103, 34, 36, 36, 36, 36, 36, 36, 36, 36, 36, 36 };
}
