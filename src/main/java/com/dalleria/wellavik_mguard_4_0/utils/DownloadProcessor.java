/*
 * Runs a list of HTTP or HTTPS downloads one after another on its own thread, writes each to a
 * destination file, and reports progress as messages through a DownloadHandler. startDownload
 * builds Download entries from parallel URL and path arrays and drops existing files unless the
 * type is overwrite or append; it then starts the thread. run calls download for each entry until
 * abort sets mStopped, then posts an aborted or a finished message. Each download resumes from the
 * file's current length with a Range header, and in overwrite mode it first backs up and deletes
 * the file. On failure or abort, abortCleanup restores the file, keeps it or deletes it, depending
 * on the type.
 */
package com.dalleria.wellavik_mguard_4_0.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

public class DownloadProcessor extends Thread {
    private static final String TAG;
    /**
     * Values for Download.downloadType; startDownload drops an entry whose destination already
     * exists only when the type is neither 1 nor 2.
     */
    public static final int DOWNLOAD_SKIP = 0;
    public static final int DOWNLOAD_OVERWRITE = 1;
    public static final int DOWNLOAD_APPEND = 2;
    /**
     * Volatile so that abort, called from another thread, is seen by the loops in run and
     * download; every progress, error and downloaded message is guarded by it, so none is sent
     * once it is set.
     */
    protected volatile boolean mStopped = false;
    private DownloadProcessor.Download[] mDownloads;
    private DownloadProcessor.DownloadHandler mHandler = null;
    private static AllowAllX509TrustManager mAllowAllX509TrustManager;

    public DownloadProcessor(DownloadProcessor.Download[] downloads, DownloadProcessor.DownloadHandler handler) {
        this.mDownloads = downloads;
        this.mHandler = handler;

        try {
            mAllowAllX509TrustManager = new AllowAllX509TrustManager((KeyStore)null);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyStoreException e) {
            e.printStackTrace();
        }

    }

    public void run() {
        DownloadProcessor.Download[] downloads;
        // The loop still visits every entry after abort but skips the work for each one.
        int count = (downloads = this.mDownloads).length;

        for(int i = 0; i < count; ++i) {
            DownloadProcessor.Download download = downloads[i];
            if (!this.mStopped) {
                this.download(download);
                // A successful overwrite leaves its backup behind, so it is removed here; the
                // exists check covers a backup that restore already deleted during cleanup.
                if (1 == download.downloadType && download.backup != null && download.backup.exists()) {
                    download.backup.delete();
                }
            }
        }

        // A stop requested before this check, even after the last entry completed, produces
        // aborted instead of finished.
        if (this.mStopped) {
            if (this.mHandler != null) {
                this.mHandler.sendAborted();
            }
        } else if (this.mHandler != null) {
            this.mHandler.sendFinished();
        }

    }

    /**
     * Downloads one entry and sends, in order, the total length, the cumulative byte position as
     * progress, and either downloaded or an error message.
     */
    public void download(DownloadProcessor.Download download) {
        Log.d(TAG, "downloadImage: " + download.url.toString());
        InputStream in = null;
        RandomAccessFile out = null;

        try {
            URL url = download.url;
            HttpURLConnection connection = getConnection(url);
            // getConnection returns null for a null URL or when opening fails; the entry is then
            // skipped without any message.
            if (connection == null) {
                return;
            }

            if (1 == download.downloadType) {
                download.backup();
                // backup() leaves backup null both when there was no file and when copying failed;
                // only the second case, where a file exists, stops here, so an existing file is
                // never deleted without a copy.
                if (download.backup == null && download.getDestination().exists()) {
                    if (!this.mStopped && this.mHandler != null) {
                        this.mHandler.sendError("Error creating backup");
                    }

                    connection.disconnect();
                    return;
                }

                // After this delete the length below is 0, so no Range header is sent and the
                // overwrite starts from scratch.
                download.getDestination().delete();
            }

            // For example, a 1000-byte partial file sends "bytes=1000-", while a missing file has
            // length 0 and sends no header.
            long length = download.getDestination().length();
            if (length > 0L) {
                connection.setRequestProperty("Range", "bytes=" + length + "-");
            }

            connection.setConnectTimeout(10000);
            connection.setUseCaches(false);
            int responseCode = connection.getResponseCode();
            if (responseCode != 200 && responseCode != 206) {
                // After abort, a bad status is dropped without any message.
                if (this.mStopped) {
                    connection.disconnect();
                    return;
                }

                String message;
                if (responseCode == 416) {
                    // Range not satisfiable: the file is complete if its size equals the full content length
                    HttpURLConnection lengthConnection;
                    if (url.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
                        HttpsURLConnection httpsConnection = (HttpsURLConnection)url.openConnection();
                        httpsConnection.setHostnameVerifier(DO_NOT_VERIFY);
                        httpsConnection.setSSLSocketFactory(getTrustAllSocketFactory());
                        lengthConnection = httpsConnection;
                    } else {
                        lengthConnection = (HttpURLConnection)url.openConnection();
                    }

                    // This second connection carries no Range header, so it reports the length of
                    // the whole resource. A 5000-byte local file against 5000 counts as already
                    // downloaded; any other value, including -1 for an unknown length, reports the
                    // 416 as an error.
                    int contentLength = lengthConnection.getContentLength();
                    lengthConnection.disconnect();
                    if (length != (long)contentLength) {
                        message = "conn.getResponseCode() : " + responseCode;
                        if (!this.mStopped && this.mHandler != null) {
                            this.mHandler.sendError(message);
                        }

                        Log.d(TAG, message);
                    } else if (!this.mStopped && this.mHandler != null) {
                        this.mHandler.sendDownloaded(download);
                    }

                    connection.disconnect();
                    return;
                }

                message = "conn.getResponseCode() : " + responseCode;
                if (!this.mStopped && this.mHandler != null) {
                    this.mHandler.sendError(message);
                }

                Log.d(TAG, message);
                connection.disconnect();
                return;
            }

            // A 200 means the server sent the whole body despite the range, so writing restarts at
            // offset 0 and setLength below truncates the old data.
            if (responseCode == 200) {
                length = 0L;
            }

            long contentLength = connection.getContentLength();
            // For a 206 the content length counts only the remaining bytes, so the existing length
            // is added: 1000 on disk plus 4000 remaining gives 5000. When the server gives no
            // length, the result is -1 and no length message is sent.
            long totalLength = contentLength >= 0L ? contentLength + length : -1L;
            if (totalLength >= 0L && !this.mStopped && this.mHandler != null) {
                this.mHandler.sendSetLength(totalLength);
            }

            in = connection.getInputStream();
            out = new RandomAccessFile(download.getDestination().getAbsolutePath(), "rw");
            // Keeps exactly the prefix that is being resumed, which is 0 after a 200, so no stale
            // bytes remain past it.
            out.setLength(length);
            if (length > 0L) {
                if (!this.mStopped && this.mHandler != null) {
                    // Reports the bytes already on disk as progress before any new data arrives.
                    this.mHandler.sendOnRecv(length);
                }

                out.seek(length);
            }

            byte[] buffer = new byte[2048];

            int len;
            // mStopped is checked before each read, so abort stops the loop after the chunk
            // currently in progress. Progress is the absolute file position, resumed prefix
            // included, and it is sent before that chunk is written.
            while(!this.mStopped && (len = in.read(buffer)) >= 0) {
                length += (long)len;
                if (!this.mStopped && this.mHandler != null) {
                    this.mHandler.sendOnRecv(length);
                }

                out.write(buffer, 0, len);
            }

            // This point is also reached when abort ended the loop; the mStopped check then
            // suppresses the message, and the finally block cleans up after closing the file.
            if (!this.mStopped && this.mHandler != null) {
                this.mHandler.sendDownloaded(download);
            }

            connection.disconnect();
        } catch (Exception e) {
            // Exceptions raised after abort are not reported.
            if (!this.mStopped) {
                // abortCleanup restores the backup for overwrite, keeps the partial file for
                // append so a later run can resume it, and deletes the file for any other type.
                download.abortCleanup();
                if (this.mHandler != null) {
                    this.mHandler.sendError(e.getLocalizedMessage());
                }

                Log.d(TAG, "Unexpected error : " + e);
                e.printStackTrace();
            }
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    if (!this.mStopped && this.mHandler != null) {
                        this.mHandler.sendError("Error writing output: " + e.getLocalizedMessage());
                    }

                    return;
                }

                // This runs after out is closed, so the restore or delete acts on a released file;
                // it runs only when the output file was opened.
                if (this.mStopped) {
                    download.abortCleanup();
                }
            }

        }

    }

    /**
     * Returns a connection that has been opened but not yet connected, and returns null for a null
     * URL or when openConnection throws. The scheme is lowercased first, so "HTTPS" also takes the
     * first branch.
     */
    private static HttpURLConnection getConnection(URL url) {
        if (url == null) {
            return null;
        } else {
            HttpURLConnection connection = null;

            try {
                if (url.getProtocol().toLowerCase(Locale.getDefault()).equals("https")) {
                    HttpsURLConnection httpsConnection = (HttpsURLConnection)url.openConnection();
                    httpsConnection.setHostnameVerifier(DO_NOT_VERIFY);
                    httpsConnection.setSSLSocketFactory(getTrustAllSocketFactory());
                    connection = httpsConnection;
                } else {
                    connection = (HttpURLConnection)url.openConnection();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return connection;
        }
    }

    /**
     * Sends a single request and returns true only for a 200 or 206 response; a malformed URL, a
     * connection failure or any other status gives false.
     */
    public static boolean checkDownloadable(String url) {
        HttpURLConnection connection = null;
        boolean isOK = false;

        try {
            connection = getConnection(new URL(url));
            if (connection != null) {
                connection.setConnectTimeout(10000);
                connection.setUseCaches(false);
                int responseCode = connection.getResponseCode();
                if (responseCode == 200 || responseCode == 206) {
                    isOK = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (connection != null) {
                connection.disconnect();
            }

        }

        return isOK;
    }

    private static SSLSocketFactory getTrustAllSocketFactory() {
        SSLSocketFactory socketFactory = null;

        try {
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, new TrustManager[]{mAllowAllX509TrustManager}, null);
            socketFactory = sc.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return socketFactory;
    }

    /**
     * Counts only the entries kept by startDownload, so destinations that were skipped are
     * excluded.
     */
    public int getDownloadCount() {
        return this.mDownloads != null ? this.mDownloads.length : 0;
    }

    /**
     * Only sets the flag, so a connect or read that is already blocking is not interrupted; the
     * thread stops at its next check.
     */
    public void abort() {
        this.mStopped = true;
    }

    /**
     * The arrays must be non-empty and of equal length, otherwise the method returns null; ctx is
     * not used. It also returns null when every entry is skipped, and when any URL is malformed,
     * because that exception ends the loop and discards the entries already built.
     */
    public static DownloadProcessor startDownload(Context ctx, DownloadProcessor.DownloadHandler handler, int downloadType, String[] urls, String[] destFiles) {
        DownloadProcessor processor = null;
        if (urls != null && urls.length != 0) {
            if (destFiles != null && destFiles.length >= 1) {
                if (urls.length != destFiles.length) {
                    Log.d(TAG, "downloadFile (item count mismatch)");
                    return null;
                } else {
                    try {
                        ArrayList downloads = new ArrayList();

                        for(int i = 0; i < destFiles.length; ++i) {
                            Log.d(TAG, "destFiles : " + destFiles[i]);
                            File destFile = new File(destFiles[i]);
                            // For example, with type 0 an existing file is skipped and a missing
                            // one is downloaded; types 1 and 2 always download.
                            if (!destFile.exists() || downloadType == 1 || downloadType == 2) {
                                DownloadProcessor.Download dn = new DownloadProcessor.Download(new URL(urls[i]), destFile, downloadType);
                                downloads.add(dn);
                            } else {
                                Log.d(TAG, "downloadfile : file(" + destFiles[i] + ") is already exists. DOWNLOAD_SKIP");
                            }
                        }

                        if (downloads.size() > 0) {
                            DownloadProcessor.Download[] downloadArray = (DownloadProcessor.Download[])downloads.toArray(new DownloadProcessor.Download[0]);
                            processor = new DownloadProcessor(downloadArray, handler);
                            processor.start();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return processor;
                }
            } else {
                Log.d(TAG, "downloadFile (destFiles is null)");
                return null;
            }
        } else {
            Log.d(TAG, "downloadFile (sourceUrls is null)");
            return null;
        }
    }

    public static DownloadProcessor startDownloadPrestUrl(Context ctx, DownloadProcessor.DownloadHandler handler, int downloadType, String url, String[] reqParams, String regParamsName, String[] destFiles) {
        return null;
    }

    static {
        TAG = "DownloadProcessor";
    }

    /**
     * Holds one URL–destination pair and its backup state. The constructor creates the parent
     * folder and takes name from the last URL path segment, which is used when dst is a directory.
     */
    public static class Download {
        public URL url;
        public int downloadType;
        public boolean directory;
        public File dst;
        public String name;
        public long length;
        public File backup;

        public Download(URL url, File dst, int downloadType) {
            Log.d(DownloadProcessor.TAG, "Download URL : " + url.toString());
            Log.d(DownloadProcessor.TAG, "Download FILE : " + dst.getAbsolutePath());
            this.url = url;
            this.dst = dst;
            this.downloadType = downloadType;
            // Joins every segment except the last to rebuild the parent path; for
            // /sdcard/app/file.apk the segments "", "sdcard", "app" give "", then "/sdcard", then
            // "/sdcard/app".
            String[] arr = dst.getAbsolutePath().split(File.separator);
            String path = "";
            int length = arr.length;
            int i;
            if (arr.length > 0) {
                length--;
            }

            for(i = 0; i < length; ++i) {
                if (i == 0) {
                    path = arr[i];
                } else {
                    path = path + File.separator + arr[i];
                }
            }

            File folderPath = new File(path);
            if (!folderPath.exists()) {
                // mkdir creates only the last level, so the folder is not created when its own
                // parent is missing.
                folderPath.mkdir();
            }

            // This is fixed at construction, so a dst that does not exist yet is treated as a
            // file.
            this.directory = dst.isDirectory();
            if (url.getPath() != null) {
                arr = url.getPath().split(File.separator);
                length = arr.length;
                if (arr.length > 0) {
                    --length;
                }

                // For example, /files/app.apk gives app.apk; an empty path splits to a single
                // empty string and leaves name null.
                if (arr.length > 0 && arr[length].length() > 0) {
                    this.name = arr[length];
                }
            }

        }

        public File getDestination() {
            return this.directory ? new File(this.dst.getAbsolutePath() + File.separator + this.name) : this.dst;
        }

        public void abortCleanup() {
            if (this.downloadType == 1) {
                this.restore();
            } else if (this.downloadType != 2) {
                this.getDestination().delete();
            }

        }

        /**
         * Copies the current destination to a temp file in the default temp directory. On any
         * failure the partial copy is deleted and backup is reset to null, which download treats
         * as a failed backup when the file exists.
         */
        public void backup() {
            try {
                if (this.getDestination() != null && this.getDestination().exists()) {
                    Log.d(DownloadProcessor.TAG, "backup - file name : " + this.getDestination().getName() + ", file size : " + this.getDestination().length());
                    this.backup = File.createTempFile(this.getDestination().getName(), ".backup");
                    Util.copy(this.getDestination(), this.backup);
                    this.backup.deleteOnExit();
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (this.backup != null) {
                    this.backup.delete();
                    this.backup = null;
                }
            }

        }

        /**
         * Recreates the destination, copies the backup over it, and then deletes the backup;
         * failures are only printed, and the backup then stays in place.
         */
        public void restore() {
            try {
                if (this.backup != null && this.backup.exists()) {
                    Log.d(DownloadProcessor.TAG, "restore - file name : " + this.backup.getName() + ", file size : " + this.backup.length());
                    this.getDestination().createNewFile();
                    Util.copy(this.backup, this.getDestination());
                    this.backup.delete();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Each send posts a Message whose what is the matching MSG constant and whose obj is the
     * payload: a boxed Long for the length or position, a String for an error, the Download for
     * downloaded, and none for finished or aborted. A subclass handles these messages on the
     * looper's thread.
     */
    public static class DownloadHandler extends Handler {
        public static final int MSG_SET_LENGTH = 0;
        public static final int MSG_ON_RECV = 1;
        public static final int MSG_FINISHED = 2;
        public static final int MSG_ERROR = 3;
        public static final int MSG_ABORTED = 4;
        public static final int MSG_DOWNLOADED = 5;

        /**
         * Binds to the looper of the thread that constructs it.
         */
        public DownloadHandler() {
        }

        public DownloadHandler(Looper looper) {
            super(looper);
        }

        public void sendSetLength(long length) {
            this.sendMessage(this.obtainMessage(0, length));
        }

        public void sendOnRecv(long position) {
            this.sendMessage(this.obtainMessage(1, position));
        }

        public void sendFinished() {
            this.sendMessage(this.obtainMessage(2));
        }

        public void sendError(String message) {
            this.sendMessage(this.obtainMessage(3, message));
        }

        public void sendAborted() {
            this.sendMessage(this.obtainMessage(4));
        }

        public void sendDownloaded(DownloadProcessor.Download dn) {
            this.sendMessage(this.obtainMessage(5, dn));
        }
    }

    public static class InnerHostnameVerifier implements HostnameVerifier {
        private URL url;

        public InnerHostnameVerifier(URL url) {
            this.url = url;
        }

        /**
         * Accepts only a hostname exactly equal, case included, to the host of the stored URL; a
         * null hostname is rejected.
         */
        public boolean verify(String hostname, SSLSession session) {
            if (hostname != null && hostname.equals(this.url.getHost())) {
                return true;
            } else {
                Log.d(DownloadProcessor.TAG, "InnerHostnameVerifier miss matching : " + hostname + ", " + this.url.getHost());
                return false;
            }
        }
    }

    /**
     * Delegates every check to the platform's default hostname verifier.
     */
    final static HostnameVerifier DO_NOT_VERIFY = new HostnameVerifier() {
        public boolean verify(String hostname, SSLSession session) {
            return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
        }
    };

}
