/*
 * Static helpers for an app that runs an offline antivirus engine from its private files folder.
 * They download files and license properties over HTTP, read and rewrite java.util.Properties
 * files, turn hex license strings into plain text with a repeating XOR key for the SDK's init,
 * repair and re-check extracted resources, resolve a host within a time limit, and build date
 * strings. downloadFile leaves its outcome in the static lastModified and lastResponseCode fields,
 * which callers read afterwards through the getters. fetchRemoteProperties and storeProperties
 * write a properties file holding two license entries, and the two license readers parse hex
 * license values from a properties file, falling back to Constants when an entry is absent.
 */
package com.solrelia.smartmedic.core;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.view.WindowManager;

import com.bitdefender.antimalware.BDOfflineAVException;
import com.bitdefender.antimalware.BDOfflineAVSDK;
import com.dalleria.mvaccine.crypto.StringDecoder;
import com.solrelia.smartmedic.CheckIntegrity;
import com.solrelia.smartmedic.CompressionUtil;
import com.solrelia.smartmedic.SmartMedic;
import com.solrelia.smartmedic.VLog;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class Util {

    /**
     * Set only by downloadFile when the response has the header it reads. It stays null until then
     * and keeps the earlier value if a later response lacks that header.
     */
    private static String lastModified = null;
    /**
     * Updated only after downloadFile has read a whole response body, so a download that fails
     * earlier leaves the previous code here.
     */
    private static String lastResponseCode = null;
    /**
     * Repeating key that both license readers pass to xorBytes as its second argument.
     */
    private static String xorKey = "";

    /**
     * Delegates to the two-argument overload with a fixed flag name, so it reads the same entry
     * that putFlag writes.
     */
    public final static 	boolean isFlagSet(Map params) {
        return isFlagSet(params, StringDecoder.decodeString(""));
    }

    public final static String getSiteId() {
        return Constants.site_id;
    }

    /**
     * Stores the flag as the text "true" or "false" from String.valueOf. isFlagSet later compares
     * that text case-insensitively.
     */
    public final static void putFlag(Map params, boolean newFlag) {
        params.put(StringDecoder.decodeString(""), String.valueOf(newFlag));
    }

    public final static String formatDate(String format) {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe. It
        // uses the default locale and time zone.
        SimpleDateFormat formatter = new SimpleDateFormat(format);
        return formatter.format(new Date());
    }

    public final static String getCurrentDate() {
        String format = StringDecoder.decodeString("");
        // Same approach as formatDate, with a fixed pattern instead of one passed in.
        return new SimpleDateFormat(format).format(new Date());
    }

    public final static String getLastModified() {
        return lastModified;
    }

    public final static String removeMarkers(String orig) {
        // replaceAll reads both patterns as regular expressions, and the second removal runs on
        // the result of the first.
        return orig.replaceAll(StringDecoder.decodeString(""), "").replaceAll(StringDecoder.decodeString(""), "");
    }

    public final static void setLastModified(String lastModified) {
        Util.lastModified = lastModified;
    }

    public final static String getLicenseKey() {
        return Constants.license_key;
    }

    public final static void setLastResponseCode(String code) {
        lastResponseCode = code;
    }

    public final static String getLastResponseCode() {
        return lastResponseCode;
    }

    public final static byte[] getMasterKey() {
        // The key bytes come from native code, and this method does not process them further.
        return SmartMedicJni.getMasterKey();
    }

    /**
     * Linear search through parallel arrays. It returns the value at the index of the first key
     * equal to the argument, or "" when none matches. For example, keys {"a","b"}, values
     * {"1","2"} and key "b" stop at index 1 and return "2". values must be at least as long as the
     * matched index, and a null entry in keys throws NullPointerException when the scan reaches
     * it.
     */
    public final static String lookupValue(String[] values, String[] keys, String key) {
        int index = 0;
        while (true) {
            if (index >= keys.length) {
                index = -1;
                break;
            }
            if (keys[index].equals(key)) {
                break;
            }
            index++;
        }
        if (index < 0) {
            return "";
        }
        return values[index];
    }

    /**
     * Merges newProps into the properties file named by the key. Existing entries are loaded
     * first, matching entries are overwritten, and all others are kept. An empty map never opens
     * an output stream, so the file is left as it was. Each value must be a String because of the
     * cast. FileNotFoundException and IOException are only logged.
     */
    public final static void mergeProperties(Context ctx, String propertyKey, Map newProps) {
        String privateFilesFolder = ctx.getFilesDir().getAbsolutePath() + "";
        File ff = new File(privateFilesFolder);
        // Makes sure the files folder exists before any stream is opened there. The result of
        // mkdirs is not checked.
        ff.mkdirs();

        String propFolder = privateFilesFolder + propertyKey + StringDecoder.decodeString("");

        final File finalProperties = new File(propFolder);

        Properties props = new Properties();

        InputStream is = null;
        FileOutputStream os = null;

        try {
            // When the file is absent, props starts empty, so the first store creates the file
            // with only the new entries.
            if (finalProperties.exists()) {
                is = new FileInputStream(propFolder);
                props.load(is);
            }

            Object[] keys = newProps.keySet().toArray();
            for (int i = 0; i < newProps.size(); i++) {
                props.setProperty(keys[i].toString(), (String) newProps.get(keys[i].toString()));

                // Each pass truncates the file and rewrites every property gathered so far. After
                // the last pass the file holds the complete merged set.
                os = new FileOutputStream(propFolder);
                try {
                    props.store(os, "");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    CompressionUtil.closeQuietly(os);
                }

            }

            // Runs after the merge. File.delete removes only a regular file or an empty directory
            // and returns false in any other case.
            File tempDir = new File(privateFilesFolder + getSiteId() + StringDecoder.decodeString(""));
            if (tempDir.exists()) {
                tempDir.delete();
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // os may already be closed by closeQuietly. A second close on a FileOutputStream has
            // no effect, and any error here is ignored.
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads the properties file at the absolute path given. ctx is used only to create the files
     * folder. It returns null when the key is missing, while any failure to open or parse the file
     * becomes a RuntimeException with no cause.
     */
    public final static String readFileProperty(Context ctx,
                                                String propertiesPath, String propertyKey) {

        final String privateFilesFolder = ctx.getFilesDir().getAbsolutePath()
                + "";

        File ff = new File(privateFilesFolder);
        ff.mkdirs();

        final File finalProperties = new File(propertiesPath);

        Properties props = new Properties();

        FileInputStream fis = null;

        try {
            fis = new FileInputStream(propertiesPath);
            props.load(fis);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new RuntimeException();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            throw new RuntimeException();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw new RuntimeException();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException();
        } finally {
            try {
                if (fis != null) {
                    fis.close();
                }
            } catch (Exception e) {

            }
        }

        return props.getProperty(propertyKey);
    }

    /**
     * Loads a classpath resource through Util.class, so a name without a leading slash is resolved
     * relative to this class's package. A missing resource gives a null stream, and load then
     * throws NullPointerException, which none of these catch clauses handle.
     */
    public final static String readResourceProperty(Context ctx,
                                                    String propertiesFileName, String propertyKey) {

        Properties props = new Properties();

        InputStream is = null;

        try {
            is = Util.class.getResourceAsStream(propertiesFileName);
            props.load(is);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new RuntimeException();
        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {

            }
        }

        return props.getProperty(propertyKey);
    }

    /**
     * A missing entry counts as false. Otherwise the stored text is compared case-insensitively
     * with a fixed literal. A stored value that is not a String makes the cast throw
     * ClassCastException.
     */
    public final static boolean isFlagSet(Map params, String flagName) {
        String flagStr = (String) params.get(flagName);
        if (flagStr == null) {
            return false;
        }

        if (StringDecoder.decodeString("").equalsIgnoreCase(flagStr)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Downloads url + fileName into the files folder path + filePath and returns that File. It
     * returns null on a timeout, a protocol error, a short body, a 404 or any other exception. On
     * success it also updates lastModified and lastResponseCode.
     */
    public static File downloadFile(Context context, String url,	String fileName, String filePath) {
        final String privateFilesFolder = context.getFilesDir().getAbsolutePath()
                + "";

        File ff = new File(privateFilesFolder);
        ff.mkdirs();

        // filePath is appended to the folder text as it is, so callers supply any separator it
        // needs.
        filePath = privateFilesFolder + filePath;

        URL u = null;
        HttpURLConnection c = null;
        FileOutputStream f = null;

        BufferedInputStream bis = null;

        try {

            u = new URL(url + fileName);


            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod(StringDecoder.decodeString(""));
            c.setDoInput(true);
            c.setConnectTimeout(3000);
            if(Constants.readTimeoutSec > 0) {
                // Converts seconds to milliseconds. For example, readTimeoutSec 30 gives 30000. A
                // value of zero or below falls back to 60 seconds.
                c.setReadTimeout(Long.valueOf(Constants.readTimeoutSec * 1000L).intValue());
            } else {
                c.setReadTimeout(60000);
            }

            if (c instanceof HttpsURLConnection) {
                if (url.contains(StringDecoder.decodeString(""))) {
                    SSLContext sslContext = null;
                    try {
                        // Builds the context from one protocol name and falls back to a second
                        // name if the first is not available. Passing null to init uses the
                        // platform's default key and trust managers.
                        sslContext = SSLContext.getInstance(StringDecoder.decodeString(""));
                    } catch (Exception e) {
                        sslContext = SSLContext.getInstance(StringDecoder.decodeString(""));
                    }
                    sslContext.init(null, null, null);

                    ((HttpsURLConnection) c).setSSLSocketFactory(sslContext.getSocketFactory());
                }

            }
            // An error status is only logged here. For codes of 400 and above,
            // HttpURLConnection.getInputStream throws, so the outer catch returns null.
            if (c.getResponseCode() >= 400) {
                Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + c.getResponseCode());

                if (c.getErrorStream() != null) {
                    InputStreamReader inputStreamReader = new InputStreamReader(c.getErrorStream(), StringDecoder.decodeString(""));
                    BufferedReader errorReader = new BufferedReader(inputStreamReader);

                    String text = "";
                    while ((text = errorReader.readLine()) != null) {
                        Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + text);
                    }
                } else {
                    Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                }
            }
            String lastModified = c.getHeaderField(StringDecoder.decodeString(""));
            SimpleDateFormat sdf = new SimpleDateFormat(
                    StringDecoder.decodeString(""));
            if (lastModified != null) {
                // new Date(String) throws IllegalArgumentException on a header it cannot parse.
                // The outer catch then turns the whole download into null.
                setLastModified(sdf.format(new Date(lastModified)));
            }

            f = new FileOutputStream(new File(filePath));
            bis = new BufferedInputStream(c.getInputStream());

            byte[] buf = new byte[1024];
            int length;
            int totalRead = 0;

            final long start = System.currentTimeMillis();

            try {
                // A read of -1 ends the loop. Each chunk is flushed as soon as it is written.
                while ((length = bis.read(buf)) > 0) {

                    f.write(buf, 0, length);
                    f.flush();

                    totalRead += length;

                    if (Constants.flagG) {
                        if (url.contains(StringDecoder.decodeString(""))
                                || url.contains(StringDecoder.decodeString(""))) {
                            // getContentLength is -1 when the server sends no length, and that
                            // value is passed on to the progress report as it is.
                            SmartMedicUpdaterImpl.reportProgress("",
                                    totalRead, c.getContentLength());
                        }
                    }

                }
            } catch (SocketTimeoutException e) {
                VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (System.currentTimeMillis() - start));
                // The elapsed milliseconds since the body read began are logged before null is
                // returned. The finally block still closes both streams.
                return null;
            } catch (ProtocolException e) {
                VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));
                return null;
            }

            if(Constants.debug) Log.d(StringDecoder.decodeString(""), StringDecoder.decodeString("") + c.getResponseCode());

            setLastResponseCode(Integer.toString(c.getResponseCode()));

            f.close();
            bis.close();

            // The byte-count check applies only when the length is known. For example, a
            // Content-Length of 2048 with 1500 bytes read gives null, while a length of -1 skips
            // the check.
            if ((c.getContentLength() >= 0 && totalRead != c.getContentLength()) || c.getResponseCode() == HttpURLConnection.HTTP_NOT_FOUND) {
                return null;
            }

            return new File(filePath);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (f != null) {
                    f.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * When false is passed, it reports success without verifying anything. Otherwise it verifies
     * once, and if that fails it makes a file writable, extracts the resource again, prepares the
     * library and verifies a second time. It returns the result of that second check, or false if
     * the repair threw before reaching it.
     */
    public static boolean checkIntegrity(Context ctx, boolean extractResourcesFirst) {
        if (!extractResourcesFirst)
            return true;

        boolean integrity = false;
        try {
            integrity = CheckIntegrity.verifyIntegrity(ctx, extractResourcesFirst);
        } catch (Exception e) {
            e.printStackTrace();
        }

        VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + integrity);

        if (integrity) {
            return integrity;
        }

        try {
            VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString(""));

            final String privateFilesFolder = ctx.getFilesDir().getAbsolutePath()
                    + "";

            File ff = new File(privateFilesFolder + StringDecoder.decodeString(""));

            if (ff.exists()) {
                if (!ff.canWrite()) {
                    // setWritable(true, true) grants write access to the owner only.
                    ff.setWritable(true, true);
                }
            }

            SmartMedic.extractResource(ctx, StringDecoder.decodeString(""));

            SmartMedic.prepareLibrary(ctx, extractResourcesFirst);

            // Exceptions during the repair are swallowed, so integrity keeps its earlier false
            // value when any step throws.
            integrity = CheckIntegrity.verifyIntegrity(ctx, extractResourcesFirst);
        } catch (Exception e1) {
        }

        VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + integrity);

        return integrity;
    }

    /**
     * Runs the lookup on a separate thread so the wait can be bounded. A testDNS_join_time below 1
     * waits with no limit, and any other value is a limit in milliseconds. It returns true only if
     * an address was stored before join returned. Interruption, other exceptions and
     * OutOfMemoryError from starting the thread all give false.
     */
    public static boolean resolveHost(String host) {
        boolean ok = false;
        try {
            final DNSResolver resolver = new DNSResolver(host);
            Thread t = new Thread(resolver);
            t.start();
            if (Constants.testDNS_join_time < 1) {
                t.join();
            } else {
                // When the limit runs out, the worker thread keeps running. An address it stores
                // later is not seen by this call.
                t.join(Constants.testDNS_join_time);
            }
            ok = resolver.getResolvedAddress() != null;
        } catch (InterruptedException e) {
        } catch (Exception e) {
        } catch (OutOfMemoryError e) {
        }
        return ok;
    }

    /**
     * Null-safe close that logs a failure instead of throwing. The FileOutputStream overload below
     * works the same way.
     */
    public static void closeQuietly(FileInputStream s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static void closeQuietly(FileOutputStream s) {
        if (s != null) {
            try {
                s.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the file built from the files folder, siteId and a fixed suffix, and returns it as a
     * raw Map. A missing file gives an empty Properties after logging. A load error is logged, and
     * whatever was parsed up to that point is returned.
     */
    public static Map loadProperties(Context context, String siteId) {

        final String privateFilesFolder = context.getFilesDir().getAbsolutePath()
                + "";

        File ff = new File(privateFilesFolder);
        ff.mkdirs();

        Properties prop = null;
        String fullPath = privateFilesFolder + siteId + StringDecoder.decodeString("");

        File file = new File(fullPath);

        prop = new Properties();
        InputStream is = null;
        try {
            if (!file.exists()) {
                VLog.log(StringDecoder.decodeString(""), fullPath + StringDecoder.decodeString(""));
                return prop;
            }
            is = new FileInputStream(fullPath);

            prop.load(is);

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                }
            }
        }

        return prop;
    }

    /**
     * Holds one lookup for resolveHost. The worker thread writes resolvedAddress, the caller
     * thread reads it, and the synchronized accessors make the write visible to the caller.
     */
    public static final class DNSResolver implements Runnable {

        private String host;
        private InetAddress resolvedAddress = null;

        public DNSResolver(String host) {
            this.host = host;
        }

        public void run() {
            try {
                // UnknownHostException leaves the address null. Any other runtime exception ends
                // the thread with the address still null.
                InetAddress addr = InetAddress.getByName(host);

                setResolvedAddress(addr);
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
        }

        public synchronized InetAddress getResolvedAddress() {
            return resolvedAddress;
        }

        public synchronized void setResolvedAddress(InetAddress addr) {
            resolvedAddress = addr;
        }
    }

    /**
     * Copies in 40 KB blocks until read returns -1, then flushes and closes both streams, so
     * callers must not use either stream afterwards. If an exception is thrown during the copy,
     * both streams stay open for the caller to close.
     */
    private static void copyStream(final InputStream in, final OutputStream os) throws IOException {
        final byte[] buffer = new byte[40 * 1024];
        for (;;) {
            final int count = in.read(buffer);
            if (count == -1)
                break;
            os.write(buffer, 0, count);
        }
        os.flush();
        os.close();
        in.close();
    }

    /**
     * readLine strips line terminators and the lines are joined with nothing between them, so a
     * file holding "a\nb" returns "ab". The platform default charset is used. The reader is closed
     * only on success, and every exception is passed to the caller.
     */
    public static String readFileContent(File file) throws Exception {
        FileInputStream fis = new FileInputStream(file);
        BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
        StringBuilder builder = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
        }
        reader.close();
        return builder.toString();
    }

    /**
     * Appends source to the end of target. If opening either stream fails, out is null and nothing
     * is copied. Errors during the copy are logged, not thrown.
     */
    public static void appendFile(File source, File target) {
        FileInputStream in = null;
        FileOutputStream out;
        try {
            in = new FileInputStream(source);
            out = new FileOutputStream(target, true);
        } catch (IOException e) {
            out = null;
        }
        try {
            if (out != null) {
                copyStream(in, out);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            CompressionUtil.closeQuietly(in);
            CompressionUtil.closeQuietly(out);
        }
    }

    public static void cleanOldFiles(Context context)
    {
        final String privateFilesFolderPath = context.getFilesDir()
                .getAbsolutePath();

        File ff = new File(privateFilesFolderPath);
        if (!ff.exists())
        {
            ff.mkdirs();
        }

        // Fixed file names, each deleted from the top of the files folder if present.
        String[] oldFileNames = { StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString(""),
                StringDecoder.decodeString("") };

        for (String s : oldFileNames)
        {
            File toDelete = new File(context.getFilesDir().getAbsolutePath()
                    + File.separator + s);
            if (toDelete.exists())
            {
                VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + s);
                toDelete.delete();
            }
        }

        // Only regular files directly in the files folder are checked, and those whose names
        // contain the marker are deleted. Subdirectories and their contents are left alone.
        for (File f : ff.listFiles())
        {
            if (!f.isDirectory())
            {
                if (f.getName().contains(StringDecoder.decodeString("")))
                {
                    VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + f.getName());
                    f.delete();
                }
            }
        }

    }

    /**
     * Returns "" for null or empty input. Otherwise it rebuilds the first eight characters as
     * groups of 4, 2 and 2 with a separator between them. For example, "ABCDEFGHIJ" becomes ABCD,
     * EF and GH with separators, and "IJ" is dropped. Input shorter than eight characters throws
     * StringIndexOutOfBoundsException.
     */
    public static String insertSeparators(String dual_cert) {
        if (dual_cert == null || "".equals(dual_cert)) {
            return "";
        }
        dual_cert = dual_cert.substring(0, 4) + StringDecoder.decodeString("") + dual_cert.substring(4, 6) + StringDecoder.decodeString("") + dual_cert.substring(6, 8);
        return dual_cert;
    }

    // Formats a yyyyMMddHHmm... style timestamp with a 12-hour clock
    public static String formatTimestamp(String timestamp) {
        // Needs at least 12 characters. Characters 0–7 give three separated groups, 8–9 the hour,
        // 10–11 the minutes, and everything after index 12 is appended unchanged.
        StringBuffer buffer = new StringBuffer();
        buffer.append(timestamp.substring(0, 4));
        buffer.append(StringDecoder.decodeString(""));
        buffer.append(timestamp.substring(4, 6));
        buffer.append(StringDecoder.decodeString(""));
        buffer.append(timestamp.substring(6, 8));
        buffer.append(StringDecoder.decodeString(""));
        int hour = Integer.parseInt(timestamp.substring(8, 10));
        // Hours 12 to 23 get one marker and hours 0 to 11 get the other.
        if (hour > 11) {
            buffer.append(StringDecoder.decodeString(""));
        } else {
            buffer.append(StringDecoder.decodeString(""));
        }
        if (hour > 11) {
            hour -= 12;
        }
        // Hour 0 prints as 12, and hour 12 drops to 0 and also prints as 12. For example, "13"
        // gives 1 and "00" gives 12.
        return buffer.append(hour == 0 ? 12 : hour).append(StringDecoder.decodeString(""))
                .append(timestamp.substring(10, 12)).append(StringDecoder.decodeString(""))
                .append(timestamp.substring(12)).toString();
    }

    // Fetches the remote properties into the private files folder and returns the platform type that names the downloads
    public static String fetchRemoteProperties(Context context) {
        // The fetch runs synchronously on the calling thread and reports nothing back, since its
        // failures are swallowed. The platform type is worked out whatever the fetch's outcome.
        fetchRemoteProperties(context.getFilesDir().getAbsolutePath());
        return getPlatformType(context);
    }

    // The folder that holds the engine's installed data files
    public static String resolveDataPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + File.separator;
    }

    /**
     * The result of mkdirs is not checked, so a failure shows up only when the folder is next
     * used.
     */
    public static void prepareDirectory(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    /**
     * Downloads a properties document from the update URL and stores its two license entries
     * through storeProperties. When the URL contains the marker, a host must first resolve within
     * resolveHost's limit, or the method returns without writing anything. Only a connect timeout
     * is set here. Any exception is logged, and in that case nothing is stored.
     */
    public static void fetchRemoteProperties(String storeIn) {

        if (Constants.comUpdateUrl.contains(StringDecoder.decodeString(""))) {
            if (!resolveHost(StringDecoder.decodeString(""))) {
                return;
            }
        }

        String comUrl = Constants.comUpdateUrl;

        final String updateUrl = comUrl + StringDecoder.decodeString("");

        Properties prop = new Properties();

        HttpURLConnection c = null;
        BufferedInputStream bis = null;

        try {
            URL u = new URL(updateUrl);
            c = (HttpURLConnection) u.openConnection();
            c.setRequestMethod(StringDecoder.decodeString(""));
            c.setDoOutput(true);
            c.setDoInput(true);
            c.setConnectTimeout(3000);

            if(c instanceof HttpsURLConnection) {
                if(updateUrl.contains(StringDecoder.decodeString(""))) {
                    SSLContext sslContext = null;
                    try {
                        sslContext = SSLContext.getInstance(StringDecoder.decodeString(""));
                    } catch (Exception e) {
                        sslContext = SSLContext.getInstance(StringDecoder.decodeString(""));
                    }
                    sslContext.init(null, null, null);

                    ((HttpsURLConnection) c).setSSLSocketFactory(sslContext.getSocketFactory());
                }
            }

            bis = new BufferedInputStream(c.getInputStream());
            // The response body is parsed directly as properties text.
            prop.load(bis);

            // Returns null if not found
            String dual = prop.getProperty(StringDecoder.decodeString(""));
            VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (dual != null));

            String dual_cloud = prop.getProperty(StringDecoder.decodeString(""));
            VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (dual_cloud != null));

            // A missing entry falls back to the built-in license from Constants, so the stored
            // file gets a value for both keys whenever those constants are set.
            if (dual == null) {
                dual = Constants.dual_license;
            }
            if (dual_cloud == null) {
                dual_cloud = Constants.dual_cloud_license;
            }

            VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (dual != null));
            VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (dual_cloud != null));

            Util.storeProperties(storeIn, dual, dual_cloud);


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    if (Constants.debug) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }


    /**
     * Replaces the properties file rather than merging into it, because props starts empty and
     * earlier contents are not loaded. Like mergeProperties, it rewrites the file once per entry.
     * A null value makes setProperty throw, and the catch below logs it. Depending on HashMap
     * iteration order, the file may then hold one entry or none.
     */
    public static void storeProperties(String privateFilesFolder, String dual, String dual_cloud) {
        File ff = new File(privateFilesFolder);
        ff.mkdirs();

        final String propFolder = privateFilesFolder + StringDecoder.decodeString("");
        File f = new File(propFolder);

        VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + propFolder);

        Properties props = new Properties();

        FileOutputStream os = null;


        try {

            Map newProps = new HashMap();
            newProps.put(StringDecoder.decodeString(""), dual);
            newProps.put(StringDecoder.decodeString(""), dual_cloud);

            Object[] keys = newProps.keySet().toArray();
            for (int i = 0; i < newProps.size(); i++) {
                props.setProperty(keys[i].toString(), (String) newProps.get(keys[i].toString()));
                os = new FileOutputStream(propFolder);
                try {
                    props.store(os, "");
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    CompressionUtil.closeQuietly(os);
                }
            }

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                }
            }
        }

        // Logs whether the file exists after the write attempt.
        VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + f.exists());
    }

    /**
     * Deletes only the regular files directly inside the folder, then tries to delete the folder
     * itself. If a subdirectory remains, that last delete fails silently. If the path names a
     * file, listFiles is null and the file itself is deleted.
     */
    public static void deleteDirectoryContents(String folderPath) {

        File toDelete = new File(folderPath);

        if (!toDelete.exists()) {
            return;
        }

        try {

            if(toDelete.listFiles()!= null)
            {
                File[] fl = toDelete.listFiles();
                int length = fl.length;
                for (int z = 0; z < length; z++) {
                    File f = fl[z];

                    if (!f.isDirectory()) {
                        f.delete();
                    }
                }
            }
        } catch (Exception e) {
        }

        toDelete.delete();

    }

    /**
     * Creates an SDK instance and passes the license text to the static init. Library-load and SDK
     * errors are passed on to the caller.
     */
    public static BDOfflineAVSDK initAvSdk(Context ctx, String propFolder, String softwareName) throws UnsatisfiedLinkError, BDOfflineAVException {

        BDOfflineAVSDK sdk = new BDOfflineAVSDK();

        BDOfflineAVSDK.init(
                ctx,
                propFolder,
                softwareName,
                readDecryptedLicense(propFolder + StringDecoder.decodeString("")));

        return sdk;
    }

    /**
     * Reads the license as a hex string and converts it with BigInteger.toByteArray. It XORs the
     * bytes with xorKey, decodes them with the default charset and trims the result. toByteArray
     * adds a leading zero byte when the top hex digit is 8 or higher, so "ff" gives {0x00, 0xff}.
     * When the file is missing or has no license entry, the Constants value is used. Text that is
     * not hex throws NumberFormatException, which is not caught, while I/O errors give "".
     */
    public static String readDecryptedLicense(String propertyFolder) {


        String decLic = null;

        String filePath = propertyFolder + StringDecoder.decodeString("");
        File propFile = new File(filePath);

        VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + propFile.exists());

        if (propFile.exists()) {

            try {
                Properties prop = new Properties();

                FileInputStream fis = new FileInputStream(filePath);
                prop.load(fis);

                String lic = prop.getProperty(StringDecoder.decodeString(""));
                VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (lic != null));

                if (lic == null) {
                    lic = Constants.dual_license;
                }

                byte[] unhexed = (new BigInteger(lic, 16))
                        .toByteArray();

                decLic = new String(xorBytes(unhexed, xorKey.getBytes())).trim();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }

        } else {

            byte[] unhexed = (new BigInteger(Constants.dual_license, 16)).toByteArray();

            decLic = new String(xorBytes(unhexed, xorKey.getBytes())).trim();


        }

        return decLic;
    }

    /**
     * Same flow as readDecryptedLicense, but it reads the cloud entry and falls back to
     * Constants.dual_cloud_license. Both readers use the same xorKey.
     */
    public static String readDecryptedCloudLicense(String propertyFolder) {
        // used for cloud

        String filePath = propertyFolder + StringDecoder.decodeString("");
        File propFile = new File(filePath);

        VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + propFile.exists());

        String decLic = null;

        if (propFile.exists()) {

            try {
                Properties prop = new Properties();

                FileInputStream fis = new FileInputStream(filePath);
                prop.load(fis);

                String lic = prop.getProperty(StringDecoder.decodeString(""));
                VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + (lic != null));

                if (lic == null) {
                    lic = Constants.dual_cloud_license;
                }

                byte[] unhexed = (new BigInteger(lic, 16))
                        .toByteArray();

                decLic = new String(xorBytes(unhexed, xorKey.getBytes()))
                        .trim();

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                return "";
            } catch (IOException e) {
                e.printStackTrace();
                return "";
            }

        } else {
            byte[] unhexed = (new BigInteger(Constants.dual_cloud_license,
                    16)).toByteArray();

            decLic = new String(xorBytes(unhexed, xorKey.getBytes())).trim();

        }

        return decLic;
    }


    /**
     * A bundled native library takes priority. Otherwise the primary ABI in Build.CPU_ABI is
     * checked against two substrings in order, and the first match wins. If neither matches, a
     * default name is returned.
     */
    public static String getPlatformType(Context context) {

        if (SmartMedic.hasNativeLibrary(context)) {
            return StringDecoder.decodeString("");
        } else {
            if (Build.CPU_ABI.contains(StringDecoder.decodeString(""))) {
                return StringDecoder.decodeString("");
            }
            if (Build.CPU_ABI.contains(StringDecoder.decodeString(""))) {
                return StringDecoder.decodeString("");
            }
            return StringDecoder.decodeString("");
        }

    }

    /**
     * The result has the same length as arr1. The key index goes back to 0 and is then incremented
     * straight away, so with a three-byte key the bytes use key positions 0, 1, 2, 1, 2, 1 and so
     * on. Position 0 is used only for the first byte.
     */
    public static byte[] xorBytes(byte[] arr1,
                                  byte[] arr2) {

        int arr1Length = arr1.length;
        int arr2Length = arr2.length;

        int arr2Index = 0;
        byte[] tempByteArr = new byte[arr1Length];

        for (int i = 0; i < arr1Length; i++) {
            tempByteArr[i] = (byte) (arr1[i] ^ arr2[arr2Index]);
            if (arr2Index >= arr2Length - 1) {
                arr2Index = 0;
            }
            arr2Index++;
        }
        return tempByteArr;
    }

    public static void setSecureFlag(Activity activity) {

        // FLAG_SECURE stops the window's content from appearing in screenshots or on non-secure
        // displays.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Checks up to three candidate folders in order for a fixed library file and stops at the
     * first one where the file exists. If none has it, a fixed last path is returned without
     * checking whether the file exists there.
     */
    public static String findLibraryPath(Context ctx) {
        String libPath = StringDecoder.decodeString("") + ctx.getPackageName() + StringDecoder.decodeString("");
        File libFile = new File(libPath + StringDecoder.decodeString(""));
        VLog.log(StringDecoder.decodeString(""), libPath + StringDecoder.decodeString("") + libFile.exists());

        if (!libFile.exists()) {
            // The second candidate is built by removing a fixed substring from the files folder
            // path and appending a suffix.
            libPath = ctx.getFilesDir().getAbsolutePath().replace(StringDecoder.decodeString(""), "")
                    + StringDecoder.decodeString("");
            libFile = new File(libPath + StringDecoder.decodeString(""));
            VLog.log(StringDecoder.decodeString(""), libPath + StringDecoder.decodeString("") + libFile.exists());
        }

        if (!libFile.exists()) {
            libPath = getNativeLibraryDir(ctx);
            libFile = new File(libPath + StringDecoder.decodeString(""));
            VLog.log(StringDecoder.decodeString(""), libPath + StringDecoder.decodeString("") + libFile.exists());
        }

        if (!libFile.exists()) {
            // Assigned whenever the earlier checks all failed. fallbackFile is only logged and
            // plays no part in the result.
            libPath = StringDecoder.decodeString("");
            File fallbackFile = new File(libPath + StringDecoder.decodeString(""));
            VLog.log(StringDecoder.decodeString(""), libPath + StringDecoder.decodeString("") + fallbackFile.exists());
        }

        VLog.log(StringDecoder.decodeString(""), StringDecoder.decodeString("") + libPath);
        return libPath;
    }

    public static String getNativeLibraryDir(Context ctx) {
        // ApplicationInfo.nativeLibraryDir exists from API level 9 onward, and on older releases
        // this returns null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return ctx.getApplicationContext().getApplicationInfo().nativeLibraryDir + "";
        }
        return null;
    }

}
