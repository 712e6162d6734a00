/*
 * Drives RadioPlayerService as the app's screens start it. Setup starts the stub server, resets
 * the process and runs the splash so station data is loaded, then starts the service through
 * OldHost; teardown ends it. Playback changes status asynchronously, so tests poll the status for
 * up to 20 seconds, and they learn the stream URL from log lines. The tests cover stops for calls
 * and headset unplug, resuming after a call, remembering the last station, stream choice by
 * network and settings, destroy, and a play request made through PlayersManager.
 */
package com.peldalin.services;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.peldalin.Host;
import com.peldalin.OldHost;
import com.peldalin.StubServer;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.Station;
import com.peldalin.helpers.PreferencesHelper;
import com.peldalin.players.PlayersManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older app's background player, RadioPlayerService, started as its screens start it. */
@RunWith(RobolectricTestRunner.class)
public class RadioPlayerServiceTest {

    private Context _app;
    private ServiceController<RadioPlayerService> _host;
    private RadioPlayerService _service;

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        OldHost.freshProcess();
        // Running the splash with no launch intent loads the station data that station(id) reads.
        OldHost.splash(null);
        _app = RuntimeEnvironment.getApplication();
        _host = OldHost.playerService();
        _service = _host.get();
    }

    @After
    public void tearDown() {
        OldHost.end(_host);
    }

    private Station station(int id) {
        return (Station) RMFonApplication.getData().getStations().get(id);
    }

    private boolean status(String status) throws InterruptedException {
        // Uses == on the strings, so it only holds when the service returns the same constant
        // object that is passed in.
        return Host.waitFor(() -> _service.getStatus() == status, 20000);
    }

    /**
     * The last "PLAY URL:" message under the RMFON tag wins. substring(9) removes that
     * nine-character prefix, and the method returns null if no such message was logged.
     */
    private String playedUrl() {
        String url = null;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("RMFON")) {
            if (item.msg.startsWith("PLAY URL:")) {
                url = item.msg.substring(9);
            }
        }
        return url;
    }

    @Test
    public void stopsForCallsAndHeadsetUnplugAndKeepsTheLastStation() throws Exception {
        _service.play(station(6));
        assertTrue(status(RadioPlayerService.SERVICE_STATUS_PLAYING));
        // The station id is stored on play, which a later service instance relies on.
        assertEquals(6, PreferencesHelper.getLastPlayedStation());

        TelephonyManager telephony = (TelephonyManager) _app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(status(RadioPlayerService.SERVICE_STATUS_STOPPED));
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // Once the call ends, play resumes on the same station without a new play request.
        assertTrue(status(RadioPlayerService.SERVICE_STATUS_PLAYING));
        assertEquals(station(6), _service.getStaton());

        _app.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 0));
        assertTrue(status(RadioPlayerService.SERVICE_STATUS_STOPPED));
        // After the call the stop was the user's: a later idle call state does not resume.
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        // A fixed half-second pause gives the service time to react to the idle state before the
        // status is checked.
        Host.waitFor(() -> false, 500);
        assertEquals(RadioPlayerService.SERVICE_STATUS_STOPPED, _service.getStatus());

        // A new start of the service takes the last station played.
        ServiceController<RadioPlayerService> restarted = Robolectric.buildService(RadioPlayerService.class).create();
        // Only created, never told to play, yet the new instance already holds station 6 from the
        // stored last-played id.
        assertEquals(station(6), restarted.get().getStaton());
        restarted.destroy();
    }

    @Test
    public void streamFollowsNetworkAndSettings() throws Exception {
        // The host's network is cellular: AAC by default; "only Wi-Fi" refuses to play.
        _service.play(station(7));
        assertTrue(status(RadioPlayerService.SERVICE_STATUS_PLAYING));
        // On cellular with default settings, the logged URL carries the station's AAC stream,
        // "7-aac".
        assertEquals("http://www.radio.example/audio/tone.wav?stream=7-aac", playedUrl());
        _service.stop();
        assertTrue(status(RadioPlayerService.SERVICE_STATUS_STOPPED));

        PreferencesHelper.setOnlyWiFi(true);
        _service.play(station(8));
        // No status change is expected, so a fixed pause stands in for the wait.
        Host.waitFor(() -> false, 500);
        assertEquals(RadioPlayerService.SERVICE_STATUS_STOPPED, _service.getStatus());
        // The refusal is announced by a broadcast whose intent-type extra is SERVICE_NOPERMISSION;
        // the fallback 0 keeps unrelated broadcasts from matching.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream().anyMatch(intent ->
                intent.getIntExtra(RadioPlayerService.SERVICE_RMFON_INTENT_TYPE, 0) == RadioPlayerService.SERVICE_NOPERMISSION));

        // On Wi-Fi: MP3 by default.
        ConnectivityManager connectivity = (ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Registers a connected Wi-Fi network; the "only Wi-Fi" setting is still on, and this time
        // play goes ahead.
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        _service.play(station(8));
        assertTrue(status(RadioPlayerService.SERVICE_STATUS_PLAYING));
        // On Wi-Fi with default settings, station 8's MP3 stream is played.
        assertEquals("http://www.radio.example/audio/tone.wav?stream=8-mp3", playedUrl());
    }

    private ServiceController<RadioPlayerService> playingOther() throws InterruptedException {
        // A second service instance, given a start command with flags 0 and start id 1, plays
        // station 6 independently of the one from setup.
        ServiceController<RadioPlayerService> other = Robolectric.buildService(RadioPlayerService.class).create().startCommand(0, 1);
        other.get().play(station(6));
        assertTrue(Host.waitFor(() -> other.get().getStatus() == RadioPlayerService.SERVICE_STATUS_PLAYING, 20000));
        return other;
    }

    @Test
    public void destroyStopsThePlayingStream() throws Exception {
        ServiceController<RadioPlayerService> other = playingOther();
        other.destroy();
        // The status is read right after destroy with no waiting, so destroy has to stop the
        // stream before it returns.
        assertEquals(RadioPlayerService.SERVICE_STATUS_STOPPED, other.get().getStatus());
    }

    @Test
    public void aCallEndingAfterDestroyDoesNotPlayAgain() throws Exception {
        ServiceController<RadioPlayerService> other = playingOther();
        TelephonyManager telephony = (TelephonyManager) _app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertTrue(Host.waitFor(() -> other.get().getStatus() == RadioPlayerService.SERVICE_STATUS_STOPPED, 20000));
        // Destroyed while stopped for the call, so the idle state that follows must not restart
        // playback.
        other.destroy();
        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE);
        Host.waitFor(() -> false, 1000);
        assertEquals(RadioPlayerService.SERVICE_STATUS_STOPPED, other.get().getStatus());
    }

    @Test
    public void aStationPlayedBeforeTheBindPlaysOnceBound() throws Exception {
        // Play is requested through PlayersManager, not on the service directly; the status wait
        // shows the request reaches the bound service.
        PlayersManager.getInstance().playObject(station(7));
        assertTrue(status(RadioPlayerService.SERVICE_STATUS_PLAYING));
        assertEquals(station(7), _service.getStaton());
    }
}
