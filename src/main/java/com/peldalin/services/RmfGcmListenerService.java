/*
 * Turns each incoming GCM push into one system notification. onMessageReceived reads the
 * "message", "title", "url" and "target" keys, logs the sender and "message", and passes the title
 * as the notification text to sendNotification. sendNotification chooses the tap action from
 * target: "store" opens the market page for the package named in url, or shows nothing if that
 * package is installed. "browser" opens url, and any other value opens SplashScreenActivity with
 * url as its "URL" extra.
 */
package com.peldalin.services;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import androidx.core.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;

import com.google.android.gms.gcm.GcmListenerService;
import com.obmebex.rmfon.helpers.DeviceHelper;
import com.peldalin.R;
import com.peldalin.activites.SplashScreenActivity;

public class RmfGcmListenerService extends GcmListenerService {

    private static final String TAG = "GcmListenerService";

    /**
     * Called when message is received.
     *
     * @param from SenderID of the sender.
     * @param data Data bundle containing message data as key/value pairs.
     *             For Set of keys use data.keySet().
     */
    @Override
    public void onMessageReceived(String from, Bundle data) {
        String message = data.getString("message");
        String title = data.getString("title");
        String url = data.getString("url");
        String target = data.getString("target");

        Log.d(TAG, "From: " + from);
        Log.d(TAG, "Message: " + message);

        // A null or empty target becomes "", so the equals checks in sendNotification never run on
        // null and such pushes fall through to the splash-screen branch.
        if(true == TextUtils.isEmpty(target)) target = "";
        sendNotification(title, url, target);
    }

    /**
     * Create and show a simple notification containing the received GCM message.
     */
    private void sendNotification(String message, String url, String target) {

        Intent intent;
        String appName = "RMF ON";
        PendingIntent pendingIntent;

        if(target.equals("store")) {
            // Returns before any notification is built, so a store push for an already installed
            // package is silently dropped.
            if(true == DeviceHelper.isAppInstalled(this, url)) return;
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + url));
        }
        else if(target.equals("browser")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        }
        else {
            intent = new Intent(this, SplashScreenActivity.class);
            intent.putExtra("URL", url);
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);

        // The fixed request code 100 with FLAG_CANCEL_CURRENT cancels the previous pending intent,
        // so only the latest push's tap action stays live.
        pendingIntent = PendingIntent.getActivity(this, 100 /* Request code */, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);


        NotificationCompat.BigTextStyle bigtext = new NotificationCompat.BigTextStyle();
        bigtext.setBigContentTitle(appName);

        bigtext.bigText(message);

        Uri defaultSoundUri = Uri.parse("android.resource://" + this.getPackageName() + "/" + R.raw.push2018);
        // setStyle is called twice and the later bigtext wins, so the expanded view shows the app
        // name as its title and the message as its body.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setColor(getResources().getColor(R.color.rmf_yellow))
                .setSmallIcon(R.drawable.notification)
                .setContentTitle(appName)
                .setContentText(message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setStyle(bigtext)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setLights(Color.YELLOW, 2000, 2000);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 100 makes each new push replace the one already shown rather than stacking.
        notificationManager.notify(100 /* ID of notification */, notificationBuilder.build());

    }

}
