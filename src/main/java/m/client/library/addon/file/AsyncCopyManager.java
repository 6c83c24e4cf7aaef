/*
 * Copies a file or a directory tree, taken from app assets or from the filesystem, to a target
 * path on its own thread, and reports progress and the outcome to a CopyCallBack. The constructor
 * stores the paths and options. run() fills in the total size when it was passed as zero, then
 * checks that the target's storage has more than 1.5 times that size free. It then calls the
 * recursive path-based copy, which walks into directories and hands each file's stream to the
 * stream-based copy. The byte counters and the isFile flag are fields shared by the whole
 * recursion, so one instance serves one copy job.
 */
package m.client.library.addon.file;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import m.client.android.library.core.common.CommonLibHandler;
import m.client.android.library.core.utils.DeviceMemoryStatusUtil;
import m.client.android.library.core.utils.IOUtils;
import m.client.android.library.core.utils.Logger;
import m.client.android.library.core.utils.PLog;

@SuppressWarnings("deprecation")
public class AsyncCopyManager extends Thread {

    private static final int BUFFER_SIZE = 1024 * 10;

    private final String INTERNAL_STORAGE = "INT";
    private final String EXTERNAL_STORAGE = "EXT";

    private final String EXTERNAL_STORAGE_NOT_AVAILABLE = "EXT_MEM_NOT_AVAIL";

    private final String INSUFFICIENT_MEMORY = "INSUFFICIENT_MEMORY";

    private Context ctx = null;

    private String stSourcePath = "res";
    private String stTargetPath = "";
    /**
     * Total bytes for the whole job. Every progress percentage divides the running byte count by
     * this value.
     */
    private double nTotalFileSize = 0;
    private double numRemaining = 0;
    /**
     * Accumulates over every file in the job and is never reset, so progress describes the whole
     * tree rather than the current file.
     */
    private double numReceived = 0;
    private double fnPercentage = 0;

    private CopyCallBack resCallBackObj = null;

    /**
     * Reported to onSuccess. The recursion rewrites it, so its final value depends on whether the
     * top-level source was a file or a directory.
     */
    private boolean isFile = true;

    /**
     * Only YES, in any letter case, lets an existing destination file be replaced.
     */
    private String m_strOverwrite = "";
    private boolean m_bIsMove = false;

    /**
     * Subclasses must implement onSuccess. onProgress does nothing by default, and onFail by
     * default only prints the exception's trace.
     */
    public static abstract class CopyCallBack {

        abstract public void onSuccess(boolean isFile);

        public void onProgress(String source, String destination, int totalFileSize,
                               int copyFile, int remaining, int progress) {

        }

        public void onFail(String errorType, Exception e) {
            PLog.printTrace(e);
        }

    }

    public AsyncCopyManager(Context ctx, String strSourcePath,
                            String strTargetPath, int nTotalFileSize, CopyCallBack resCallBackObj,
                            String overwrite, boolean move) {

        this.ctx = ctx;

        this.resCallBackObj = resCallBackObj;

        // An empty source reports FAIL and returns before any field is assigned, which leaves the
        // defaults (source res, empty target). A null target reports FAIL, but construction
        // carries on.
        if (strSourcePath == null || strSourcePath.trim().equals("")) {
            PLog.e("", "Source path is empty!!");

            this.resCallBackObj.onFail("FAIL", null);
            return;
        }

        if (strTargetPath == null) {
            PLog.e("", "Target path is empty!!");

            this.resCallBackObj.onFail("FAIL", null);
        }

        this.stSourcePath = strSourcePath;
        this.stTargetPath = strTargetPath;
        this.nTotalFileSize = nTotalFileSize;

        m_strOverwrite = overwrite;
        m_bIsMove = move;

    }

    @Override
    public void run() {

        Boolean bSuccess = true;
        String errorType = "OK";
        Exception exception = null;

        // Zero means the caller did not know the size, so it is measured here from the asset tree
        // or from the filesystem.
        if (nTotalFileSize == 0) {

            if (IOUtils.isAssetResource(stSourcePath)) {
                nTotalFileSize = IOUtils.getTotalFileSizeForAsset(ctx, stSourcePath);

            } else {
                nTotalFileSize = IOUtils.getTotalFileSize(stSourcePath);
            }
        }

        PLog.i("AsyncCopyManager", "nTotalFileSize: " + nTotalFileSize);

        try {

            long availIntSize = DeviceMemoryStatusUtil
                    .getAvailableInternalMemorySize();
            PLog.i("AsyncCopyManager", "availIntSize: " + availIntSize);

            long availExtSize = DeviceMemoryStatusUtil
                    .getAvailableExternalMemorySize();
            PLog.i("AsyncCopyManager", "availExtSize: " + availExtSize);

            // Internal target with enough space is OK; otherwise fall through to the external checks
            if (!stTargetPath.startsWith(CommonLibHandler.getInstance()
                    .getInternalFilesDir())
                    || !(availIntSize > nTotalFileSize * 1.5)) {
                // Trace for a 100 MB job: an internal target with more than 150 MB free passes; an
                // app external target with more than 150 MB free passes unless external memory is
                // reported unavailable; any other target outside external storage, or with 150 MB
                // or less free there, gets INSUFFICIENT_MEMORY.
                if (stTargetPath.startsWith(CommonLibHandler.getInstance()
                        .getExternalFilesDir())
                        && availExtSize > nTotalFileSize * 1.5) {
                    if (!DeviceMemoryStatusUtil.externalMemoryAvailable()) {
                        errorType = EXTERNAL_STORAGE_NOT_AVAILABLE;
                    }
                } else if (!stTargetPath.startsWith(Environment
                        .getExternalStorageDirectory().getAbsolutePath())
                        && !stTargetPath.startsWith(Environment
                        .getExternalStorageDirectory()
                        .getCanonicalPath())
                        || !(availExtSize > nTotalFileSize * 1.5)) {
                    errorType = INSUFFICIENT_MEMORY;
                } else if (!DeviceMemoryStatusUtil.externalMemoryAvailable()) {
                    errorType = EXTERNAL_STORAGE_NOT_AVAILABLE;
                }
            }

            PLog.i("AsyncCopyManager", "errorType: " + errorType);

            // If the space checks pass but nothing exists at the source as a File, the failure is
            // reported with errorType still OK.
            if (errorType.equalsIgnoreCase("OK") && new File(stSourcePath).exists()) {

                copy(stSourcePath, stTargetPath);
            } else {
                bSuccess = false;
            }

        } catch (Exception e) {

            errorType = "FAIL";

            bSuccess = false;

            e.printStackTrace();

            exception = e;
        }

        if (resCallBackObj != null) {

            Log.d("resCallBackObj", "isSuccess::  " + bSuccess);

            if (bSuccess) {
                resCallBackObj.onSuccess(isFile);

            } else {

                try {
                    // Failure is reported after a 100 ms pause, and an interrupt during that pause
                    // is ignored.
                    Thread.sleep(100);
                } catch (Exception ee) {

                }

                resCallBackObj.onFail(errorType, exception);
            }
        }

    }

    /**
     * Treats a null listing as a file and copies it. Otherwise it creates the destination
     * directory and recurses once per entry, then deletes the source when this is a move.
     */
    private void copy(String source, String destination) throws Exception {
        String strLists[] = null;

        Log.d("test", "source : " + source + ", destination : " + destination);

        if (IOUtils.isAssetResource(source)) {
            strLists = IOUtils.isDirectoryForAsset(ctx, source);
        } else {
            strLists = IOUtils.isDirectory(source);
        }

        if (resCallBackObj != null) {
            // Sent once per path before any bytes move, with 0 in the copied-bytes slot.
            resCallBackObj.onProgress(source, destination, (int) nTotalFileSize, 0,
                    (int) numRemaining, (int) fnPercentage);
        }

        if (strLists == null) {

            isFile = true;

            // Existing file is kept unless overwrite is requested
            if (!m_strOverwrite.equalsIgnoreCase("YES")
                    && new File(destination).exists()) {
                Logger.print(destination + " is Exist !!!");
                return;
            }

            InputStream is = null;

            if (IOUtils.isAssetResource(source)) {
                is = IOUtils.getStreamFromAsset(ctx, source);
            } else {
                Log.d("test", "source getStreamFromFile: " + source);
                is = IOUtils.getStreamFromFile(source);
            }

            if (is != null) {
                copy(is, source, destination);
                Logger.print(destination + " is copied !!!");
            } else {
                return;
            }

        } else {

            isFile = false;

            new File(destination).mkdirs();
            for (String strName : strLists) {

                copy(source + File.separator + strName, destination
                        + File.separator + strName);
            }

            // Set again because the recursive calls for child files set it back to true.
            isFile = false;
        }

        // MOVE PROCESS!!
        if (m_bIsMove) {
            // Because children are handled first, their deletion happens before their directory's,
            // and the directory can only be removed once it is empty. Assets are never deleted.
            if (!IOUtils.isAssetResource(source)) {
                new File(source).delete();
                Logger.print(source + " is deleted !!!");
            } else {
                Logger.print(source + " is Asset ! it cannot delete !!");
            }
        }
    }

    /**
     * Streams the input to the destination in 10 KB chunks, creating missing parent directories
     * first, and raises a progress callback after every chunk.
     */
    private void copy(InputStream is, String source, String destination) throws Exception {

        BufferedInputStream stream = new BufferedInputStream(is);
        File r = new File(destination);

        if (!r.getParentFile().exists()) {
            r.getParentFile().mkdirs();
        }

        BufferedOutputStream bos = null;

        try {
            FileOutputStream fos = new FileOutputStream(new File(destination));

            bos = new BufferedOutputStream(fos);

            int n_receivedBytes = 0;

            byte data[] = new byte[BUFFER_SIZE];

            while ((n_receivedBytes = stream.read(data, 0, BUFFER_SIZE)) != -1) {

                bos.write(data, 0, n_receivedBytes);

                // Example: with a 200 byte total and 50 bytes received so far across earlier
                // files, remaining is 150 and the percentage is 25.
                numReceived += n_receivedBytes;
                numRemaining = nTotalFileSize - numReceived;
                fnPercentage = (numReceived / nTotalFileSize * 100);

                // Capped because the measured total can be smaller than the bytes actually read. A
                // zero total gives infinity here, which is also capped.
                if (fnPercentage > 100) {
                    fnPercentage = 100;
                }

                if (resCallBackObj != null) {
                    resCallBackObj.onProgress(source, destination, (int) nTotalFileSize,
                            n_receivedBytes, (int) numRemaining, (int) fnPercentage);
                }
            }

            bos.flush();
        } finally {
            // Nested finally blocks close the input stream even when closing the output throws, or
            // when the output was never opened.
            try {
                if (bos != null) {
                    bos.close();
                }
            } finally {
                stream.close();
            }
        }

    }

}
