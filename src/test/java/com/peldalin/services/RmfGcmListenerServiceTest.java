/*
 * Delivers a push by starting RmfGcmListenerService with the message as intent extras, checks the
 * notification it posts, follows that notification's tap through SplashScreenActivity and
 * MainActivity to the PushNewsActivity they start, and checks that the page loads the pushed URL
 * and closes.
 */
package com.peldalin.services;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.peldalin.OldHost;
import com.peldalin.R;
import com.peldalin.StubServer;
import com.peldalin.activites.MainActivity;
import com.peldalin.activites.PushNewsActivity;
import com.peldalin.activites.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push to the older app: notification, then its tap through the splash to the news page. */
@RunWith(RobolectricTestRunner.class)
public class RmfGcmListenerServiceTest {

    @Test
    public void pushNotificationOpensTheNewsPage() throws Exception {
        StubServer.start();
        OldHost.freshProcess();
        Context app = RuntimeEnvironment.getApplication();
        // GcmListenerService.onStartCommand passes the whole extras bundle as the message data and
        // the "from" extra as the sender.
        Intent push = new Intent(app, RmfGcmListenerService.class).putExtra("from", "sender")
                .putExtra("title", "Pilna wiadomość").putExtra("url", "http://www.radio.example/news/1.html");
        // startCommand runs onStartCommand, which delivers the message and then stops the service.
        Robolectric.buildService(RmfGcmListenerService.class, push).create().startCommand(0, 1);

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Only a notification posted under id 100 is found; any other id gives null here and fails
        // at the next line.
        Notification notification = shadowOf(manager).getNotification(100);
        // The pushed title is expected as the notification's text, not its title.
        assertEquals("Pilna wiadomość", notification.extras.getString(Notification.EXTRA_TEXT));
        // The intent wrapped in the notification's PendingIntent is what a tap would start.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(SplashScreenActivity.class.getName(), tap.getComponent().getClassName());

        // Its result is the intent MainActivity is built with below.
        Intent main = OldHost.splash(tap);
        // Created before MainActivity is set up and ended by OldHost.end as the last step.
        ServiceController<RadioPlayerService> player = OldHost.playerService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main).setup();
        Intent news = null;
        // Drains every activity MainActivity started and keeps the last explicit one aimed at
        // PushNewsActivity; intents without a component are skipped, and if none match, news stays
        // null.
        for (Intent started; (started = shadowOf(controller.get()).getNextStartedActivity()) != null; ) {
            if (started.getComponent() != null && started.getComponent().getClassName().equals(PushNewsActivity.class.getName())) {
                news = started;
            }
        }
        PushNewsActivity page = Robolectric.buildActivity(PushNewsActivity.class, news).setup().get();
        WebView web = page.findViewById(R.id.push_news_webwiev);
        assertEquals("http://www.radio.example/news/1.html", shadowOf(web).getLastLoadedUrl());
        page.findViewById(R.id.push_news_close).performClick();
        assertTrue(page.isFinishing());
        // MainActivity is torn down in lifecycle order before the player service is ended.
        controller.pause().stop().destroy();
        OldHost.end(player);
    }
}
