package kr.co.dorvanix.lab.coremdm.server;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

/**
 * REPLACEMENT for the MDM server that coremdm talks to (HTTPS POST {@code req=<urlencoded cipher>&} to
 * /if/a01../if/a08), which can't be had. Runs on 127.0.0.1 over TLS with its own self-signed test
 * certificate (CN=127.0.0.1), uses the protocol cipher of core.crypto.CryptManager (AES-256/CBC, zero
 * key and iv, Base64) both ways, and keeps the registered devices, the reported data and the policy
 * it hands out. Answers: a01 certify (MA01T00 new, MA01T01 already registered, MA01F01 no user,
 * MA01F02 user not allowed), a02 device info, a03 location, a04 command results (by command_type),
 * a05 policy (MA05T00 + the policy_* keys), a06/a07 app lists, a08 all info; MAnnF01 for an
 * unregistered device. Start command: {@code MdmStandInServer <port>} (the app's setting
 * coremdm_server_addr/port points at https://127.0.0.1:19601).
 */
public class MdmStandInServer implements Runnable {
    /** PKCS12 key store (password "standin") holding the self-signed certificate of 127.0.0.1. */
    private static final String KEY_STORE = ""
            + "MIIKPgIBAzCCCegGCSqGSIb3DQEHAaCCCdkEggnVMIIJ0TCCBagGCSqGSIb3DQEHAaCCBZkEggWVMIIFkTCCBY0GCyqGSIb3DQEM"
            + "CgECoIIFQDCCBTwwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFFWyth7Q9Og93ZNrXS3+xRlUkhtBAgInEAIBIDAMBggq"
            + "hkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQ6esO87PzsMjI+TB6E5S8mgSCBNCcmNC8FutvKys2zWxVqP69PX+HlgELNfjLDo/OcB8B"
            + "U5FswVdiOEdrzXBto7YlF5y+hUJ/QXs8Rk/b9ZvROf5lgQDBG83ZFy+xWpn6P5eGr30RNQ4P4v55BQwhE+FyHIlZWSCHyn47QEbL"
            + "8PFARZ/3hXw2uqz63X/UyBZ7USODiyd+xidUS5c/zl4ZEVB9g9yKSDakX496VuoeRWxRu0kjJldqUf8OS2SpwggelaQTAf+fjRmK"
            + "AUcfs+7C/NQPOdOKijvp9dU8kaUK6pnx6S5Gr0q6Dl9zmYuqFpoQXjQALcwm0LC6Z/P35eKs+vWDEzzLxRrLHHET7oYSa2ZoppUD"
            + "1LGF/tXpQnMgXrRMtGjgC1nqcCs6t2C0ZO9b3Pd/Kuxn97C83a+lGM92OIkUftdTTxIrE7cpfngC7D4euQlJdEwsGrsSWXf1dzDw"
            + "v1wxVhhjCezDLzkNi+FuwzutlTRI2UjvGOGBitw2zGroG43D6LgxJusifRb9olUgyezDPv14mPLxj3E2Vi5U6YFuUx8RfSsLoJqW"
            + "56GTl12piQeOr7LGIn2KDj6lC53/NX7LGzcU22fikciEJgQPIrpYgifFyaTBN4ohXyxFip0gJx3S82WdcuFMWddgwq1WChvUQstF"
            + "ypwoagpmi7QEeldkDXewd0bJTZyplDcLxFD6zxCJ/SYPWabxvw0WgAcSj5WAaz/DwiXv0R2pFjDy00LEN/kpLFj9Dh4eUAVztQ/I"
            + "V69ZbdJcf2ZcrClWzP7QOsAzgPCMyCShZF8uJHtylUZf0UYQhMa4lTjZ5lnxI/rVl58K0AxywC3TEk9IE2v5wqy3vAznsaMW7ROx"
            + "A39DkOgd1b4G0J4TAC77yh+bsrArvm7P2as717LatFRRojvE4zjEAjgYHxANfuywGRs0IQJ9z2eloaMc2qJDlitvTBl9618CHAIH"
            + "ktudvLZTowNnqcsD9lpV32UiiHSPMHfRB8pyk/UiRXMrz3Y6xxJadS967vfc+RmOMY8O4Msy6bjejrLHdrHTMULoAyZ2CVVtq/tg"
            + "kpVFPIjGOYyW0o6qH33dZ1nByjNCsXgAl50UssTMcN07NBzA+RplUydyfwNeRQsq49+73xwk9kqbp7HSnXUy849a7Unwn+sFyMu2"
            + "1spQwS6NTBPQo2oT/yT7zjGLz2Ir1NAmulQKckmawLKmnZ9fbZ9TXsDfN5SeCmYxusw26Y+w2tWtUvPYPh8Rw09gb+I4LrtTHHiL"
            + "qx4Qt9rryxPygvLAVuDZkwraSEcTWni+sRx3yP6l7UnteYH2JQUSypivwcFgkWlyEe1DbVMyAnQ588+KltgqviE+zsniZkPaD1vL"
            + "iqYCWPnvyMNe8bSdLJmJK1bfZ2qbZfpuPGH1YWOr6Te9HYp2GKaxIQJ4oDYb/TvTCcNBum94F3+u4+Jif/LFC4Qnz9/dLs+v7mDp"
            + "etferi9fuzHAKIcjYTDcJsd4KkPdLyQB2Wul0dJlFFLINTOKzmXlqZw+tbb6OTYVjNxnBy7aGU5Y+H7jm896Yx+rcqIGu+Kec0bZ"
            + "jUYGh8dWY46U6B3wtfFQqLGra93jBrDCGsfR6zY2Q2FdKbZPufMl3Vmqs/3AqDhC2bb2YjX2/+TqLy0grdWd/aGCdJepWPuG2mzm"
            + "MTE6MBUGCSqGSIb3DQEJFDEIHgYAbQBkAG0wIQYJKoZIhvcNAQkVMRQEElRpbWUgMTc5NzQxMjI0MTg5MjCCBCEGCSqGSIb3DQEH"
            + "BqCCBBIwggQOAgEAMIIEBwYJKoZIhvcNAQcBMGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBTro6x9ukisq8MMwJ34mPuu"
            + "7pyAoAICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEKs8bon6s3GsIjWTlAIiU4yAggOQjsttg+Sd9adawgpsnoD8"
            + "pewWZZbOe9gcvY+5qHQl03QRmyqU2Qz20IcNlKJ/0Njvxi0UyekioFaJTmc2/oPwq81tMxqwz1B2Q/hNNEsprw9wbI7/fwcooMNv"
            + "ZabgWaqcKa55QKE1gc6Zo7TJ+RK2az1TgOUtKM9W0RkszkJN7pdYRI+vZ77AHOZKkwjTe4892gxE2oJ9/JfoxQPa95ZXyMbQqxm1"
            + "b/m4/fLhbV4sJm+y+rSA8bxV1o4ePZSc7ziAt6kpmDrVX78cnQ5G56kEo+BmQzhK8sQb0LY2Syd61iDexYi1HdTUCtC5D4HFEfrl"
            + "sjj7xS7k4pPbdGnLHu0BvuPx7Ow0ihNzhkGSvxRcv/uIEgCHTjppNdk7fOzyWtP274hytxI/bCNw9Cm4VJdbu8Bt42A0QqMuVxAC"
            + "BEodMsinPUd4Mo9x8BxZx+bfZvKUHJGSByIlqD47M0A+931b8AoSE5Ps9EOYCfrb3ycIACl4U9cWG5JeCFruPSd/50ZAFUi+PFs9"
            + "oRURgxbwFUbl6j1GqX/5DWC5UDp4uMWbu4eQlmv2uaMicW9kS/iUWvcNQoAor+VumuQl+D2D8BS2ySKjB1RD+3uEapdNS14KYomJ"
            + "SWR+3mffYI1Gk5FDvVanRjFH7AkfuHtzm9t90Z0K18lDewcl17+xyFGi7xQ7JX8aP1rVx2LNN8j8wPMdQhlh24HWVRSJDfh6CeK2"
            + "AbzR5azCfHDfiQ9nd6FJA77K0Zvbcp380FmrDBjFTAFRRH2c+RReXb4ASSWfbGvqfXdHqyN5Ynz4TKpL9qI164zhNBCWXT4bm/y+"
            + "5WTwIp+0fGCeClBDrkV1WBVxVDyP0MoWnthZE+rNevf8Ikx4e1QR2n3UrciRg1p3W0IDXkXKvc9UDlIKr5BytWkgM3uGye0TStTs"
            + "elM2BR/SxEfVF9eRU08WB/gpQTDK5F9GNmGU1gQgmU0WUYCbME3o4DEJGssMMKyr4u0RzPvHYyOl2lHPx2YM6TrJYBKXutwBHlrR"
            + "n5NCV/UnqaO86z4lKQ3F8IDJu2eBLWvN4HvPBPcBiGPwlo5pwPFHrfDZZ/1nZmH2g1brNUTvuf5ee0JsLt0UxPeYowzY06lMz5Ie"
            + "i03Hzc/vGJlux6tji0aenMk9TEpaCcfwRuFRmzZFt0nC8eWikWUqcSvJ9Hfv+SJYtNI87lkrIoa/PkRub6RNMs2TjN3cFpjqME0w"
            + "MTANBglghkgBZQMEAgEFAAQgIJJKbpQuPZUeTkW0uuT9ZTFzufLTNxpAa2yAnWtctK8EFGr6NPDb1jMhv4KERvi9MwhZhqc7AgIn"
            + "EA==";

    private final SSLServerSocket mServer;
    private final Map<String, String> mDevices = new HashMap<String, String>();
    private final List<String[]> mRequests = Collections.synchronizedList(new ArrayList<String[]>());
    private Set<String> mAllowedUsers = null;
    private JSONObject mPolicy = new JSONObject();

    public MdmStandInServer(int port) throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        ks.load(new ByteArrayInputStream(Base64.getDecoder().decode(KEY_STORE)), "standin".toCharArray());
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "standin".toCharArray());
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);
        mServer = (SSLServerSocket) ssl.getServerSocketFactory().createServerSocket(port, 16, InetAddress.getByName("127.0.0.1"));
        Thread thread = new Thread(this, "mdm-stand-in-server");
        thread.setDaemon(true);
        thread.start();
    }

    public int getPort() {
        return mServer.getLocalPort();
    }

    /** Only these user codes may certify (null: every user). */
    public synchronized void setAllowedUsers(String... users) {
        mAllowedUsers = users == null ? null : new HashSet<String>(java.util.Arrays.asList(users));
    }

    /** The policy handed out by /if/a05, e.g. {"policy_disable_wifi":"y"}. */
    public synchronized void setPolicy(JSONObject policy) {
        mPolicy = policy;
    }

    /** Every request received so far: {path, decrypted JSON}. */
    public List<String[]> getRequests() {
        synchronized (mRequests) {
            return new ArrayList<String[]>(mRequests);
        }
    }

    public void close() throws IOException {
        mServer.close();
    }

    public void run() {
        while (!mServer.isClosed()) {
            try {
                final Socket socket = mServer.accept();
                new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }).start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket socket) {
        try {
            InputStream in = socket.getInputStream();
            String requestLine = readLine(in);
            int length = 0;
            String line;
            while ((line = readLine(in)) != null && line.length() > 0) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(line.substring(colon + 1).trim());
                }
            }
            byte[] body = new byte[length];
            int n = 0;
            while (n < length) {
                int r = in.read(body, n, length - n);
                if (r < 0) break;
                n += r;
            }
            String path = requestLine == null ? "" : requestLine.split(" ")[1];
            String answer;
            int status = 200;
            try {
                JSONObject request = new JSONObject(crypt(Cipher.DECRYPT_MODE, formValue(new String(body, "UTF-8"), "req")));
                mRequests.add(new String[] {path, request.toString()});
                answer = crypt(Cipher.ENCRYPT_MODE, answer(path, request).toString());
            } catch (Exception e) {
                status = 400;
                answer = "bad request";
            }
            byte[] out = answer.getBytes("UTF-8");
            OutputStream os = socket.getOutputStream();
            os.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Bad Request") + "\r\nContent-Type: text/plain\r\nContent-Length: "
                    + out.length + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
            os.write(out);
            os.flush();
        } catch (Exception e) {
            // a broken exchange closes its connection
        } finally {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    synchronized JSONObject answer(String path, JSONObject request) throws Exception {
        String method = path.startsWith("/if/") ? path.substring(4) : path;
        String device = request.optString("device_id", "");
        String num = method.length() == 3 ? method.substring(1) : "00";
        JSONObject reply = new JSONObject();
        if (method.equals("a01")) {
            String user = request.optString("user_code", "");
            if (user.length() == 0 || device.length() == 0) {
                return result(reply, "MA01F01", "unknown user or device");
            }
            if (mAllowedUsers != null && !mAllowedUsers.contains(user)) {
                return result(reply, "MA01F02", "user not allowed");
            }
            if (user.equals(mDevices.get(device))) {
                return result(reply, "MA01T01", "already registered");
            }
            mDevices.put(device, user);
            return result(reply, "MA01T00", "registered");
        }
        if (!method.matches("a0[2-8]")) {
            return result(reply, "MA00F01", "unknown request");
        }
        if (!mDevices.containsKey(device)) {
            return result(reply, "MA" + num + "F01", "device not registered");
        }
        if (method.equals("a05")) {
            for (Iterator<String> keys = mPolicy.keys(); keys.hasNext(); ) {
                String key = keys.next();
                reply.put(key, mPolicy.get(key));
            }
        }
        return result(reply, "MA" + num + "T00", "ok");
    }

    private static JSONObject result(JSONObject reply, String code, String msg) throws Exception {
        return reply.put("result_code", code).put("result_msg", msg);
    }

    private static String formValue(String body, String name) throws Exception {
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && URLDecoder.decode(pair.substring(0, eq), "UTF-8").equals(name)) {
                return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
            }
        }
        throw new IOException("no " + name);
    }

    private static String crypt(int mode, String text) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(new byte[32], "AES"), new IvParameterSpec(new byte[16]));
        if (mode == Cipher.ENCRYPT_MODE) {
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes("UTF-8")));
        }
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(text)), "UTF-8");
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') line.write(c);
        }
        return c < 0 && line.size() == 0 ? null : line.toString("ISO-8859-1");
    }

    public static void main(String[] args) throws Exception {
        MdmStandInServer server = new MdmStandInServer(args.length > 0 ? Integer.parseInt(args[0]) : 19601);
        System.out.println("MDM stand-in server on https://127.0.0.1:" + server.getPort());
        Thread.currentThread().join();
    }
}
