/*
 * Exercises the start-up path. The splash downloads station XML from the stub server, fills the
 * shared data store and starts the main screen, passing on a "URL" extra. With no active network
 * it shows a dialog and loads nothing until a connectivity broadcast arrives. The main screen,
 * created with an empty store, sends the user back to the splash. A back press during the load
 * leaves no further activity started.
 */
package com.peldalin.activites;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peldalin.Host;
import com.peldalin.OldHost;
import com.peldalin.Screen;
import com.peldalin.StubServer;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older app's start: the splash loads the station XML and opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenActivityTest {

    @Before
    public void setUp() throws Exception {
        // The stub server is started before the process reset so the splash's download has
        // something to answer it.
        StubServer.start();
        OldHost.freshProcess();
    }

    @Test
    public void loadsStationsAndOpensMainWithThePushUrl() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .putExtra("URL", "http://www.radio.example/news/2.html");
        // The intent returned by OldHost.splash is checked as the one the splash started next,
        // including the push URL it forwards.
        Intent next = OldHost.splash(launch);
        assertNotNull(next);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://www.radio.example/news/2.html", next.getStringExtra("URL"));
        // The stub XML yields four stations, and the categories must come out with exactly these
        // names in this order.
        assertEquals(4, RMFonApplication.getData().getStations().size());
        List<String> names = new ArrayList<>();
        for (Category category : RMFonApplication.getData().getCategories()) {
            names.add(category.getName());
        }
        assertEquals(Arrays.asList("Ulubione", "Polecane", "Muzyka", "Wszystkie"), names);
    }

    @Test
    public void withoutNetworkShowsTheDialogAndLoadsOnceConnected() throws Exception {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is saved so it can be put back later to simulate the connection
        // returning.
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreenActivity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertTrue(Screen.texts(dialog.getWindow().getDecorView()).containsAll(
                Arrays.asList("Brak połączenia z internetem.", "Wyjdź", "Ustawienia sieci")));
        // The condition never holds, so this is a one-second pause that gives any load time to run
        // and start the main screen if the dialog failed to block it.
        Host.waitFor(() -> false, 1000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(RMFonApplication.getData().isEmpty());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        // Restoring the network info alone does not notify the app; the splash reacts only to this
        // connectivity broadcast.
        splash.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        Intent[] next = new Intent[1];
        // The lambda cannot assign a local, so it stores each polled intent in a one-slot array,
        // keeping the intent from the poll that finds it.
        assertTrue(Host.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000));
        assertFalse(dialog.isShowing());
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
        assertFalse(RMFonApplication.getData().isEmpty());
    }

    @Test
    public void mainWithoutDataRestartsAtThisAppsSplash() throws Exception {
        // Only create runs, and the fresh process has an empty data store, so the main screen
        // immediately starts the splash instead.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        Intent restart = shadowOf(main).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), restart.getComponent().getClassName());
    }

    @Test
    public void backDuringTheLoadLeavesTheAppClosed() throws Exception {
        ActivityController<SplashScreenActivity> controller = Robolectric.buildActivity(SplashScreenActivity.class)
                .create().start().resume();
        SplashScreenActivity splash = controller.get();
        // Back on the task's root activity moves the task behind: the splash stops.
        splash.onBackPressed();
        // Driving pause and stop by hand matches the lifecycle after the back press. The
        // five-second wait then has to time out with no activity started once the load ends.
        controller.pause().stop();
        assertFalse(Host.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null, 5000));
    }
}
