/*
 * Maps integer codes to single calls on Android and SDK objects, so callers can run a call by
 * code. The CODE_ constants are parsed from decrypted strings when the class is initialized.
 * dispatch casts obj and the args entries to the types each case needs, and dispatchEmpty accepts
 * the same arguments but never does anything.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.eldelor.wizsign.others.WizsignException;
import com.eldelor.wizsign.sdk.SecChannelWeb;

public class WizsignBridgeConstants {

    /**
     * If any decrypted text is not a decimal integer, parseInt fails during class initialization
     * and the class cannot be used.
     */
    public static final int CODE_ALPHA = Integer.parseInt(StringDecryptor.decrypt(246736581, new byte[]{}, -1933671328, false));
    public static final int CODE_BETA = Integer.parseInt(StringDecryptor.decryptAlt(1428058419, 1584461115, new byte[]{}, -36831774, false));
    public static final int CODE_GAMMA = Integer.parseInt(StringDecryptor.decrypt(-1581143708, new byte[]{}, -619576937, false));
    public static final int CODE_DELTA = Integer.parseInt(StringDecryptor.decryptAlt(573476424, new byte[]{}, 213064590, 115430489, false));
    public static final int CODE_EPSILON = Integer.parseInt(StringDecryptor.decryptAlt(-1879617688, new byte[]{}, 2142940593, 1514178036, false));
    public static final int CODE_ZETA = Integer.parseInt(StringDecryptor.decryptWide(new byte[]{}, -1208160030, -668035661, 333188957, 1130978252, false));
    public static final int CODE_ETA = Integer.parseInt(StringDecryptor.decrypt(new byte[]{}, -748795614, 1311155402, false));
    public static final int CODE_THETA = Integer.parseInt(StringDecryptor.decryptAlt(-1584451435, -2001430598, new byte[]{}, -48766920, false));

    public static Object dispatch(Object obj, int code, Object[] args) throws Throwable {
        // Each case expects obj and args to match its casts; a mismatch throws ClassCastException,
        // and a missing args entry throws ArrayIndexOutOfBoundsException.
        switch (code) {
            case 952434167:
                // Expects args[0] to be an Integer and returns its decimal text.
                return Integer.toString(((Integer) args[0]).intValue());
            case 952434168:
                return ((Exception) obj).getMessage();
            case 952434169:
                return ((SecChannelWeb) obj).isOpenSession();
            case 952434170:
                ((WizsignException) obj).printStackTrace();
                return null;
            case 952434171:
                // Returns the length boxed as an Integer.
                return Integer.valueOf(((CharSequence) obj).length());
            case 952434172:
                ((TextView) obj).setVisibility(((Integer) args[0]).intValue());
                return null;
            case 952434173:
                return ((Context) obj).getText(((Integer) args[0]).intValue());
            case 952434174:
                ((DialogInterface.OnClickListener) obj).onClick((DialogInterface) args[0], ((Integer) args[1]).intValue());
                return null;
            default:
                // Unknown codes do nothing and return null, the same result as the void cases.
                return null;
        }
    }

    public static Object dispatchEmpty(Object obj, int code, Object[] args) throws Throwable {
        // Ignores all its arguments and always returns null.
        return null;
    }
}
