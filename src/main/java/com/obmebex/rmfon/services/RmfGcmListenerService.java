/*
 * Turns each incoming push message into a notification. onMessageReceived reads title, url and
 * target from the bundle, fetches the NotificationManager into a field and hands off to
 * sendNotification. sendNotification chooses the tap action by target and posts the notification,
 * and createNotificationChannel relies on that field being set first. Any exception is recorded in
 * Crashlytics and logged rather than thrown.
 */
package com.obmebex.rmfon.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.helpers.DeviceHelper;
import com.peldalin.R;

/**
 * Class extending {@link GcmListenerService} to receive incoming push notifications
 */
public class RmfGcmListenerService extends GcmListenerService {

    private static final String TAG = "GcmListenerService";
    /**
     * Set on every message before sendNotification; both notification methods use it.
     */
    private NotificationManager _notificationManager;

    @Override
    public void onMessageReceived(String from, Bundle data) {
        try {
            String message = data.getString("message");
            String title = data.getString("title");
            String url = data.getString("url");
            String target = data.getString("target");

            Log.d(TAG, "From: " + from);
            Log.d(TAG, "Message: " + message);

            // sendNotification calls equals on target, so a null target would throw; an empty
            // target falls through to the news branch.
            if(true == TextUtils.isEmpty(target))
                target = "";

            _notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // The title is shown as the notification text; the message value is only logged.
            sendNotification(title, url, target);
        } catch (Exception e){
            FirebaseCrashlytics.getInstance().recordException(e);
            Log.e(TAG, "onMessageReceived: "+e.getMessage() );
        }
    }

    /**
     * Creates and displays a notification containing the received push message
     */
    private void sendNotification(final String message, String url, String target) {
        Intent intent =  null;

        // For store, url holds a package id: nothing is posted when that app is installed,
        // otherwise the tap opens its market page.
        if(target.equals("store")) {
            if (DeviceHelper.isAppInstalled(this, url)) return;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));

        }
        else if(target.equals("browser")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        else if(target.equals("station")) {
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("STATION", url);
            intent.setAction("PLAY_STATION");
        }
        else {
            // Any other target, including an empty one, opens the main activity to show the url as
            // news.
            intent = new Intent(this, MainActivity.class);
            intent.putExtra("URL", url);
            intent.setAction("SHOW_NEWS");
        }

        // Request code 100 with FLAG_CANCEL_CURRENT, together with notification id 100 below,
        // means a new push replaces the previous one rather than stacking.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_CANCEL_CURRENT);

        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.setBigContentTitle("Radio Player");
        bigTextStyle.bigText(message);

        Uri pushSoundUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.push2018);
        // setStyle is called twice; the later call wins, so bigTextStyle with its fixed big title
        // is the style used.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, createNotificationChannel())
                .setColor(getResources().getColor(R.color.rmf_yellow))
                .setSmallIcon(R.drawable.notification)
                .setContentTitle("Radio Player")
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setSound(pushSoundUri)
                .setContentIntent(pendingIntent)
                .setStyle(bigTextStyle)
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setLights(Color.YELLOW, 2000, 2000);
        _notificationManager.notify(100, builder.build());
    }

    /**
     * Called while building each notification; registering an id that already exists does not
     * reset settings the user changed.
     */
    private String createNotificationChannel() {
        String channelId = "RMFON_PUSH";

        NotificationChannel channel = new NotificationChannel(channelId, "Notyfikace Radio Player", NotificationManager.IMPORTANCE_DEFAULT);
        channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setSound(null, null);
        channel.setShowBadge(false);

        _notificationManager.createNotificationChannel(channel);
        return channelId;
    }
}
