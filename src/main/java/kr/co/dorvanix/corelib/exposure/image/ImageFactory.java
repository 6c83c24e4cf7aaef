/*
 * Loads a Drawable from a classpath resource, returning null for an empty name or missing
 * resource.
 */
package kr.co.dorvanix.corelib.exposure.image;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

public class ImageFactory {
    public static Drawable makeDrawable(String fileName) {
        if(fileName == null || fileName.length() <= 0) {
            return null;
        }

        InputStream is = ImageFactory.class.getClassLoader().getResourceAsStream(fileName);
        if(is == null) {
            return null;
        }

        Drawable ret = Drawable.createFromStream(is, "");

        // Close only after decoding, which reads this stream; a close failure leaves the returned
        // result unchanged.
        try {
            is.close();
        } catch(IOException e) {
            // 스트림 닫기 실패는 무시한다.
        }

        return ret;
    }
}
