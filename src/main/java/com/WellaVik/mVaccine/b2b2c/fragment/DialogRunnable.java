/*
 * Carries one UI action for a ScanTask, chosen by a numeric code, and performs it when run, so it
 * belongs on the activity's UI thread, which is how ScanListener posts it through runOnUiThread.
 * The codes start or stop a rotation on iconView, build, show or dismiss a ProgressDialog, swap
 * headerIcon for an installed app's icon, or build and show alert dialogs whose buttons get click
 * listeners from scanTask keyed by further codes. Every dialog made here is written back into
 * scanTask's fields, so a later runnable acts on the dialog an earlier one created. The string
 * argument is a package name for code 803 and the message text for code 939498.
 */
package com.WellaVik.mVaccine.b2b2c.fragment;

import android.app.ProgressDialog;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import com.WellaVik.mVaccine.b2b2c.activity.UiScanActivity;
import com.WellaVik.mVaccine.b2b2c.data.CheckRemoteOption;
import com.WellaVik.mVaccine.b2b2c.util.RootCheckThread;

final class DialogRunnable implements Runnable {
    /**
     * Shared owner of the context, views and dialogs that the cases read and replace.
     */
    final ScanTask scanTask;

    /**
     * Selects the switch case; a value with no matching case makes run do nothing.
     */
    final int code;

    /**
     * Read only by cases 803 and 939498; the other codes ignore it.
     */
    final String packageName;

    @Override
    public void run() {
        switch (this.code) {
            case 9001: {
                // Null when the screen has no icon view; both the stop and the start of the
                // rotation then skip silently.
                if (this.scanTask.iconView == null) break;
                this.scanTask.iconView.clearAnimation();
                break;
            }
            case 800: {
                // Spinner style (0); stored in scanTask before showing so that code 801 later
                // dismisses this same instance.
                this.scanTask.progressDialog = new ProgressDialog((UiScanActivity)this.scanTask.fragment.getActivity());
                this.scanTask.progressDialog.setProgressStyle(0);
                this.scanTask.progressDialog.setMessage(this.scanTask.context.getString(UiScanActivity.getResourceId(this.scanTask.context, RootCheckThread.select(""), CheckRemoteOption.select(""))));
                // On a finishing activity the dialog is still built and stored but never shown.
                if (((UiScanActivity)this.scanTask.fragment.getActivity()).isFinishing() || this.scanTask.progressDialog == null) break;
                this.scanTask.progressDialog.show();
                break;
            }
            case 801: {
                // Nothing to dismiss if neither 800 nor 802 has run; a finishing activity is left
                // untouched.
                if (this.scanTask.progressDialog == null || ((UiScanActivity)this.scanTask.fragment.getActivity()).isFinishing()) break;
                this.scanTask.progressDialog.dismiss();
                break;
            }
            case 803: {
                try {
                    // Flags 0 asks for no extra package data, since only applicationInfo is needed
                    // to load the icon.
                    PackageInfo packageInfo = this.scanTask.context.getPackageManager().getPackageInfo(this.packageName, 0);
                    ApplicationInfo appInfo = packageInfo.applicationInfo;
                    this.scanTask.headerIcon.setImageDrawable(appInfo.loadIcon(this.scanTask.context.getPackageManager()));
                    break;
                }
                catch (Exception e) {
                    // An unknown or removed package leaves the previous header icon in place.
                    break;
                }
            }
            case 95: {
                String answerMsg = this.scanTask.context.getString(UiScanActivity.getResourceId(this.scanTask.context, CheckRemoteOption.select(""), RootCheckThread.select("")));
                // Single-button dialog: only a positive listener, keyed 95, is passed and the
                // second listener is null.
                this.scanTask.errorDialog = this.scanTask.createAlertDialog(this.scanTask.fragment.getActivity(), CheckRemoteOption.select(""), answerMsg, this.scanTask.createClickListener(95), null);
                if (this.scanTask.fragment.getActivity().isFinishing() || this.scanTask.errorDialog == null) break;
                this.scanTask.errorDialog.show();
                break;
            }
            case 802: {
                this.scanTask.progressDialog = new ProgressDialog((UiScanActivity)this.scanTask.fragment.getActivity());
                // Horizontal bar style (1) for percentage progress; this case only builds and
                // stores the dialog and does not call show.
                this.scanTask.progressDialog.setProgressStyle(1);
                this.scanTask.progressDialog.setMessage(this.scanTask.context.getString(UiScanActivity.getResourceId(this.scanTask.context, RootCheckThread.select(""), CheckRemoteOption.select(""))));
                break;
            }
            case 939498: {
                // Unlike 95 and 963, the message is the caller's string itself rather than a
                // looked-up resource.
                this.scanTask.errorDialog = this.scanTask.createAlertDialog(this.scanTask.fragment.getActivity(), RootCheckThread.select(""), this.packageName, this.scanTask.createClickListener(939498), null);
                if (this.scanTask.fragment.getActivity().isFinishing() || this.scanTask.errorDialog == null) break;
                this.scanTask.errorDialog.show();
                break;
            }
            case 963: {
                String answerMsg = this.scanTask.context.getString(UiScanActivity.getResourceId(this.scanTask.context, CheckRemoteOption.select(""), RootCheckThread.select("")));
                this.scanTask.errorDialog = this.scanTask.createAlertDialog(this.scanTask.fragment.getActivity(), CheckRemoteOption.select(""), answerMsg, this.scanTask.createClickListener(963), null);
                if (this.scanTask.fragment.getActivity().isFinishing() || this.scanTask.errorDialog == null) break;
                this.scanTask.errorDialog.show();
                break;
            }
            case 9002: {
                if (this.scanTask.iconView == null) break;
                this.scanTask.iconView.setAnimation(this.scanTask.fragment.createRotateAnimation());
                break;
            }
            case 961: {
                String answerMsg = this.scanTask.context.getString(UiScanActivity.getResourceId(this.scanTask.context, RootCheckThread.select(""), CheckRemoteOption.select("")));
                // Two buttons, with listener codes 961 and 962 for the two choices.
                this.scanTask.errorDialog = this.scanTask.createAlertDialog(this.scanTask.fragment.getActivity(), RootCheckThread.select(""), answerMsg, this.scanTask.createClickListener(961), this.scanTask.createClickListener(962));
                if (this.scanTask.fragment.getActivity().isFinishing() || this.scanTask.errorDialog == null) break;
                this.scanTask.errorDialog.show();
                break;
            }
            case 804: {
                String answerMsg = this.scanTask.context.getString(UiScanActivity.getResourceId(this.scanTask.context, RootCheckThread.select(""), CheckRemoteOption.select("")));
                // Stored in alertDialog rather than errorDialog, so it does not replace an error
                // dialog; alertShowing is set only when show is actually reached.
                this.scanTask.alertDialog = this.scanTask.createAlertDialog(this.scanTask.fragment.getActivity(), RootCheckThread.select(""), answerMsg, this.scanTask.createClickListener(8041), this.scanTask.createClickListener(8042));
                if (this.scanTask.fragment.getActivity().isFinishing() || this.scanTask.alertDialog == null) break;
                this.scanTask.alertShowing = true;
                this.scanTask.alertDialog.show();
                break;
            }
        }
    }

    DialogRunnable(ScanTask scanTask, int n, String string) {
        this.scanTask = scanTask;
        this.code = n;
        this.packageName = string;
    }
}
