/*
 * Robolectric tests of the settings screen, run against StubServer, which is started before each
 * test. openSettings opens the screen from menu item 8 and waits for the fragment's view. The
 * tests then click its controls and check what Hawk stores, which stream URL the service's player
 * got (read by reflection in playedUrl), and what the push server holds for this device (polled
 * through registeredChoices). They also check the intents that contact, rating and privacy start.
 */
package com.obmebex.rmfon.fragments;

import android.app.Application;
import android.content.Intent;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.core.Constants;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.helpers.DeviceHelper;
import com.obmebex.rmfon.helpers.InternetHelper;
import com.obmebex.rmfon.radio.AbstractPlayer;
import com.obmebex.rmfon.services.RadioService;
import com.orhanobut.hawk.Hawk;
import com.peldalin.Host;
import com.peldalin.R;
import com.peldalin.StubServer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen stores each choice; the player and the push server use them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * The application context gives the package name for the market link and the device id for the
     * push server query.
     */
    private final Application _app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    @Test
    public void settingsAreStoredAndUsed() throws Exception {
        RadioService service = Host.radioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsFragment settings = openSettings(main);
        assertEquals(Constants.APP_VERSION, settings._versionText.getText().toString());

        // The MP3 choice stores false under PREF_STREAMING_TYPE_NEW, and AAC stores true. Each
        // Hawk.get default is the opposite value, so the assert fails if nothing was written.
        settings._radioMp3.performClick();
        assertFalse(Hawk.get("PREF_STREAMING_TYPE_NEW", true));
        main.playStation(6, "wszystkie-stacje");
        // The URLs can only be compared once the service holds the played station as its current
        // media object.
        assertTrue(Host.waitFor(() -> service.getCurrentMediaObject() != null, 10000));
        assertEquals(((Station) service.getCurrentMediaObject()).getMp3(), playedUrl(service));
        settings._radioAac.performClick();
        assertTrue(Hawk.get("PREF_STREAMING_TYPE_NEW", false));
        main.playStation(6, "wszystkie-stacje");
        assertEquals(((Station) service.getCurrentMediaObject()).getAac(), playedUrl(service));

        settings._pushCheck.performClick();
        // Switching push off clears all three choices. The defaults of true make any missing key
        // fail the check.
        assertFalse(Hawk.get("PREF_PUSH_URGENT", true) || Hawk.get("PREF_PUSH_RECOMMENDED", true) || Hawk.get("PREF_PUSH_GUEST", true));
        // The push server is polled until it reports the choices for this device: "000" after
        // switching off, then "111" after switching on again.
        assertTrue(Host.waitFor(() -> "000".equals(registeredChoices()), 15000));
        settings._pushCheck.performClick();
        assertTrue(Host.waitFor(() -> "111".equals(registeredChoices()), 15000));

        settings._headphoneCheck.performClick();
        assertFalse(Hawk.get("PREF_STOP_AFTER_UNPLUG", true));

        settings._contactText.performClick();
        // The started intent carries the mail intent in its EXTRA_INTENT, where the action and
        // address are checked.
        Intent mail = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@radio-app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        settings._ratingText.performClick();
        Intent rate = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=" + _app.getPackageName(), rate.getDataString());
        settings._privacy.performClick();
        assertEquals("https://www.radio-app.example/polityka-prywatnosci", shadowOf(main).getNextStartedActivity().getDataString());
    }

    @Test
    public void failedPushRegistrationRollsTheSwitchBack() throws Exception {
        Host.radioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SettingsFragment settings = openSettings(main);
        assertTrue(settings._pushCheck.isChecked());
        String port = System.getProperty("https.proxyPort");
        // Port 1 as the HTTPS proxy makes the push request fail to connect. The finally block
        // restores the port even when the wait fails.
        System.setProperty("https.proxyPort", "1");
        try {
            settings._pushCheck.performClick();
            assertTrue(Host.waitFor(() -> ShadowToast.getLatestToast() != null, 15000));
        } finally {
            System.setProperty("https.proxyPort", port);
        }
        // After the failed registration the connection-error toast shows, and both the switch and
        // the stored urgent choice stay on.
        assertEquals(main.getString(R.string.server_connection_error), ShadowToast.getTextOfLatestToast());
        assertTrue(settings._pushCheck.isChecked());
        assertTrue(Hawk.get("PREF_PUSH_URGENT", false));
    }

    @Test
    public void mobileNetworkChoicesAreNotShown() throws Exception {
        Host.radioService();
        SettingsFragment settings = openSettings(Robolectric.buildActivity(MainActivity.class).setup().get());
        // isShown also needs every ancestor to be visible, so hidden mobile-network choices count
        // as not shown.
        assertTrue(settings._radioAac.isShown());
        assertFalse(settings._radioAacGsm.isShown() || settings._radioMp3Gsm.isShown());
    }

    private static SettingsFragment openSettings(MainActivity main) throws InterruptedException {
        shadowOf(main).clickMenuItem(8);
        SettingsFragment[] settings = new SettingsFragment[1];
        // A lambda can only capture effectively final locals, so the one-slot array carries the
        // found fragment out. The wait ends once the SETTINGS fragment exists and has its view.
        assertTrue(Host.waitFor(() -> (settings[0] = (SettingsFragment) main.getSupportFragmentManager()
                .findFragmentByTag("SETTINGS")) != null && settings[0].getView() != null, 20000));
        return settings[0];
    }

    /** The push choices the push server holds for this device, e.g. "101" for pcu, pcr, pcg. */
    private String registeredChoices() {
        // Any failure, such as no answer or a missing key, returns null. waitFor then keeps
        // polling.
        try {
            JSONObject answer = new JSONObject(InternetHelper.downloadTextFile(
                    "https://push.radiogroup.example/getSettings.php?did=" + DeviceHelper.getDeviceId(_app)));
            JSONObject choices = answer.getJSONObject("settings");
            // The leading "" makes each + a string concatenation, so 1, 0, 1 give "101", not the
            // sum 2.
            return "" + choices.getInt("pcu") + choices.getInt("pcr") + choices.getInt("pcg");
        } catch (Exception e) {
            return null;
        }
    }

    private static String playedUrl(RadioService service) throws Exception {
        // Both fields are private. _playedUrl is looked up on AbstractPlayer, where it is
        // declared, so it can be read from whatever player instance the service holds.
        Field player = RadioService.class.getDeclaredField("_player");
        player.setAccessible(true);
        Field url = AbstractPlayer.class.getDeclaredField("_playedUrl");
        url.setAccessible(true);
        return (String) url.get(player.get(service));
    }
}
