/*
 * Posts local notifications for an incoming message, with showNotificationWithImage as the path
 * every public show method goes through. It drops empty messages and builds a PendingIntent for
 * the given Intent. It then posts either a big-picture notification, when an image URL downloads
 * into a bitmap, or an inbox-style one. A static counter shared by all instances supplies both
 * PendingIntent request codes and notification IDs. Single-notification mode instead posts under
 * the fixed ID 0, so each such post replaces the previous one. parseTimestamp supplies the
 * displayed time, and the custom sound is played explicitly only on the inbox path taken when no
 * image URL is given.
 */
package com.valmerel.android.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.valmerel.android.R;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class NotificationHelper {

    private Context context;
    private static String logTag = "y";

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * incrementAndGet returns 1 first, so counter IDs stay clear of the fixed ID 0 used for single
     * notifications until the int wraps.
     */
    private static final AtomicInteger idCounter = new AtomicInteger(0);

    /**
     * Uses the message twice: HTML-stripped through AppUtils.fromHtmlText as the expanded summary,
     * and raw as the collapsed content text. It always takes a new counter ID, so it never
     * replaces an earlier notification.
     */
    private void showBigPictureNotification(Bitmap bitmap, NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigPictureStyle style = new NotificationCompat.BigPictureStyle();
        style.setBigContentTitle(title);
        String cleanMessage = AppUtils.fromHtmlText(message).toString();
        style.setSummaryText(cleanMessage);
        style.bigPicture(bitmap);
        Notification notification;
        // In this chain the later setWhen and setSmallIcon calls win: the time comes from
        // parseTimestamp and the small icon is always ic_notification, so icon only feeds the
        // large-icon bitmap.
        notification = mBuilder.setSmallIcon(icon).setTicker(title).setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound).setStyle(style).setWhen(parseTimestamp(timeStamp))
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentText(message)
                .build();

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(this.nextNotificationId(), notification);
    }

    /**
     * Showing notification with text only
     */

    private void showInboxNotification(NotificationCompat.Builder mBuilder, int icon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound, Boolean singleNotification) {
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(message);
        Notification notification;
        notification = mBuilder.setSmallIcon(icon).setTicker(title).setWhen(0)
                .setAutoCancel(true)
                .setContentTitle(title)
                .setContentIntent(resultPendingIntent)
                .setSound(alarmSound).setStyle(inboxStyle).setWhen(parseTimestamp(timeStamp))
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), icon))
                .setContentText(message)
                .build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reusing ID 0 makes the system update the existing notification in place rather than add
        // another to the tray.
        notificationManager.notify(singleNotification ? 0 : this.nextNotificationId(), notification);
    }

    /**
     * Generates unique notifications
     * @return Unique Id
     */
    private static int nextNotificationId(){
        // Atomic increment keeps IDs distinct even when several threads post at once.
        return idCounter.incrementAndGet();
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the device's default time zone and returns epoch
     * milliseconds. Unparseable text yields 0, which the notification then shows as its time.
     */
    public static long parseTimestamp(String timestamp) {
        // A new formatter on each call means no formatter state is shared between threads.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date d = sdf.parse(timestamp);
            return d.getTime();
        } catch (ParseException e1) {
            ThrowableExtension.printStackTrace(e1);
        }

        return 0;
    }

    /**
     * Downloading push notification image before displaying it in
     * the notification tray
     */
    public Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL urlConnection = new URL(url);
            connection = (HttpURLConnection) urlConnection
                    .openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();

            Bitmap myBitmap = BitmapFactory.decodeStream(input);
            return myBitmap;
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
        return null;
    }


    public void playNotificationSound() {
        try {
            // Points at the app's raw resource named notification; this is the same URI that
            // showNotificationWithImage attaches with setSound.
            Uri alarmSound = Uri.parse("android.resource://"
                    + context.getPackageName() + "/raw/notification");
            Ringtone r = RingtoneManager.getRingtone(context, alarmSound);
            r.play();
        } catch (Exception e) {
            // Any failure, such as a null Ringtone, is logged and swallowed, so posting never
            // fails because of sound.
            ThrowableExtension.printStackTrace(e);
        }
    }

    public void showNotification(String title, String message, String timeStamp, Intent intent) {
        // Passing a null image URL forces the inbox path, with its own ID and explicit sound
        // playback.
        showNotificationWithImage(title, message, timeStamp, intent, null, false);
    }

    /**
     * Displays notification based on parameters
     *
     * @param title title of the notification
     * @param message message of the notification
     * @param timeStamp timestamp of the notification
     * @param intent intent
     * @param imageUrl image url to download image
     * @param singleNotification if singleNotification, only single notification will be shown in the tray
     */
    public void showNotificationWithImage(String title, String message, String timeStamp, Intent intent, String imageUrl, Boolean singleNotification) {

        // Returns before any notification or PendingIntent is created, so empty or null messages
        // leave the tray untouched.
        if (TextUtils.isEmpty(message))
            return;

        // CLEAR_TOP with SINGLE_TOP brings an already running target activity forward, clears
        // activities above it and delivers the intent to that instance instead of stacking a new
        // copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Each call uses its own request code, so earlier PendingIntents stay valid.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, nextNotificationId(),
                intent, PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Uri alarmSound = Uri.parse("android.resource://"
                + context.getPackageName() + "/raw/notification");
        // Only this branch plays the sound explicitly. The image branch, including its fallback
        // when the download fails, relies on the sound set on the notification.
        if (TextUtils.isEmpty(imageUrl)) {
            showInboxNotification(mBuilder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound, singleNotification);
            playNotificationSound();
        } else {
            Bitmap bitmap = downloadBitmap(imageUrl);
            if (bitmap != null) {
                // The big-picture path ignores singleNotification and always posts under a fresh
                // counter ID.
                showBigPictureNotification(bitmap, mBuilder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound);
            } else {
                showInboxNotification(mBuilder, R.mipmap.ic_launcher, title, message, timeStamp, resultPendingIntent, alarmSound, singleNotification);
            }
        }
    }

    public void showSingleNotification(String title, String message, String timeStamp, Intent intent) {
        // Same flow as showNotification but posting under ID 0, so repeated calls keep one entry
        // in the tray.
        showNotificationWithImage(title, message, timeStamp, intent, null, true);
    }
}
