/*
 * Runs two SettingsHelper round trips against the server started in setUp: votes whose replies
 * carry the running count and average rating, and push choices that updateSettings writes back
 * into Hawk from the server's record for the device. Each asynchronous result is caught in an
 * atomic holder or read from Hawk, and is asserted only after Host.waitFor has seen it arrive
 * within its timeout.
 */
package com.obmebex.rmfon.helpers;

import android.content.Context;
import android.provider.Settings;

import com.obmebex.rmfon.datacenter.VotedCenter;
import com.obmebex.rmfon.retrofit.model.VoteResponse;
import com.obmebex.rmfon.tasks.IRmfTask;
import com.obmebex.rmfon.tasks.PushRegisterTask;
import com.orhanobut.hawk.Hawk;
import com.peldalin.Host;
import com.peldalin.StubServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Votes and push choices as the server counts and stores them. */
@RunWith(RobolectricTestRunner.class)
public class SettingsHelperTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
    }

    /** Each vote comes back as the server's tally; the track is locked for its station. */
    @Test
    public void voteReturnsServerCount() throws Exception {
        // An id between 900000000 and 999999999 taken from nanoTime, so each run votes on a track
        // the server has no votes for yet; the later asserts expect a count of exactly 1, then 2.
        long trackId = 900000000L + (System.nanoTime() % 100000000L);
        VotedCenter voted = new VotedCenter();
        voted.addVote(trackId, 6);
        // The lock is kept per track and station: station 6, which the vote was added under, reads
        // as voted, station 7 does not.
        assertTrue(voted.chekcVote(trackId, 6));
        assertFalse(voted.chekcVote(trackId, 7));

        VoteResponse first = vote(trackId, 4f);
        assertEquals(1, first.votes);
        assertEquals(4.0f, first.getRaring(), 0.001f);
        // A second vote of 2 after 4 gives count 2 and rating (4 + 2) / 2 = 3.0, so the reply
        // holds the average of every vote on the track.
        VoteResponse second = vote(trackId, 2f);
        assertEquals(2, second.votes);
        assertEquals(3.0f, second.getRaring(), 0.001f);
    }

    /** An unknown device gets every push on; a registered one gets the choices it sent. */
    @Test
    public void updateSettingsStoresRegisteredChoices() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A random ANDROID_ID yields a device id the server has no record of, which updateSettings
        // is expected to answer with all three choices on, overwriting the false values put just
        // before.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
        String deviceId = DeviceHelper.getDeviceId(context);
        putChoices(false, false, false);
        SettingsHelper.updateSettings(deviceId);
        assertTrue(Host.waitFor(() -> choices().equals("true true true"), 10000));

        // These are the choices PushRegisterTask sends; the flag set in onCompleteRmfTask marks
        // the registration as done before the choices are changed again.
        putChoices(false, true, false);
        AtomicBoolean registered = new AtomicBoolean();
        new PushRegisterTask(new IRmfTask() {
            @Override
            public void onCompleteRmfTask(Object task, Object result) {
                registered.set(true);
            }

            @Override
            public void onErrorRmfTask(Object task, Object error) {
            }
        }, context).execute();
        assertTrue(Host.waitFor(registered::get, 10000));

        // Local values are set to the opposite of what was registered, so reading "false true
        // false" back shows updateSettings replaced them with the server's copy.
        putChoices(true, true, true);
        SettingsHelper.updateSettings(deviceId);
        assertTrue(Host.waitFor(() -> choices().equals("false true false"), 10000));
    }

    private static VoteResponse vote(long trackId, float points) throws InterruptedException {
        AtomicReference<VoteResponse> response = new AtomicReference<>();
        SettingsHelper.vote(trackId, 6, points, (success, result) -> response.set(result));
        assertTrue(Host.waitFor(() -> response.get() != null, 10000));
        return response.get();
    }

    private static void putChoices(boolean urgent, boolean recommended, boolean guest) {
        Hawk.put("PREF_PUSH_URGENT", urgent);
        Hawk.put("PREF_PUSH_RECOMMENDED", recommended);
        Hawk.put("PREF_PUSH_GUEST", guest);
    }

    private static String choices() {
        // A missing key reads as null and joins into the string as "null", which matches neither
        // expected string.
        return Hawk.get("PREF_PUSH_URGENT") + " " + Hawk.get("PREF_PUSH_RECOMMENDED") + " " + Hawk.get("PREF_PUSH_GUEST");
    }
}
