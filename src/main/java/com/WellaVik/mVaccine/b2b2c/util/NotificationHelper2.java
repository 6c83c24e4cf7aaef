/*
 * Builds the app's status-bar notifications and manages their channel, cancellation and presence
 * checks. createNotification is the entry point: below Honeycomb it falls back to
 * createLegacyNotification, and otherwise it registers a low-importance channel through
 * createChannel before calling buildNotification, so the channel exists before any notification
 * aimed at it is built. createDefaultNotification fills createNotification's arguments from string
 * and drawable resources looked up by name at run time. hasActiveNotification and
 * cancelNotification work through the system NotificationManager on notifications that are already
 * posted.
 */
package com.WellaVik.mVaccine.b2b2c.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.media.RingtoneManager;
import android.os.Build;
import android.service.notification.StatusBarNotification;

import com.solrelia.smartmedic.VLog;

import java.lang.reflect.Method;

public final class NotificationHelper2 {
    private static String TAG = "";
    /**
     * On Oreo and later the builder is bound to the same channel ID that createChannel registers,
     * and it is given the default notification ringtone. Older releases use the constructor
     * without a channel. A non-dismissible notification is marked ongoing so the user cannot swipe
     * it away. The last step calls build() from Jelly Bean on and the older getNotification()
     * before that.
     */
    @TargetApi(11)
    private static Notification buildNotification(
        Context context,
        PendingIntent contentIntent,
        String title,
        String ticker,
        String text,
        int icon,
        boolean dismissible) {
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder = new Notification.Builder(context, "");
            builder.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION),
                null);
        } else {
            builder = new Notification.Builder(context);
        }

        builder.setContentTitle(title);
        builder.setTicker(ticker);
        builder.setContentText(text);
        builder.setContentIntent(contentIntent);
        builder.setSmallIcon(icon);
        builder.setWhen(System.currentTimeMillis());
        if (!dismissible) {
            builder.setOngoing(true);
        }

        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN ?
            builder.build() :
            builder.getNotification();
    }

    /**
     * The title doubles as the channel's user-visible name. showBadge reaches only the channel, so
     * it has an effect only where createChannel actually creates one, on Oreo and later.
     */
    public static Notification createNotification(
        Context context,
        PendingIntent contentIntent,
        String title,
        String ticker,
        String text,
        int icon,
        boolean dismissible,
        boolean showBadge) {
        if (!isSupported()) {
            return createLegacyNotification(
                context,
                contentIntent,
                title,
                ticker,
                text,
                icon,
                dismissible);
        }
        createChannel(
            context,
            title,
            showBadge);
        return buildNotification(
            context,
            contentIntent,
            title,
            ticker,
            text,
            icon,
            dismissible);
    }

    /**
     * Builds a dismissible notification with no badge and no content intent from resources
     * resolved by name. The same resolved string serves as both ticker and body text, and the icon
     * name depends on whether the device runs Lollipop or later. A name that does not resolve
     * gives identifier 0, and getString(0) then throws Resources.NotFoundException.
     */
    public static Notification createDefaultNotification(Context context) {
        String iconName = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) ?
            RootCheckThread.decodeString((Object) "") :
            StringDecoder.decodeString((Object) "");
        context.getString(getResourceIdentifier(
            context,
            RootCheckThread.decodeString((Object) ""),
            StringDecoder.decodeString((Object) "")));
        String title = context.getString(getResourceIdentifier(
            context,
            RootCheckThread.decodeString((Object) ""),
            StringDecoder.decodeString((Object) "")));
        String text = context.getString(getResourceIdentifier(
            context,
            RootCheckThread.decodeString((Object) ""),
            StringDecoder.decodeString((Object) "")));
        return createNotification(
            context,
            null,
            title,
            text,
            text,
            getResourceIdentifier(
                context,
                RootCheckThread.decodeString((Object) ""),
                iconName),
            true,
            false);
    }

    /**
     * Reports whether the platform is at least Honeycomb, the level at which Notification.Builder
     * exists, and logs both the SDK level and the result.
     */
    private static boolean isSupported() {
        boolean supported = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
        VLog.log(TAG, StringDecoder.decodeString((Object) "") + Build.VERSION.SDK_INT);
        VLog.log(TAG, RootCheckThread.decodeString((Object) "") + supported);
        return supported;
    }

    /**
     * Resolves a resource ID from its type and name within the app's own package. The result is 0
     * when no such resource exists.
     */
    private static int getResourceIdentifier(
        Context context,
        String type,
        String name) {
        return context.getResources().getIdentifier(
            name,
            type,
            context.getPackageName());
    }

    /**
     * Checks whether this app currently has a posted notification with ID 12345 or 123456.
     * getActiveNotifications requires Marshmallow, so older releases simply report false.
     */
    public static boolean hasActiveNotification(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }

        NotificationManager notiM = (NotificationManager)context.getSystemService(StringDecoder.decodeString((Object) ""));
        StatusBarNotification[] notifications = notiM.getActiveNotifications();
        for (StatusBarNotification notification : notifications) {
            if (notification.getId() == 12345 || notification.getId() == 123456) {
                return true;
            }
        }
        return false;
    }

    /**
     * On the pre-Honeycomb path, the icon, ticker and timestamp go through the old Notification
     * constructor. Title, text and intent are applied by looking up a method with the signature
     * (Context, CharSequence, CharSequence, PendingIntent) by name through reflection. Any failure
     * there is swallowed, so the result may carry only the icon and ticker.
     */
    private static Notification createLegacyNotification(
        Context context,
        PendingIntent contentIntent,
        String title,
        String ticker,
        String text,
        int icon,
        boolean dismissible) {
        Notification notification = new Notification(icon, ticker, System.currentTimeMillis());
        try {
            Method method = notification.getClass().getMethod(
                StringDecoder.decodeString((Object) ""),
                Context.class,
                CharSequence.class,
                CharSequence.class,
                PendingIntent.class);

            method.invoke(
                notification,
                context,
                title,
                text,
                contentIntent);
        } catch (Throwable t) {
        }
        // FLAG_NO_CLEAR is the legacy counterpart of setOngoing in buildNotification.
        if (!dismissible) {
            notification.flags |= Notification.FLAG_NO_CLEAR;
        }

        return notification;
    }

    /**
     * Registers the channel that buildNotification targets on Oreo and later. Earlier releases
     * have no channels, so nothing happens there. The channel has low importance with vibration
     * and sound turned off. Registering an existing ID again only updates its name, and the user's
     * settings for that channel are kept.
     */
    private static void createChannel(
        Context context,
        String title,
        boolean showBadge) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                "",
                title,
                NotificationManager.IMPORTANCE_LOW);
            channel.setShowBadge(showBadge);
            channel.enableVibration(false);
            channel.setSound(null, null);

            NotificationManager nm = getNotificationManager(context);
            nm.createNotificationChannel(channel);
        }
    }

    /**
     * Cancels this app's notification with the given ID. An ID that is not currently posted is
     * ignored by the system.
     */
    public static void cancelNotification(
        Context context,
        int id) {
        NotificationManager nm = (NotificationManager)context.getSystemService(RootCheckThread.decodeString((Object) ""));
        nm.cancel(id);
    }

    private static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager)context.getSystemService(RootCheckThread.decodeString((Object) ""));
    }
}
