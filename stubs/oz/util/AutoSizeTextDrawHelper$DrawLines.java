/*
 * Stand-in for a missing class of the report viewer SDK: the lines that AutoSizeTextDrawHelper
 * lays out, each with its text and the position it is drawn at.
 */
package oz.util;

import android.graphics.PointF;

class AutoSizeTextDrawHelper$DrawLines {

	private final String[] strings;
	private final PointF[] lines;

	AutoSizeTextDrawHelper$DrawLines(AutoSizeTextDrawHelper helper, String[] strings) {
		this.strings = strings;
		lines = new PointF[strings.length];
		for (int i = 0; i < lines.length; i++) {
			lines[i] = new PointF();
		}
	}

	int size() {
		return strings.length;
	}

	String getString(int index) {
		return strings[index];
	}

	/** The drawing position of a line; callers set x and y. */
	PointF getLine(int index) {
		return lines[index];
	}
}
