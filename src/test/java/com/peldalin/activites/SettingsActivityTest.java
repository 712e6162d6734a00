/*
 * Checks that the settings screen shows stored preferences and writes the user's changes back.
 * Each test starts from a fresh process and seeds one preference through PreferencesHelper before
 * building the activity. It then compares the check boxes and visible texts with that state. After
 * changing all four controls, it reads the results back from the raw SharedPreferences file and
 * through PreferencesHelper.
 */
package com.peldalin.activites;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.Spinner;

import com.peldalin.OldHost;
import com.peldalin.R;
import com.peldalin.Screen;
import com.peldalin.helpers.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older app's settings screen, as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    @Before
    public void setUp() throws Exception {
        // Resetting the process before each test stops preferences written by an earlier test from
        // showing up as stored values here.
        OldHost.freshProcess();
    }

    @Test
    public void choicesAreShownAndStored() throws Exception {
        // Written before the activity is built, so a checked box shows the screen read the stored
        // value on creation rather than using a default.
        PreferencesHelper.setHeadsetUnplug(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        CheckBox onlyWiFi = settings.findViewById(R.id.settings_onlyWiFi);
        CheckBox unplug = settings.findViewById(R.id.settings_unplugHeadset);
        Spinner wifi = settings.findViewById(R.id.settings_wifi_stream);
        Spinner cellular = settings.findViewById(R.id.settings_cellular_stream);
        // Stored values are shown (defaults: MP3 on Wi-Fi, AAC on cellular) and not written back.
        assertFalse(onlyWiFi.isChecked());
        assertTrue(unplug.isChecked());
        assertEquals(Arrays.asList("Tylko przez Wi-Fi", "Zatrzymaj po odłączeniu słuchawek", "Strumień w Wi-Fi", "MP3",
                "Strumień w sieci komórkowej", "AAC"), Screen.texts(settings.getWindow().getDecorView()));

        onlyWiFi.performClick();
        unplug.performClick();
        wifi.setSelection(1);
        cellular.setSelection(0);
        // Spinner selection listeners are delivered through the main looper, so idling it runs
        // them before the stored values are read.
        shadowOf(Looper.getMainLooper()).idle();

        SharedPreferences stored = RuntimeEnvironment.getApplication()
                .getSharedPreferences("RMFON.preferences", Context.MODE_PRIVATE);
        // Each fallback is the opposite of the expected value (false against true, -1 against 0 or
        // 1), so an assertion fails if its key was never written.
        assertTrue(stored.getBoolean("RMFON.pref.ONLY_WIFI", false));
        assertFalse(stored.getBoolean("RMFON.pref.HEADSET_UNPLUGED", true));
        assertEquals(1, stored.getInt("RMFON.pref.WIFI_STREAM", -1));
        assertEquals(0, stored.getInt("RMFON.pref.CELLULAR_STREAM", -1));
        // The helper has to read the same keys the screen wrote, so the raw file and the helper
        // report the same choices.
        assertEquals(1, PreferencesHelper.getWiFiStreamType());
        assertEquals(0, PreferencesHelper.getCellularStreamType());
    }
}
