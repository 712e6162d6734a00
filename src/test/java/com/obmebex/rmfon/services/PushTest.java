/*
 * Feeds push messages to RmfGcmListenerService as Bundle extras and reads the notification it
 * posts under id 100, then sends its content intent and takes the activity intent that started.
 * Those intents are handed to a new MainActivity to check that a station plays, seen through
 * Played on EventBus, or that the news page loads in its web view. The last test registers push
 * choices through RegistrationTokenIntentService and reads them back from Hawk after
 * SettingsHelper.updateSettings.
 */
package com.obmebex.rmfon.services;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.events.RadioPlayerStateEvent;
import com.obmebex.rmfon.helpers.DeviceHelper;
import com.obmebex.rmfon.helpers.SettingsHelper;
import com.orhanobut.hawk.Hawk;
import com.peldalin.Host;
import com.peldalin.R;
import com.peldalin.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A push message becomes a notification whose tap opens its target; the device registers its choices. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final Application _app = RuntimeEnvironment.getApplication();
    private final NotificationManager _notifications = (NotificationManager) _app.getSystemService(Context.NOTIFICATION_SERVICE);

    /**
     * JUnit makes a new test instance per test, so each one registers its own Played on the
     * default EventBus; tearDown unregisters it so earlier instances stop collecting events.
     */
    private final Played _played = new Played();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(_played);
    }

    @Test
    public void stationPushPlaysTheStation() throws Exception {
        Notification notification = push("station", "7");
        assertEquals("RMFON_PUSH", notification.getChannelId());
        // The channel itself must exist with default importance, not only be named on the
        // notification.
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, _notifications.getNotificationChannel("RMFON_PUSH").getImportance());
        assertEquals("Nowa audycja", notification.extras.getString(Notification.EXTRA_TEXT));

        // The player service is brought up before the activity handles the PLAY_STATION intent.
        Host.radioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap(notification)).setup().get();
        // Polled for up to 20 seconds as playback starts asynchronously; station 7 is the url of
        // the push above.
        assertTrue(Host.waitFor(() -> _played.stations.contains(7), 20000));
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("PLAYER").isVisible());
    }

    @Test
    public void newsPushOpensTheArticle() throws Exception {
        // An empty target with an article URL is expected to open the article inside the app, in
        // the SINGLE_NEWS fragment.
        Intent tap = tap(push("", "http://www.radio.example/news/2.html"));
        Host.radioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tap).setup().get();
        Fragment[] news = new Fragment[1];
        // Both the fragment and its view are awaited, since a fragment found by tag may not have
        // created its view yet.
        assertTrue(Host.waitFor(() -> (news[0] = main.getSupportFragmentManager().findFragmentByTag("SINGLE_NEWS")) != null
                && news[0].getView() != null, 20000));
        WebView page = news[0].getView().findViewById(R.id.news_page_fragment_web_view);
        assertEquals("http://www.radio.example/news/2.html", shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void pushTargetChoosesWhatTheTapOpens() throws Exception {
        // Each target picks the tap's intent: station gives PLAY_STATION with the id in STATION,
        // news gives SHOW_NEWS with URL, browser gives ACTION_VIEW on the URL, and store gives a
        // market details URI for the package.
        Intent station = tap(push("station", "6"));
        assertEquals("PLAY_STATION", station.getAction());
        assertEquals("6", station.getStringExtra("STATION"));
        Intent news = tap(push("news", "http://www.radio.example/news/1.html"));
        assertEquals("SHOW_NEWS", news.getAction());
        assertEquals("http://www.radio.example/news/1.html", news.getStringExtra("URL"));
        Intent browser = tap(push("browser", "http://www.radio.example/news/3.html"));
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://www.radio.example/news/3.html", browser.getDataString());
        Intent store = tap(push("store", "com.example.other"));
        assertEquals("market://details?id=com.example.other", store.getDataString());

        // No store push for an app that is already installed.
        _notifications.cancelAll();
        // cancelAll removed the store notification from the push before, so null at id 100 means
        // nothing was posted for this app's own package.
        assertNull(push("store", _app.getPackageName()));
    }

    @Test
    public void registrationStoresTheChoicesThatSettingsReadBack() throws Exception {
        Hawk.put("PREF_PUSH_URGENT", true);
        Hawk.put("PREF_PUSH_RECOMMENDED", false);
        Hawk.put("PREF_PUSH_GUEST", true);
        Intent register = new Intent(_app, RegistrationTokenIntentService.class);
        // onHandleIntent is called directly on the created service, not through startService, to
        // register the choices true, false, true.
        Robolectric.buildService(RegistrationTokenIntentService.class, register).create().get().onHandleIntent(register);

        // Local choices are flipped after registering, so updateSettings must restore true, false,
        // true from the server's record.
        Hawk.put("PREF_PUSH_URGENT", false);
        Hawk.put("PREF_PUSH_RECOMMENDED", true);
        Hawk.put("PREF_PUSH_GUEST", false);
        SettingsHelper.updateSettings(DeviceHelper.getDeviceId(_app));
        assertTrue(Host.waitFor(() -> pushChoices(true, false, true), 15000));

        // A device the server doesn't know gets every push.
        Hawk.put("PREF_PUSH_RECOMMENDED", false);
        // An id the server has no record of is expected to get all three on, overwriting the false
        // RECOMMENDED set above.
        SettingsHelper.updateSettings("no-such-device");
        assertTrue(Host.waitFor(() -> pushChoices(true, true, true), 15000));
    }

    /** The stations whose playing the service announces. */
    public static class Played {
        /**
         * CopyOnWriteArrayList because events may be added from another thread while the test
         * thread polls the list.
         */
        final List<Integer> stations = new CopyOnWriteArrayList<>();

        Played() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onState(RadioPlayerStateEvent event) {
            // Only PLAYING events whose media is a Station are counted; podcasts and other states
            // are ignored.
            if (event.getState() == RadioService.PlayerState.PLAYING && event.getMediaObject() instanceof Station) {
                stations.add(((Station) event.getMediaObject()).getId());
            }
        }
    }

    private static boolean pushChoices(boolean urgent, boolean recommended, boolean guest) {
        // Each key's default is the opposite of the expected value, so a missing key reads as a
        // mismatch instead of passing.
        return Hawk.get("PREF_PUSH_URGENT", !urgent) == urgent && Hawk.get("PREF_PUSH_RECOMMENDED", !recommended) == recommended
                && Hawk.get("PREF_PUSH_GUEST", !guest) == guest;
    }

    /** Delivers a push as the host does: the listener service started with the message's extras. Returns its notification. */
    private Notification push(String target, String url) {
        Bundle data = new Bundle();
        // The extras stand for the message fields the listener service reads: sender, title,
        // message, target and url.
        data.putString("from", "000000000000");
        data.putString("title", "Nowa audycja");
        data.putString("message", "Posłuchaj");
        data.putString("target", target);
        data.putString("url", url);
        // startCommand(0, 1) delivers the intent through onStartCommand with flags 0 and start id
        // 1, as when the service is started by the system.
        Robolectric.buildService(RmfGcmListenerService.class, new Intent().putExtras(data)).create().startCommand(0, 1);
        // Null when nothing was posted under id 100, which the installed-app case relies on.
        return shadowOf(_notifications).getNotification(100);
    }

    /** Taps the notification: its content intent is sent; returns the activity intent it starts. */
    private Intent tap(Notification notification) throws Exception {
        notification.contentIntent.send();
        // getNextStartedActivity takes the recorded start off its queue, so each tap returns its
        // own intent.
        return shadowOf(_app).getNextStartedActivity();
    }
}
