/*
 * Stand-in for the report viewer SDK's shared settings store (OZStorage): the screen metrics,
 * paddings and paths that OZReportViewerImpl fills in and the SDK's views read, with plain
 * Android implementations of the helpers they call. nativeSetAndroidApi belongs to the native
 * engine (libozrv), which is not rebuilt.
 */
package oz.main;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View.OnClickListener;

import java.io.File;
import java.io.InputStream;
import java.util.Locale;

import android.widget.Button;

public class OZStorage {

	public static int m_dpi;
	public static float m_xdpi;
	public static float m_ydpi;
	public static int m_width;
	public static int m_height;
	public static float m_scaledDensity = 1.0f;
	public static int m_screenWidth;
	public static int m_screenHeight;
	public static Point m_SignPadiconMargin;
	public static String tmpCacheDir;
	public static String Language = "ko";
	public static String m_strLan = "ko_KR";
	public static String m_helpURL;
	public static Bitmap m_imgPickerbm;
	public static float padding_1;
	public static int padding_3;
	public static int padding_5;
	public static int padding_10;
	public static int padding_20;

	public static native void nativeSetAndroidApi(int api);

	private static DisplayMetrics metrics(Context context) {
		return context.getResources().getDisplayMetrics();
	}

	/** Density scale (1.0 at 160 dpi) of the screen, from the stored dpi. */
	public static float getDensityDPI() {
		return m_dpi == 0 ? 1.0f : m_dpi / (float) DisplayMetrics.DENSITY_DEFAULT;
	}

	public static float getScreenDPI() {
		return m_dpi;
	}

	/** @param isWidth whether the value is a width (kept for the callers; dp scale is the same) */
	public static int DpToPx(Context context, float dp, boolean isWidth) {
		return Math.round(dp * metrics(context).density);
	}

	public static int DpToPx(Context context, int dp, boolean isWidth) {
		return DpToPx(context, (float) dp, isWidth);
	}

	/** As DpToPx, but never wider or higher than the screen when limitToScreen is set. */
	public static int DpToPx(Context context, float dp, boolean isWidth, boolean limitToScreen, boolean landscapeToo) {
		int px = DpToPx(context, dp, isWidth);
		if (limitToScreen && (landscapeToo || !IsDisplayLandscape(context))) {
			Point size = getScreenSize(context);
			px = Math.min(px, isWidth ? size.x : size.y);
		}
		return px;
	}

	public static int DpToPx(Context context, int dp, boolean isWidth, boolean limitToScreen, boolean landscapeToo) {
		return DpToPx(context, (float) dp, isWidth, limitToScreen, landscapeToo);
	}

	public static int PxToDp(Context context, int px, boolean isWidth) {
		return Math.round(px / metrics(context).density);
	}

	public static boolean IsDisplayLandscape(Context context) {
		return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	public static Point getScreenSize(Context context) {
		DisplayMetrics m = metrics(context);
		return new Point(m.widthPixels, m.heightPixels);
	}

	/** Height of the screen less the part the soft keyboard may cover (the lower 40 %). */
	public static int getKeyBoardSize(Context context) {
		return getScreenSize(context).y * 6 / 10;
	}

	/** Width of the SDK's dialogs: 90 % of the shorter screen side. */
	public static int getDialogSize(Context context) {
		Point size = getScreenSize(context);
		return Math.min(size.x, size.y) * 9 / 10;
	}

	public static boolean isSmallDevice(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
				<= Configuration.SCREENLAYOUT_SIZE_NORMAL;
	}

	public static boolean isUIThread() {
		return Looper.myLooper() == Looper.getMainLooper();
	}

	public static Locale getViewerLocale() {
		String[] parts = m_strLan.split("_");
		return parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
	}

	public static boolean isViewerLanguageEquals(Locale locale) {
		return locale.getLanguage().equals(getViewerLocale().getLanguage());
	}

	/** The asset path of an SDK image, e.g. "resource/icon_stop@2x.png". */
	public static String getImagePath(String path) {
		return path;
	}

	public static Drawable getDrawable(InputStream in) {
		return BitmapDrawable.createFromStream(in, null);
	}

	public static String getExternalStorageDirectoryPath(Context context) {
		File dir = context.getExternalFilesDir(null);
		return (dir == null ? context.getFilesDir() : dir).getAbsolutePath();
	}

	/** Resource id the app set for a name like "R.drawable.OZSignPadInitButton"; -1 when none. */
	public static int getCustomID(String name) {
		return -1;
	}

	public static void setOZButtonOnClickListener(Button button, OnClickListener listener) {
		button.setOnClickListener(listener);
	}
}
