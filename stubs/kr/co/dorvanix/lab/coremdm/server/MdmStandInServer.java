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
 * certificate (CN and subject alternative name 127.0.0.1; the test run trusts it through
 * src/test/resources/mdm-standin-trust.p12), uses the protocol cipher of core.crypto.CryptManager
 * (AES-256/CBC, zero key and iv, Base64) both ways, and keeps the registered devices, the reported data and the policy
 * it hands out. Answers: a01 certify (MA01T00 new, MA01T01 already registered, MA01F01 no user,
 * MA01F02 user not allowed), a02 device info, a03 location, a04 command results (by command_type),
 * a05 policy (MA05T00 + the policy_* keys), a06/a07 app lists, a08 all info; MAnnF01 for an
 * unregistered device. Start command: {@code MdmStandInServer <port>} (the app's setting
 * coremdm_server_addr/port points at https://127.0.0.1:19601).
 */
public class MdmStandInServer implements Runnable {
    /** PKCS12 key store (password "standin") holding the self-signed certificate of 127.0.0.1. */
    private static final String KEY_STORE = ""
            + "MIIKDgIBAzCCCbgGCSqGSIb3DQEHAaCCCakEggmlMIIJoTCCBagGCSqGSIb3DQEHAaCCBZkEggWVMIIFkTCCBY0GCyqGSIb3DQEM"
            + "CgECoIIFQDCCBTwwZgYJKoZIhvcNAQUNMFkwOAYJKoZIhvcNAQUMMCsEFNXUHdX0hYaz634mjOkuQ/Ams8gVAgInEAIBIDAMBggq"
            + "hkiG9w0CCQUAMB0GCWCGSAFlAwQBKgQQ2Ie11p8YZWMioeGb/nissASCBNAhMXXafFPW2duwjG8tRBmhlgIk34KgSEvzRlKc+GUW"
            + "P9nHPFohj6zUUgxQ8zzbPbJ3xQlJndrKmZqbloKbodiXryhdiaG2WK5TLrHsfMJLtpdmwqEYuebs8bbwAWAwy+gRJrg4C5Bnin2x"
            + "H3yWVv63paoKWYOMgRsdgBLCJnHajz7gY10+LEiFxv5OJ7lOZT3nt+4rrYVciT3vPPfAJf/WiplRlObdROGdulW1ohVT0ki1uirB"
            + "vx5d6qByl5W96oKo4/H9Iw1x6sV9JnpIUz0Z4pu6nOb2+QES4mqm1UZgv4iHQYgJqQlKUD7Bjw60Es1tM6RLdJSENBwKWqg+joD9"
            + "5RaoljHHm7l681PAldk8UIgT/GQChBXVYrsLJoQWVHuYwE0jr8FJpy4DwxT74upnDuxST+U2C7m10wvyUUdOV6dO8Bad/nL/JBT1"
            + "/m5ak2OfY4q5AkntSY4JZWboDjGG/w4fZFxTRGRmvovfjqZF8BaiMk9hlAJYfDxiK2puT9rPTlKrzOiBEAA+ngwdYB7z6S/hB4gN"
            + "TKvF4JqcWezEAMWwMxcNWKYf12Cl6lM3B4moySdNpH6AK0e5eDnSQ+YwaltLlqSu1Jfw0ryGjEd573BWfKbONGSdcMwnxekdUIdp"
            + "sxaTc32TEBZq/mKuHURkB2mIJsj2pExabp+M6A9dUUCRmPPiWsqcwklIqnGD4/pWg8iMq5ZrdfYqfruWFYURkv9s5Wz4l++XCGlx"
            + "xadbnL/NS+DnaZ6jLUXJ1Oo8Nyni8s2B/J6iWa1NyEuo7IkW64e2KTGMv6YsFCAns05d7qA9O/2Da4LYnJO1Et9MMO4F9NHlwK+H"
            + "zcBMpSnenlUBm5CVsfoE083wp8PGWnS+xYGxlmDlmg9kBrG+2GWlQrC7Bhmr4iUJbu1ggBbEE/zeZsB/GIxzEYRtDdRSWbjLyEo4"
            + "/0nd5i1X/ODh+I14E7JYTU2tElPpJBBS4lmwpN6z7XPBSOLywU2Ca7e+epJxz+f+XY3ZQn8vXaAbD+zKw8fGl5RM5nMaAWGAzWdd"
            + "PkYLyrV+92G5CdXCbGxE3iMgJ9VC1XHgutl66nHVQb0hcvm92Vva/4DW7rxswVK/6OTV/vIoTenIoAOzXXpJ0X0LpIMxxenRimc0"
            + "92HkSbsQG0e3fEPMLm6GBQXP0QbbCYs7C7zcONXhSly9Dh8optXRnJ+Wq6BjmbxB6yp7xS+17i3eNBJpWqkmhF/Lt8PsOx7zvPCN"
            + "qKDu4Wxg2e8nRY3I3df+gZB2k9P+5DIagTNXwG7x5pDCcD6Fpkxl2FGjHt9nULbKC4hxTgLVoPyFlCbeeNNEoShC05GhaBEVAkDM"
            + "IfJrMLZk8DwaIaif/goQGJZs0D4xdkVz1WM0M9wX3/ms7rJlew9LaA0GyvaLSWTNRGX0Q+hnTGYyFPKYIdpPvT4FaBVU92UIpGgB"
            + "SS6mhx3kPbs1OJYq8I/wLDiP/5LSTshK/DINUwiJ/8Ds/oWcdkD8VKkN6d0a8gGY6nVJd+VMkH3LRB5tpaKStDfnVoU+0ldYVf30"
            + "PHFx+9w1jDh8IwIVatStCXcGKfmMlkf2oQGWQ6S145sdwV7MUj2pPibL26VEXpvxx0n3gvuD9MuGUvQkl+AINdlFuGrHtSmxp9FI"
            + "NzE6MBUGCSqGSIb3DQEJFDEIHgYAbQBkAG0wIQYJKoZIhvcNAQkVMRQEElRpbWUgMTc5NzUzMDcyMTMzOTCCA/EGCSqGSIb3DQEH"
            + "BqCCA+IwggPeAgEAMIID1wYJKoZIhvcNAQcBMGYGCSqGSIb3DQEFDTBZMDgGCSqGSIb3DQEFDDArBBSz539XjzRl1/m/CuQyGhTh"
            + "CBo6IAICJxACASAwDAYIKoZIhvcNAgkFADAdBglghkgBZQMEASoEEFzD/YjGK5OnvcItkRyqD8+AggNgfzjjS2WLnOPUelmOa1nS"
            + "0MfVCHwsphXx0MEMOcW5tUm7pYZHwe0Lp34S6uL9fuLONcltKQGrmlT5p49EIg1FmDfqAw1B6CwcN3B9YUf/JLSKE4//iUHSZAnM"
            + "QC2NsA1Ms4xL9ETogCZt5eNyieVucI6FadswrKsA1XDJTiAHfQ3romWtZQxkFcnDf45TzeqF9Qqt56CHSECudVsPDmMdU2T4OX4Q"
            + "v6At9EjtqaggvQn/iTD4X+ehUHMcv/nWuWVPDINuUkbU+pnIpKMMDl/U4vtIKiQsKCKwOImslLvUgVCKG+MpuzfziGx0i61MnkjW"
            + "FAP5pui/lh+Bm8dj3BwRgUbiq11Wle/W1mQ0LGamz1S7XWlQkBrJ9HqZ4BP/nscp+vPl0AqHEhb490+2ID1htiOAlqYelXG+zNxW"
            + "aAQns3nWPpKHJ1jQxkJORHP2OghJKeKqGzCumBoJM06oGrXHj8cMGuEZjAFQkkCAWIJ771O7jlWtUcmxbMAzcW6OwuieJH6ej5cD"
            + "AayIusWIifXoVWUJjZIqSVbnDntIZ7aslG3TxXPBnjJ9HagZb4za3LSIEOVG0pXm4aZPcSENO6El4BTdPX5IXwPJnS90zfCCua4G"
            + "hZF6JK/08piUgvBpsETlPGhW5Fe3zEVnfr3M5ydC/7OpQgtKNz9KXBScuAPmO0yNCt1XjIE9NE+Upot+/6rF8TN5t19Wz4ajpLVv"
            + "D54n9bIUefPk2bZeDrdN6KikvqkCmn2rFbb18mL1uEOneWnw5ZlcJtbglEYANSR5OyRYegQiwyTlUt4PA6HLuQxLahsEzrqzoMwj"
            + "sZbSpdtpBU7Dp0OId/M5FRXJHPFUQt39twrcLYB4AeAjReBgmIdarYchBGgM9EiVisPDq8EfHVL374jQQ0/goIno+iTPmzCamO8w"
            + "Jw9mOZqzxa+/pJrm9yposAccal40WfLysHu7SLkIyNU7liGvaDWIoXSshM8TaxCnT3YD+zradwSR3EJjbO3flSPDiwto9kHr1Yfd"
            + "IbmDRMbKoaqCLmSwYZzuB/74zkCaW46Bq1aKfWeZct0Fy+1oDrnD7yz0EvigOXIdh3yhyABY+Fa/ktZr7cWMYYU5CTK+O2aPUPDR"
            + "prQDzvSsMVZO1Htg52CgePXRjqh96pKkME0wMTANBglghkgBZQMEAgEFAAQgVzz9tAOxPHzJ6MKbNkFAYNvS3VqI/eY20Lf1jEx5"
            + "XFwEFBthiFCWq47rOfrvIVGcABVZ3x8JAgInEA==";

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
