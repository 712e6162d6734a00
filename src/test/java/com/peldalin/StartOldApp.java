package com.peldalin;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.peldalin.classes.RMFonApplication;
import com.peldalin.services.RadioPlayerService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the older app as the host does: `mvn -B test -Dtest=StartOldApp`. Prints the main screen's
 * texts, then plays a station and opens the playlist tray.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartOldApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        OldHost.freshProcess();
        Intent next = OldHost.splash(null);
        if (next == null) {
            throw new AssertionError("the splash opened no next screen");
        }
        RadioPlayerService service = OldHost.playerService().get();
        Activity main = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        Host.waitFor(() -> false, 4000);
        Screen.show(main, "old-main");

        // A tap on a station's tile plays it; a tap on the tray's handle opens the playlist.
        main.findViewById(R.id.main_categories).findViewWithTag(RMFonApplication.getData().getStations().get(6)).performClick();
        Host.waitFor(() -> service.getStatus() == RadioPlayerService.SERVICE_STATUS_PLAYING
                && service.getPlaylist().getNow() != null, 20000);
        ((ViewGroup) main.findViewById(R.id.main_player_drawer)).getChildAt(0).performClick();
        Host.waitFor(() -> false, 2000);
        System.out.println("player: " + service.getStatus() + " " + service.getStaton());
        Screen.show(main, "old-playing");
    }
}
