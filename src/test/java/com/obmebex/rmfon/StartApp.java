/*
 * Runs the app under Robolectric with the StubServer and radio service started. It waits up to 20
 * s for the splash to start its next activity, then starts that activity from the same intent and
 * captures both screens.
 */
package com.obmebex.rmfon;

import android.app.Activity;
import android.content.Intent;

import com.obmebex.rmfon.activities.SplashActivity;
import com.peldalin.Host;
import com.peldalin.Screen;
import com.peldalin.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import static org.robolectric.Shadows.shadowOf;

/** Starts the app as the host does: `mvn -B test -Dtest=StartApp`. Prints the main screen's texts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer.start();
        Host.radioService();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The lambda can assign only through the one-element array, as captured locals must be
        // effectively final.
        Host.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 20000);
        Screen.show(splash, "app-splash");
        if (next[0] == null) {
            throw new AssertionError("the splash opened no next screen");
        }
        Activity main = Robolectric.buildActivity(Class.forName(next[0].getComponent().getClassName())
                .asSubclass(Activity.class), next[0]).setup().get();
        // The condition never holds, so this just waits out 4 s for the main screen to fill.
        Host.waitFor(() -> false, 4000);
        Screen.show(main, "app-main");
    }
}
