/*
 * Decides how a scan or root-check result reaches the user. handleScanRequest is the entry point.
 * On API 29 and above, when MvcScanUtil.isProcessRunning reports false for the app's own package
 * or Global.isAppToApp is set, it posts a high-importance full-screen notification; otherwise it
 * starts the scan activity. Supplied result codes are also broadcast through sendScanBroadcast
 * before any notification. Each posting method cancels its own fixed id before posting again under
 * that id. Icons and strings are resolved by name at run time through getResourceIdentifier.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.os.Build;

import com.WellaVik.mVaccine.b2b2c.StringDecoder;
import com.WellaVik.mVaccine.b2b2c.activity.BackgroundScan;
import com.WellaVik.mVaccine.b2b2c.activity.ResultLogActivity;
import com.WellaVik.mVaccine.b2b2c.service.DetectionResultSendService;
import com.solrelia.smartmedic.VLog;
import com.solrelia.smartmedic.core.Constants;

public final class NotificationHelper {
    private static final String TAG;

    static {
        TAG = "";
    }

    private static void postNotification(Context context, Intent intent, String message) {
        // Both posting methods do nothing at API 28 and below, matching the version check in
        // handleScanRequest. Older devices always take the activity path.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return;
        }
        StringDecoder.get("");
        BannerConstants.get("");
        // A null intent is accepted here, since handleScanRequest passes null, and each extra then
        // takes its default: not clearable, no badge, and true for the flag read further down.
        boolean clearable = intent != null ? intent.getBooleanExtra(StringDecoder.get(""), false) : false;
        boolean showBadge = intent != null ? intent.getBooleanExtra(BannerConstants.get(""), false) : false;
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.get(""));
        // Cancelling id 123456 first removes any earlier notification from this method before the
        // new one is posted under the same id.
        notificationManager.cancel(123456);
        // From Android O on, a notification whose channel does not exist is not shown, so the
        // channel is created before notify. Creating it again with the same id does not fail.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(BannerConstants.get(""), StringDecoder.get(""), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(context.getString(getResourceIdentifier(context, BannerConstants.get(""), StringDecoder.get(""))));
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            // The channel has vibration and sound off while lights stay on in red. Private
            // lockscreen visibility hides the content on a secure lock screen.
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setShowBadge(showBadge);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The notification-permission result is not used to skip posting. It is only forwarded to
        // the result screen as an extra.
        boolean areNotificationsEnabled = CommonUtil.checkNotiPermission(context);
        boolean booleanExtra3 = intent != null ? intent.getBooleanExtra(BannerConstants.get(""), true) : true;
        Intent resultIntent = new Intent(context, ResultLogActivity.class);
        resultIntent.putExtra(StringDecoder.get(""), message);
        resultIntent.putExtra(BannerConstants.get(""), false);
        resultIntent.putExtra(StringDecoder.get(""), false);
        resultIntent.putExtra(BannerConstants.get(""), false);
        resultIntent.putExtra(StringDecoder.get(""), areNotificationsEnabled);
        resultIntent.putExtra(BannerConstants.get(""), booleanExtra3);
        resultIntent.putExtra(StringDecoder.get(""), BannerConstants.get(""));
        // Both pending intents use FLAG_IMMUTABLE, so whoever fires them cannot fill in or change
        // these extras.
        PendingIntent activity = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_IMMUTABLE);
        // This method sets no content intent. The result screen is reached through the full-screen
        // intent, and dismissing the notification starts DetectionResultSendService through the
        // delete intent.
        PendingIntent service = PendingIntent.getService(context, 0, new Intent(context, DetectionResultSendService.class), PendingIntent.FLAG_IMMUTABLE);
        String iconName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? StringDecoder.get("") : BannerConstants.get("");
        String title = context.getString(getResourceIdentifier(context, StringDecoder.get(""), BannerConstants.get("")));
        String text = context.getString(getResourceIdentifier(context, StringDecoder.get(""), BannerConstants.get("")));
        Notification.Builder builder = new Notification.Builder(context, StringDecoder.get(""));
        // setOngoing gets the negation of the clearable extra, so the notification can be swiped
        // away only when the caller set that extra to true. Auto-cancel removes it once tapped.
        notificationManager.notify(123456, builder.setSmallIcon(getResourceIdentifier(context, BannerConstants.get(""), iconName)).setContentTitle(title).setContentText(text).setPriority(Notification.PRIORITY_MAX).setCategory(StringDecoder.get("")).setAutoCancel(true).setDeleteIntent(service).setVibrate(new long[]{0}).setFullScreenIntent(activity, true).setOngoing(clearable ^ true).build());
    }

    /**
     * Uses the same channel setup as postNotification, but with caller-supplied title and text and
     * the id Global.HEADUP_ROOTING_NOTI_ID. The caller's own intent serves as both the tap target
     * and the full-screen target.
     */
    private static void postNotificationWithIntent(Context context, String title, String message, Intent intent, int requestCode) {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
            return;
        }
        BannerConstants.get("");
        StringDecoder.get("");
        // Unlike postNotification, the intent is read without a null check. handleScanRequest
        // reaches this method only after confirming the intent is non-null.
        boolean clearable = intent.getBooleanExtra(BannerConstants.get(""), false);
        boolean showBadge = intent.getBooleanExtra(StringDecoder.get(""), false);
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(BannerConstants.get(""));
        notificationManager.cancel(Global.HEADUP_ROOTING_NOTI_ID);
        String description = context.getString(getResourceIdentifier(context, StringDecoder.get(""), BannerConstants.get("")));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(StringDecoder.get(""), BannerConstants.get(""), NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription(description);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationChannel.setShowBadge(showBadge);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The result code doubles as the PendingIntent request code, so different codes get
        // distinct PendingIntents instead of sharing one.
        PendingIntent activity = PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_IMMUTABLE);
        String iconName = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? StringDecoder.get("") : BannerConstants.get("");
        Notification.Builder builder = new Notification.Builder(context, StringDecoder.get(""));
        notificationManager.notify(Global.HEADUP_ROOTING_NOTI_ID, builder.setSmallIcon(getResourceIdentifier(context, BannerConstants.get(""), iconName)).setContentTitle(title).setContentText(message).setPriority(Notification.PRIORITY_MAX).setCategory(StringDecoder.get("")).setAutoCancel(true).setVibrate(new long[]{0}).setContentIntent(activity).setFullScreenIntent(activity, true).setOngoing(clearable ^ true).build());
    }

    public static void handleScanRequest(Context context, Intent intent) {
        // The running state is logged and then picks the path. On API 29+ a notification is posted
        // when the process is not running or app-to-app mode is on; every other case falls through
        // to startScanActivity.
        boolean isRunning = MvcScanUtil.isProcessRunning(context, context.getPackageName());
        VLog.log(TAG, new StringBuilder().insert(0, BannerConstants.get("")).append(isRunning).toString());
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && (!isRunning || Global.isAppToApp)) {
            if (intent == null) {
                VLog.log(TAG, StringDecoder.get(""));
                postNotification(context, null, BannerConstants.get(""));
                return;
            }
            // An absent int extra also reads as -1, so both mean no result code. A plain
            // notification is then posted, carrying the intent's string message when that extra
            // exists and an empty message otherwise.
            if (intent.getIntExtra(StringDecoder.get(""), -1) == -1) {
                if (intent.hasExtra(BannerConstants.get(""))) {
                    VLog.log(TAG, StringDecoder.get(""));
                    postNotification(context, intent, intent.getStringExtra(BannerConstants.get("")));
                    return;
                }
                VLog.log(TAG, StringDecoder.get(""));
                postNotification(context, intent, "");
                return;
            }
            VLog.log(TAG, BannerConstants.get(""));
            int resultCode = intent.getIntExtra(StringDecoder.get(""), -1);
            String message = intent.getStringExtra(BannerConstants.get(""));
            // The broadcast goes out for every supplied code, before and regardless of whether a
            // notification follows.
            sendScanBroadcast(context, resultCode);
            // If the code equals ROOTING_EXIT_APP, ROOTING_YES_OR_NO, ROOTING_YES or V_DB_FAIL, it
            // is notified by the call after this block. If it equals CK_REMOTE, it is notified
            // inside the block. Any other code is only broadcast.
            if (resultCode != Constants.ROOTING_EXIT_APP && resultCode != Constants.ROOTING_YES_OR_NO && resultCode != Constants.ROOTING_YES && resultCode != Constants.V_DB_FAIL) {
                if (resultCode == Constants.CK_REMOTE) {
                    postNotificationWithIntent(context, context.getString(getResourceIdentifier(context, StringDecoder.get(""), BannerConstants.get(""))), message, intent, resultCode);
                }
                return;
            }
            // The message may be null when the intent lacks that string extra. It is passed
            // through unchanged as the notification text.
            postNotificationWithIntent(context, context.getString(getResourceIdentifier(context, StringDecoder.get(""), BannerConstants.get(""))), message, intent, resultCode);
            return;
        }
        VLog.log(TAG, StringDecoder.get(""));
        startScanActivity(context, intent);
    }

    /**
     * Receivers are found by matching the action. Only those whose package equals this app's
     * package, compared ignoring case, get a copy, and matching receivers in other packages are
     * sent nothing here.
     */
    public static void sendScanBroadcast(Context context, int code) {
        Intent intent = new Intent();
        String action = BannerConstants.get("");
        intent.setAction(action);
        intent.putExtra(StringDecoder.get(""), code);
        boolean delivered = false;
        for (ResolveInfo resolveInfo : context.getPackageManager().queryBroadcastReceivers(intent, 0)) {
            if (context.getPackageName().equalsIgnoreCase(resolveInfo.activityInfo.applicationInfo.packageName)) {
                delivered = true;
                VLog.log(TAG, new StringBuilder().insert(0, BannerConstants.get("")).append(context.getPackageName()).append(StringDecoder.get("")).append(action).toString());
                VLog.log(TAG, new StringBuilder().insert(0, BannerConstants.get("")).append(resolveInfo.activityInfo.applicationInfo.packageName).append(StringDecoder.get("")).append(resolveInfo.activityInfo.name).toString());
                // Each match gets its own copy with the component set, which makes the broadcast
                // explicit. From Android O on, manifest-declared receivers need that to receive
                // custom actions.
                Intent target = new Intent(intent);
                target.setComponent(new ComponentName(resolveInfo.activityInfo.applicationInfo.packageName, resolveInfo.activityInfo.name));
                context.sendBroadcast(target);
            }
        }
        // If no receiver in this package matched, an implicit broadcast goes out instead. Its
        // action is the package name followed by a decoded suffix, and it carries the same code
        // extra.
        if (!delivered) {
            Intent fallback = new Intent();
            String fallbackAction = new StringBuilder().insert(0, context.getPackageName()).append(BannerConstants.get("")).toString();
            fallback.setAction(fallbackAction);
            fallback.putExtra(StringDecoder.get(""), code);
            VLog.log(TAG, new StringBuilder().insert(0, BannerConstants.get("")).append(fallbackAction).toString());
            context.sendBroadcast(fallback);
        }
    }

    /**
     * Handles three cases. No intent starts BackgroundScan as a new task with default extras. An
     * intent whose marker extra matches a decoded value has all its extras copied into a fresh
     * BackgroundScan intent. Any other intent is started for result with request code 777, which
     * casts the context to Activity, so that case requires an activity context.
     */
    public static void startScanActivity(Context context, Intent intent) {
        if (intent == null) {
            intent = new Intent(context, BackgroundScan.class);
            // FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as a
            // receiver or service; without it startActivity throws there.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(BannerConstants.get(""), StringDecoder.get(""));
            intent.putExtra(BannerConstants.get(""), false);
            context.startActivity(intent);
            return;
        }
        if (intent.hasExtra(StringDecoder.get("")) && BannerConstants.get("").equals(intent.getStringExtra(StringDecoder.get("")))) {
            Intent intent2 = new Intent(context, BackgroundScan.class);
            // getExtras() is non-null here because hasExtra returned true. The boolean put
            // afterwards replaces any copied value under the same key.
            intent2.putExtras(intent.getExtras());
            intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent2.putExtra(BannerConstants.get(""), false);
            context.startActivity(intent2);
            return;
        }
        ((Activity) context).startActivityForResult(intent, 777);
    }

    private static int getResourceIdentifier(Context context, String type, String name) {
        // getIdentifier takes name, type and package in that order, so the (type, name) parameters
        // are swapped here. It returns 0 when no such resource exists, and context.getString(0)
        // then throws Resources.NotFoundException.
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }
}
