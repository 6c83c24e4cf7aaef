/*
 * Shows a horizontal progress dialog while a DownloadProcessor fetches a batch of files, and
 * passes the end of the download on to the caller's handler. download() configures and shows the
 * dialog, starts the processor and records how many items it will fetch. The inner handler, built
 * on the main Looper, then gets a length for each item, byte positions as it arrives, a call per
 * finished item, and one final finished, error or aborted call. The primary bar tracks bytes of
 * the current item and the secondary bar tracks finished items. Any final call closes the dialog
 * before notifying the caller.
 */
package com.dalleria.wellavik_mguard_4_0.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Looper;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class FileDownloadProgressDialog {


    private static final String TAG = FileDownloadProgressDialog.class.getSimpleName();

    /**
     * Binary units, each 1024 times the one before; bytes2String compares against them in
     * ascending order to pick the largest unit the size reaches.
     */
    private static double SPACE_KB = 1024;
    private static double SPACE_MB = 1024 * SPACE_KB;
    private static double SPACE_GB = 1024 * SPACE_MB;
    private static double SPACE_TB = 1024 * SPACE_GB;

    /**
     * Caller's handler; it only gets the finished, error and aborted events, never per-byte
     * progress or per-item completion.
     */
    private DownloadProcessor.DownloadHandler viewDownloadHandler;

    private Activity view;
    private ProgressDialog progressDialog;
    private DownloadProcessor downloadProcessor;

    /**
     * Items reported by the processor and items completed so far; their ratio scales the secondary
     * progress bar.
     */
    private int itemTotalCount = 0;
    private int itemDownloadedCount = 0;
    /**
     * Length and received position of the current item, narrowed from long to int so they fit the
     * dialog's int progress range.
     */
    private int itemSize;
    private int itemSizeOffset;


    /**
     * Any dialog is closed first, and a fresh horizontal ProgressDialog is bound to the given
     * activity.
     */
    public FileDownloadProgressDialog(
            Activity view,
            DownloadProcessor.DownloadHandler viewDownloadHandler)
    {
        this.view = view;
        this.viewDownloadHandler = viewDownloadHandler;
        progressFinish();
        progressDialog = new ProgressDialog(view);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
    }

    /**
     * Scales a byte count to the first unit it stays below, with up to two decimals; for example
     * 1536 is not below 1024 but is below SPACE_MB, giving 1536/1024 = "1.5 KB", while 500 gives
     * "500 Byte(s)". Any formatting exception falls back to the raw count in bytes.
     */
    public static String bytes2String(int filesize) {
        NumberFormat df = new DecimalFormat();
        String value;
        df.setMaximumFractionDigits(2);
        try {
            double returnValue = filesize;
            if (returnValue < SPACE_KB) {
                value = df.format((long) filesize);
                return value + " Byte(s)";
            } else if (returnValue < SPACE_MB) {
                value = df.format(returnValue / SPACE_KB);
                return value + " KB";
            } else if (returnValue < SPACE_GB) {
                value = df.format(returnValue / SPACE_MB);
                return value + " MB";
            } else if (returnValue < SPACE_TB) {
                value = df.format(returnValue / SPACE_GB);
                return value + " GB";
            } else {
                value = df.format(returnValue / SPACE_TB);
                return value + " TB";
            }
        } catch (Exception e) {
            return filesize + " Byte(s)";
        }
    }

    /**
     * Dismisses and drops the dialog only while it is showing; a hidden dialog is kept and reused
     * by the next download().
     */
    private void progressFinish() {
        if (progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();

                progressDialog = null;
            }
        }
    }

    /**
     * Resets the finished-item count, recreates the dialog if an earlier finish dropped it, and
     * shows it before starting so the handler's callbacks find a live dialog.
     */
    public void download(int downloadType, String[] downloadFilenames, String[] downloadUris, boolean cancelable) {

        itemDownloadedCount = 0;

        if (progressDialog == null) {
            progressDialog = new ProgressDialog(view);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(cancelable);
        progressDialog.setMessage("Download...");

        if(cancelable) {
            // A cancel button is added only for cancelable downloads; it just aborts the
            // processor, and the dialog closes when the handler then receives the aborted event.
            progressDialog.setButton(ProgressDialog.BUTTON_NEUTRAL, "취소", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (downloadProcessor != null) downloadProcessor.abort();
                }
            });
        }

        progressDialog.show();
        downloadProcessor = DownloadProcessor.startDownload(
                view,
                downloadHandler,
                downloadType,
                downloadFilenames,
                downloadUris
        );
        // If startDownload returns null the previous total stays, and the secondary-bar division
        // in sendDownloaded uses it.
        if(downloadProcessor != null)
            itemTotalCount = downloadProcessor.getDownloadCount();
    }

    /**
     * Aborts the running download and closes a visible dialog straight away, without waiting for
     * the aborted callback.
     */
    public void cancelDownload() {
        if (downloadProcessor != null) downloadProcessor.abort();
        if(progressDialog != null) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
                progressDialog.cancel();

                progressDialog = null;
            }
        }
    }

    /**
     * Field initializer, so it exists before the constructor body runs and can be passed to
     * startDownload; its step counters are reset for every new item.
     */
    DownloadProcessor.DownloadHandler downloadHandler = new DownloadProcessor.DownloadHandler(Looper.getMainLooper()) {

        private static final int PROGRESS_STEP_COUNT = 50;
        private int progressIndex = 0;
        private int progressStepSize = 0;

        @Override
        public void sendSetLength(long length) {
            itemSize = (int) length;
            itemSizeOffset = 0;

            if (progressDialog != null) {
                progressDialog.setMax(itemSize);
                progressDialog.setProgress(itemSizeOffset);
                progressDialog.setSecondaryProgress(0);
            }

            // Splits the item into 50 refresh steps; for an item of 1000 bytes the step is 20, and
            // below 50 bytes the step is 0, so every positive position updates.
            progressStepSize = itemSize / PROGRESS_STEP_COUNT;
            progressIndex = 0;
        }

        @Override
        public void sendOnRecv(long position) {
            itemSizeOffset = (int) position;
            if (progressDialog != null) {
                // only refresh the dialog once per progress step
                if(position > progressStepSize * progressIndex) {
                    // The index advances by one per update, not to the current position, so after
                    // a large jump later calls keep refreshing until the index catches up.
                    progressIndex++;

                    progressDialog.setProgress(itemSizeOffset);
                    progressDialog.setProgressNumberFormat(bytes2String(itemSizeOffset) + "/" + bytes2String(itemSize));
                }
            }
        }

        @Override
        public void sendFinished() {
            progressFinish();

            if (viewDownloadHandler != null) viewDownloadHandler.sendFinished();
        }


        @Override
        public void sendError(String errMessage) {
            progressFinish();
            if(viewDownloadHandler != null) viewDownloadHandler.sendError(errMessage);
        }

        @Override
        public void sendAborted() {
            progressFinish();
            if(viewDownloadHandler != null) viewDownloadHandler.sendAborted();
        }

        @Override
        public void sendDownloaded(DownloadProcessor.Download dlInfo) {
            itemDownloadedCount++;
            if (progressDialog != null) {
                // Widening to long keeps the product from overflowing int; with 2 of 4 items done
                // and a max of 1000 the secondary bar is set to 500. The max is the current item's
                // length, set in sendSetLength.
                progressDialog.setSecondaryProgress((int) ((long) itemDownloadedCount * progressDialog.getMax() / itemTotalCount));
            }
        }

    };

}
