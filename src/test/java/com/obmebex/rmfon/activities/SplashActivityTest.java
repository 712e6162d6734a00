/*
 * Drives SplashActivity through Robolectric, starting each test from the state
 * MainActivityTest.newProcess sets up, and covers a normal start, a failed station load, a missing
 * network and offline mode. The network is switched by replacing the active NetworkInfo on the
 * ConnectivityManager shadow. A returning network is announced with a CONNECTIVITY_ACTION
 * broadcast, plain while the activity is running and sticky while it is stopped. Stations load
 * over real HTTP from the base URL that the ServiceGenerator property names, so a test that
 * changes the property clears it in a finally block. Dialogs and started activities appear
 * asynchronously and are polled for with a 20 second limit.
 */
package com.obmebex.rmfon.activities;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.obmebex.rmfon.datacenter.RmfonDataCenter;
import com.obmebex.rmfon.retrofit.ServiceGenerator;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.room.AppDatabase;
import com.peldalin.Host;
import com.peldalin.R;
import com.peldalin.Screen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start from its launcher, with its error and no-network branches. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SplashActivityTest {

    /**
     * Application context from Robolectric, used for system services, broadcasts, the files
     * directory and the database.
     */
    private Application _app;

    @Before
    public void setUp() throws Exception {
        // Called before the application is read, so each test sees the process state newProcess
        // prepares.
        MainActivityTest.newProcess();
        _app = RuntimeEnvironment.getApplication();
    }

    private void setNetwork(boolean connected) {
        ConnectivityManager manager = (ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // True installs a connected Wi-Fi NetworkInfo; false sets null, so the app finds no active
        // network at all rather than a disconnected one.
        shadowOf(manager).setActiveNetworkInfo(connected ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /**
     * The waitFor result is ignored on purpose: after a 20 second timeout the assertion fails with
     * a readable message. The cast fails if the newest dialog is not an androidx AlertDialog.
     */
    private static AlertDialog dialogShown() throws Exception {
        Host.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 20000);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("a dialog is shown", dialog != null && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    /**
     * getNextStartedActivity removes the intent from the shadow's queue, so the one-element array
     * keeps the value from the same call that found it non-null. After a timeout this returns
     * null, and callers then fail at getComponent.
     */
    private static Intent nextStarted(SplashActivity splash) throws Exception {
        Intent[] next = new Intent[1];
        Host.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000);
        return next[0];
    }

    @Test
    public void startUpOpensMainScreenOnceStationsAreLoaded() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent next = nextStarted(splash);

        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // isFinishing shows the splash finished itself after starting MainActivity.
        assertTrue("back from the main screen does not return to the splash", splash.isFinishing());
        assertTrue(RmfonDataCenter.getInstance().getLastStation() != null);
    }

    @Test
    public void loadErrorShowsCantLoadDialogWhoseCloseEndsTheApp() throws Exception {
        // Binding port 0 and closing the socket leaves a local port with nothing listening, so the
        // station request fails with a refused connection.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, "http://127.0.0.1:" + closedPort + "/");
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            AlertDialog dialog = dialogShown();

            assertTrue(Screen.texts(dialog.getWindow().getDecorView()).contains(splash.getString(R.string.cant_load)));
            // Advances the main looper 9 seconds so that any delayed start of the next screen
            // would already have run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(9));
            assertNull("no main screen without stations, even after the ad wait", shadowOf(splash).getNextStartedActivity());
            // The negative button closes the dialog; idling the looper runs its click handler
            // before the finishing check.
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(splash.isFinishing());
        } finally {
            // Cleared in finally so later tests use the default base URL even when an assertion
            // fails.
            System.clearProperty(ServiceGenerator.BASE_URL_PROPERTY);
        }
    }

    @Test
    public void noNetworkDialogThenLoadsWhenTheNetworkReturns() throws Exception {
        setNetwork(false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = dialogShown();

        List<String> texts = Screen.texts(dialog.getWindow().getDecorView());
        assertTrue(texts.contains(splash.getString(R.string.no_internet_connection)));
        // The database has no downloaded episodes here, so no offline-mode label should appear.
        assertFalse("no offline mode without downloaded episodes", texts.contains("TRYB OFFLINE"));

        setNetwork(true);
        // A plain broadcast reaches a receiver registered by the running activity; idling the
        // looper delivers it before the dialog check.
        _app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        Intent next = nextStarted(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The alert's network settings button, the network turned on there, and back: loading starts. */
    @Test
    public void backFromNetworkSettingsLoadsWhenTheNetworkIsOn() throws Exception {
        setNetwork(false);
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // The neutral button opens system settings; reading that intent takes it off the queue, so
        // nextStarted below finds only the later MainActivity start.
        dialogShown().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(splash).getNextStartedActivity().getAction());
        // Pausing and stopping mirrors leaving the app for the settings screen.
        controller.pause().stop();
        setNetwork(true);
        // Sent sticky so that a receiver registered later, during restart or resume, still gets
        // the latest connectivity intent.
        _app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        controller.restart().resume();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void noNetworkWithDownloadedEpisodeOffersOfflineMode() throws Exception {
        Episode episode = new Episode();
        episode.setGuid("rozmowy-1");
        episode.setTitle("Rozmowa o muzyce");
        episode.setDownloaded(true);
        // Only the path is stored; no file is created at it.
        episode.setDownloadedFile(_app.getFilesDir() + "/rozmowy-1.mp3");
        episode.setDownloadPodcastName("Rozmowy o wszystkim");
        // Room refuses queries on the main thread, so the insert runs on its own thread, and join
        // makes the row present before the activity starts.
        Thread insert = new Thread(() -> AppDatabase.getInstance(_app).episodesDao().insert(episode));
        insert.start();
        insert.join();
        setNetwork(false);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog dialog = dialogShown();

        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).contains(splash.getString(R.string.no_internet_podcasts)));
        // The positive button carries the offline label; clicking it should start OfflineActivity
        // and finish the splash.
        View offline = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
        assertEquals("TRYB OFFLINE", ((android.widget.TextView) offline).getText().toString());
        offline.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(OfflineActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
