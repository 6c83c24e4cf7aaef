/*
 * Opens files packaged in the APK's assets, decrypting any that are stored as an encrypted ".enc"
 * twin. getStreamFromAsset normalises the URI to an asset path, asks isEncAssetFile whether the
 * ".enc" form exists, and returns either a decrypted in-memory stream or the plain asset stream.
 */
package m.client.android.library.core.lws.webserver;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import m.client.android.library.core.utils.AESUtil;

/**
 * Utility 클래스
 *
 */
public class WebInfo {

    public static final String URI_ASSETS = "file:///android_asset";

    /**
     * asset에서 스트림 조회 (암호화된 파일은 복호화)
     */
    public static InputStream getStreamFromAsset( Context context, String uri ) {
        String path = uri;
        if (path.startsWith(WebInfo.URI_ASSETS)) {
            path = path.substring(WebInfo.URI_ASSETS.length());
        }

        if (path.startsWith("/")) {
            path = path.substring(1);
        }
        AssetManager asset = context.getAssets();

        try {
            InputStream inputStream = null;
            // The encrypted form wins when both exist; it is decrypted fully into memory, so a
            // large file costs its whole size in heap.
            if (isEncAssetFile(context, path + ".enc")) {
                inputStream = asset.open(path + ".enc",
                        AssetManager.ACCESS_STREAMING);

                byte[] decrypted = (new AESUtil()).decryptToBytes(inputStream);
                if (inputStream != null) {
                    inputStream.close();
                }
                inputStream = new ByteArrayInputStream(decrypted);
            } else {
                inputStream = asset.open(path);
            }

            return inputStream;
        } catch (Exception e) {
            // Any failure, a missing file or a decryption error, is logged and turns into a null
            // return.
            Log.e("assets", "[" + uri + "] file not found from asset" );
        }

        return null;
    }

    /**
     * True only when the name ends with ".enc" and the asset opens; the probe stream is closed at
     * once.
     */
    public static boolean isEncAssetFile( Context context, String fileName ) {
        boolean bRetVal = false;
        AssetManager asset = context.getAssets();

        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.endsWith(".enc")) {
                try {
                    InputStream inputStream = asset.open(fileName, AssetManager.ACCESS_BUFFER);

                    if (inputStream != null) {
                        bRetVal = true;

                        inputStream.close();
                    }
                } catch( Exception e ) {
                    // asset에 파일이 없음
                    bRetVal = false;
                }
            }
        }

        return bRetVal;
    }
}
