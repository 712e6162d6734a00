/*
 * Runs the registration service once with the guest push choice off, waits until the app records
 * that its token was sent, then reads the device's settings back from the push server and checks
 * the stored choices.
 */
package com.peldalin.services;

import android.content.Context;
import android.content.Intent;

import com.obmebex.rmfon.helpers.DeviceHelper;
import com.obmebex.rmfon.helpers.InternetHelper;
import com.peldalin.Host;
import com.peldalin.OldHost;
import com.peldalin.StubServer;
import com.tramsun.libs.prefcompat.Pref;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;

/** The older app's push registration, started as its main screen starts it. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationTokenIntentServiceTest {

    @Test
    public void registersTheDeviceWithItsPushChoices() throws Exception {
        StubServer.start();
        OldHost.freshProcess();
        Context app = RuntimeEnvironment.getApplication();
        // Written before the service starts, so the choice is in place when the registration runs.
        Pref.putBoolean("PREF_PUSH_GUEST", false);
        Robolectric.buildIntentService(RegistrationTokenIntentService.class,
                new Intent(app, RegistrationTokenIntentService.class)).create().startCommand(0, 1);
        // Waited for rather than read once, because the flag may be set after startCommand
        // returns; the test fails if waitFor does not report it true within its 10000 limit.
        assertTrue(Host.waitFor(() -> Pref.getBoolean("sentTokenToServer", false), 10000));
        String settings = InternetHelper.downloadTextFile("https://push.radiogroup.example/getSettings.php?did="
                + DeviceHelper.getDeviceId(app));
        // Plain substring checks, so the reply must match this exact spacing; passing the reply as
        // the message shows it in full when the check fails.
        assertTrue(settings, settings.contains("\"success\"") && settings.contains("\"pcu\": 1")
                && settings.contains("\"pcg\": 0"));
    }
}
