/*
 * Static helpers for network and text I/O: finding a non-loopback local IP address, and reading an
 * InputStream or a raw resource into a String. Text decoding goes through inputStreamToReader,
 * which sniffs a byte-order mark to choose the charset and otherwise rewinds and uses the platform
 * default; convertStreamToString builds on it, and openHTMLString builds on convertStreamToString.
 */
package m.client.android.library.core.lws.utility;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.Inet4Address;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;

public class Utility {

    /** InetAddress의 종류중 Inet4Address(ipV4 주소타입)를 조회하기위한 타입 */
    public static final int TYPE_INET4ADDRESS = 0x01;

    /** InetAddress의 종류중 Inet6Address(ipV6 주소타입)를 조회하기위한 타입 */
    public static final int TYPE_INET6ADDRESS = 0x02;

    /**
     * ipV4 또는 ipV6의 정보를 조회할때 매개변수
     * @param type Utility.TYPE_INET4ADDRESS, Utility.TYPE_INET6ADDRESS
     */
    public static String getLocalIpAddress(int type) {
        try {
            // Interfaces and their addresses are walked in the order the system reports them, and
            // the first non-loopback address of the requested family wins.
            ArrayList<NetworkInterface> allNetworkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface networkInterface : allNetworkInterfaces) {
                ArrayList<InetAddress> allNetworkIpAddress = Collections.list(networkInterface.getInetAddresses());
                for (InetAddress inetAddress : allNetworkIpAddress) {
                    if (!inetAddress.isLoopbackAddress()) {
                        // A type other than the two constants matches nothing, so the loop ends
                        // and null is returned.
                        switch (type) {
                            case Utility.TYPE_INET4ADDRESS:
                                if (inetAddress instanceof Inet4Address)
                                    return inetAddress.getHostAddress().toString();
                                break;
                            case Utility.TYPE_INET6ADDRESS:
                                if (inetAddress instanceof Inet6Address)
                                    return inetAddress.getHostAddress().toString();
                                break;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }

        // Reached when no matching address exists or the enumeration threw; the exception is
        // discarded.
        return null;
    }

    /**
     * 로컬 ip주소 조회 (루프백이 아닌 첫번째 주소)
     */
    public static String getLocalIpAddress() {
        String ipAddress;
        try {
            // Unlike the typed overload, any address family qualifies, so an IPv6 address is
            // returned if it is reached first.
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        ipAddress = inetAddress.getHostAddress().toString();
                        Log.i("getLocalIpAddress", "local ip[" + ipAddress + "]");
                        return ipAddress;
                    }
                }
            }
        } catch (SocketException ex) {
            ex.printStackTrace();
        }
        // Null when every address is loopback or the lookup threw a SocketException.
        return null;
    }

    /**
     * InputStream 객체에서 String 객체로 변환
     */
    public static String convertStreamToString(final InputStream is) {
        // A null stream yields "" with nothing to close.
        if (is != null) {
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];

            try {
                Reader reader = new BufferedReader(inputStreamToReader(is));

                int n;
                // Copies in 1024-char chunks until end of stream; after a read error the text read
                // so far is still returned.
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    // The caller's stream is closed here on every path, including after an error.
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            return writer.toString();
        } else {
            return "";
        }
    }

    /**
     * inputstream 객체에서 reader 객체로 변환
     *
     * @throws IOException
     */
    public static Reader inputStreamToReader(InputStream is) throws IOException {
        Reader result;

        // The stream must support mark and reset, or the reset below fails with an IOException;
        // the mark covers the up to three bytes read for detection.
        is.mark(3); // 처음 3byte을 담는다
        int byte1 = is.read();
        int byte2 = is.read();
        // UTF-16 (LE)
        if (byte1 == 0xFF && byte2 == 0xFE) {
            // For both UTF-16 marks the two BOM bytes are already consumed, so decoding starts at
            // the first character.
            result = new InputStreamReader(is, "UTF-16LE");
        } else if (byte1 == 0xFE && byte2 == 0xFF) {
            result = new InputStreamReader(is, "UTF-16BE");
        } else {
            // A third byte is read only when no UTF-16 mark matched.
            int byte3 = is.read();
            // UTF-8
            if (byte1 == 0xef && byte2 == 0xbb && byte3 == 0xbf) {
                // EF BB BF is the UTF-8 mark; it is consumed and decoding starts after it.
                result = new InputStreamReader(is, "UTF-8");
            } else {
                // With no mark, all sniffed bytes are pushed back so none of the text is lost.
                is.reset(); // 처음 3byte를 읽지 않은것처럼 스트림을 초기화
                // 기본 charset (BOM 없음)
                result = new InputStreamReader(is);
            }
        }

        return result;
    }

    public static String openHTMLString(Context context, int resId) {
        // Reads the raw resource with the given id as text; convertStreamToString closes it.
        InputStream in = context.getResources().openRawResource(resId);
        String html = convertStreamToString(in);
        return html;
    }
}
