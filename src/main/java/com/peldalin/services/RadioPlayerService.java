/*
 * Runs radio playback as a sticky Android service. It picks a stream type from the network and
 * preferences, builds or reuses an ExoPlayer-based player, and turns that player's callbacks into
 * a state string, broadcasts, a notification and Gemius program events. Bound clients reach it
 * through PlayerBinder and call play, stop and the status getters. A playlist thread refreshes
 * track data, while a phone-state listener and a headset receiver stop playback on calls and on
 * unplugging, and playback resumes once a call ends.
 */
package com.peldalin.services;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.gemius.sdk.stream.EventProgramData;
import com.gemius.sdk.stream.Player;
import com.gemius.sdk.stream.PlayerData;
import com.gemius.sdk.stream.ProgramData;
import com.peldalin.classes.Constants;
import com.peldalin.classes.PlayerNotification;
import com.peldalin.classes.Playlist;
import com.peldalin.classes.RMFonApplication;
import com.peldalin.dataobjects.PlaylistItem;
import com.peldalin.dataobjects.Station;
import com.peldalin.helpers.PreferencesHelper;
import com.peldalin.radio.AacPlayerExo;
import com.peldalin.radio.AbstractPlayer;
import com.peldalin.radio.Mp3PlayerExo;
import com.peldalin.threads.PlaylistHandler;
import com.peldalin.threads.PlaylistThread;
import com.thefinestartist.utils.log.L;

import pl.prilavel.maniarlib.diagnostic.RmfDiagnostic;
import pl.prilavel.maniarlib.internet.RmfInternetHelper;

public class RadioPlayerService extends Service implements AbstractPlayer.PlayerCallback {
    private static final String TAG = RadioPlayerService.class.getSimpleName();
    /**
     * Set only when a call stops active playback, so the end of the call resumes just the playback
     * it interrupted.
     */
    private boolean _isPausedInCall = false;

    //----------------------------------------------------------------------------------------
    // BROADCAST
    public static final String SERVICE_RMFON = "com.peldalin.services.player.rmfon";
    /**
     * Every broadcast carries one of the SERVICE_ kind codes below under this key, plus an
     * optional int under the EXTRA_INT key.
     */
    public static final String SERVICE_RMFON_INTENT_TYPE = "com.peldalin.services.player.INTENT_TYPE";
    public static final String SERVICE_RMFON_INTENT_EXTRA_INT = "com.peldalin.services.player.INTENT_EXTRA_INT";
    private static final String SERVICE_PREFIX = "com.peldalin.services.player.";
    public static final int SERVICE_PLAY = 1000;
    public static final int SERVICE_STOP = 1001;
    public static final int SERVICE_BUFFERING = 1002;
    public static final int SERVICE_ERROR = 1003;
    public static final int SERVICE_PREPARE_STATION = 1004;
    public static final int SERVICE_UPDATE_PLAYLIST = 1005;
    public static final int SERVICE_NOINTERNET = 1010;
    public static final int SERVICE_NOPERMISSION = 1011;

    /**
     * _currentState only ever holds one of these three constants, and callers test it against them
     * directly.
     */
    public static final String SERVICE_STATUS_BUFFERING = "BUFFERING";
    public static final String SERVICE_STATUS_STOPPED = "STOPPED";
    public static final String SERVICE_STATUS_PLAYING = "PLAYING";

    //----------------------------------------------------------------------------------------
    // WAKELOCK
    private WifiManager _wifiManger;
    private PowerManager _powerManager;
    private PowerManager.WakeLock _wakeLock;
    private WifiManager.WifiLock _wifiLock;

    //----------------------------------------------------------------------------------------
    // PHONESTATE
    private TelephonyManager _telephonyManager;
    private PhoneStateListener _phoneSteteListener;

    //----------------------------------------------------------------------------------------
    // GEMIUS
    private Player _gemiusPlayer;
    /**
     * Station id of the last PLAY event, reused for the matching STOP event even if _station has
     * changed since.
     */
    private String _lastStationId;

    //----------------------------------------------------------------------------------------
    // PRIVATE PROPS & METHODS
    private AudioManager mAudioManager;
    private Station _station;
    private Playlist _playlist;
    private PlayerNotification _notification;
    private String _currentState;
    /**
     * _player is the one play drives, and _lastPlayer caches the latest factory product so the
     * same stream type reuses its object.
     */
    private AbstractPlayer _player;
    private AbstractPlayer _lastPlayer;
    private PlaylistThread _playlistThread;
    private PlaylistHandler _playlistHandler;
    private HeadsetStateReceiver _headsetReceiver;

    // BLUETOOTH
    private static final String AVRCP_META_CHANGED = "com.android.music.metachanged";
    private static final String AVRCP_PLAYSTATE_CHANGED = "com.android.music.playstatechanged";


    //----------------------------------------------------------------------------------------
    // CONSTRUCTORS & OVERRIDES
    @Override
    public void onCreate() {
        super.onCreate();
        setPhoneStateListener();
        _powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        _wifiManger = (WifiManager) getSystemService(WIFI_SERVICE);
        // Starts as STOPPED, so the first switch to PLAYING or BUFFERING counts as a change and
        // broadcasts.
        _currentState = SERVICE_STATUS_STOPPED;

        _station = RMFonApplication.getLastStation();
        _playlist = new Playlist(_station);

        IntentFilter receiverFilter = new IntentFilter(Intent.ACTION_HEADSET_PLUG);
        _headsetReceiver = new HeadsetStateReceiver();
        registerReceiver(_headsetReceiver, receiverFilter);
        _gemiusPlayer = new Player("RADIOPLAYER", "http://interia.hit.gemius.pl", "YOUR_GEMIUS_SCRIPT_ID", new PlayerData());
        _gemiusPlayer.setContext(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return new PlayerBinder();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The notification is created only here, so onStartCommand must run before any player
        // callback or playlist update, since those dereference _notification.
        if (_notification == null) {
            _notification = new PlayerNotification(this);
        }
        if (_station == null) {
            _station = RMFonApplication.getLastStation();
        }
        if (_playlist == null) {
            _playlist = new Playlist(_station);
        }
        // START_STICKY asks the system to recreate the service after it is killed and call this
        // again, possibly with a null intent; the intent is never read, and the null checks above
        // rebuild missing state.
        return START_STICKY;
    }

    // ---------------------------------------------------------------------------------------
    private int whichStreaming() {
        // Picks the Wi-Fi stream type preference on Wi-Fi and the cellular one otherwise; in
        // playerFactory and urlFromStation, 0 selects MP3 and any other value AAC.
        int which = 0;

        if (true == RmfInternetHelper.isWiFi(RMFonApplication.getContext())) {
            which = PreferencesHelper.getWiFiStreamType();
        } else {
            which = PreferencesHelper.getCellularStreamType();
        }

        return which;
    }

    // ---------------------------------------------------------------------------------------
    private AbstractPlayer playerFactory(int what) {
        AbstractPlayer p;

        // Type 0 builds or reuses an Mp3PlayerExo and sets the global STREAM_DELAY to -15, while
        // any other type uses an AacPlayerExo with 20. For example, 0 then 1 builds a new
        // AacPlayerExo that replaces the MP3 one in _lastPlayer, and 1 twice returns the same
        // object.
        if (what == 0) { // MP3
            Constants.STREAM_DELAY = -15;
            if (_lastPlayer instanceof Mp3PlayerExo) {
                p = _lastPlayer;
            } else {
                _lastPlayer = new Mp3PlayerExo(this);
                p = _lastPlayer;
            }
        } else {
            Constants.STREAM_DELAY = 20;
            if (_lastPlayer instanceof AacPlayerExo) {
                p = _lastPlayer;
            } else {
                _lastPlayer = new AacPlayerExo(this);
                p = _lastPlayer;
            }
        }

        return p;
    }

    // ---------------------------------------------------------------------------------------
    private String urlFromStation(int what) {
        String url = "";

        if (what == 0) { // MP3
            url = _station.getMp3Url();
        } else {
            url = _station.getAacUrl();
        }

        return url;
    }

    private boolean beforePlay() {
        boolean r = true;
        // Connectivity is checked first, so with no connection the result is always NOINTERNET;
        // NOPERMISSION is sent only when a connection exists, it is not Wi-Fi and the only-Wi-Fi
        // preference is set.
        if (false == RmfInternetHelper.isInternet(RMFonApplication.getContext())) {
            this.SendIntent(SERVICE_NOINTERNET);
            r = false;
        } else if (false == RmfInternetHelper.isWiFi(RMFonApplication.getContext()) && true == PreferencesHelper.getOnlyWiFi()) {
            this.SendIntent(SERVICE_NOPERMISSION);
            r = false;
        }
        return r;
    }

    //----------------------------------------------------------------------------------------
    // PLAYER SERVICE METHODS
    public void play(Station station) {
        // Order matters: on first use the updater is built with the previous _station, and
        // changeStation then points it at the new one.
        this.SendIntent(SERVICE_PREPARE_STATION);
        this.startPlaylistUpdater();
        _station = station;
        _playlistThread.changeStation(station);
        // stop(true) stops the old stream but keeps the playlist updater running; when the old
        // player held an engine it also fires onPlayerStop, so the state can pass through STOPPED
        // before the new stream reports.
        this.stop(true);


        // If the check fails, the old stream is already stopped and nothing new starts, but the
        // playlist updater keeps running.
        if (beforePlay()) {
            int which = whichStreaming();

            _player = this.playerFactory(which);
            _player.setPlayerCallback(this);

            RmfDiagnostic.Log("PLAY URL:" + this.urlFromStation(which), "RMFON");

            _player.play(this.urlFromStation(which));
            // The locks are taken as soon as play is requested, before the player reports PLAYING.
            this.preventSleep(true);

            PreferencesHelper.setLastPlayedStation(_station.getIntId());

            ProgramData pdata = new ProgramData();
            pdata.setDuration(-1);
            pdata.setProgramType(ProgramData.ProgramType.AUDIO);
            pdata.setTypology("4");
            pdata.setName(station.getName());
            pdata.addCustomParameter("BRN", "RMF ON");
            // Opens a Gemius program keyed by station id, with duration -1 and the audio type; the
            // PLAY event itself is sent later from setState when the player reports ready.
            _gemiusPlayer.newProgram(station.getId(), pdata);
        }
    }

    public void stop() {
        this.stop(false);
    }

    /**
     * With fromUser true the playlist updater stays alive, as play and the headset handler need;
     * false, reached through stop(), also ends it. The locks are released in both cases.
     */
    public void stop(boolean fromUser) {
        if (_player != null) {
            _player.stop();
        }

        if (!fromUser) {
            this.stopPlaylistUpdater();
        }

        this.preventSleep(false);
        this.afterStop();
    }

    private void afterStop() {
    }

    public boolean isPlaying() {
        // Any state other than STOPPED counts as playing, so BUFFERING does too.
        boolean playing = true;
        if (_currentState == SERVICE_STATUS_STOPPED) {
            playing = false;
        }
        return playing;
    }

    public boolean isBuffering() {
        return _currentState == SERVICE_STATUS_BUFFERING;
    }

    public boolean isStopped() {
        return !this.isPlaying();
    }

    public String getStatus() {
        return _currentState;
    }

    public Playlist getPlaylist() {
        return _playlist;
    }

    public Station getStaton() {
        return _station;
    }

    //----------------------------------------------------------------------------------------
    // BROADCAST METHODS
    private void SendIntent(int kind) {
        // Integer.MIN_VALUE marks no extra. For example, SendIntent(SERVICE_STOP) sends only kind
        // 1001, while SendIntent(kind, 5) would also put 5 under EXTRA_INT.
        SendIntent(kind, Integer.MIN_VALUE);
    }

    private void SendIntent(int kind, int extraInt) {
        Intent intent = new Intent(SERVICE_RMFON);
        intent.putExtra(SERVICE_RMFON_INTENT_TYPE, kind);

        if (extraInt != Integer.MIN_VALUE) {
            intent.putExtra(SERVICE_RMFON_INTENT_EXTRA_INT, extraInt);
        }

        sendBroadcast(intent);
    }

    //----------------------------------------------------------------------------------------
    // STATE
    private void setState(String state) {
        // A repeated report of the same state does nothing, so several BUFFERING callbacks in a
        // row broadcast SERVICE_BUFFERING only once.
        if (!_currentState.equalsIgnoreCase(state)) {
            _currentState = state;

            if (_currentState == SERVICE_STATUS_PLAYING) {
                SendIntent(SERVICE_PLAY);
                EventProgramData epd = new EventProgramData();
                epd.setAutoPlay(false);
                // Records the station for the later STOP event; PLAY and STOP both go to
                // _gemiusPlayer with position 0.
                _lastStationId = _station.getId();
                _gemiusPlayer.programEvent(_lastStationId, 0, Player.EventType.PLAY, epd);

                L.tag(TAG).showDivider(true).d("START EVENT: " + _lastStationId);
            } else if (_currentState == SERVICE_STATUS_STOPPED) {
                SendIntent(SERVICE_STOP);
                _gemiusPlayer.programEvent(_lastStationId, 0, Player.EventType.STOP, null);

                L.tag(TAG).showDivider(true).d("STOP EVENT: " + _lastStationId);
            } else if (_currentState == SERVICE_STATUS_BUFFERING) {
                SendIntent(SERVICE_BUFFERING);
            }
        }
    }

    //----------------------------------------------------------------------------------------
    // CALLBACKS FROM ABSTRACT PLAYER
    @Override
    public void onDestroy() {
        // No stream plays on after the service is gone.
        this.stop();
        this.stopPlaylistUpdater();
        this.preventSleep(false);
        this.unregisterReceiver(_headsetReceiver);
        // Pairs with listen in setPhoneStateListener.
        _telephonyManager.listen(_phoneSteteListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    public void onPlayerPlay() {
        _notification.setNotification(this._playlist);
        this.sendBluettothData();

        this.setState(SERVICE_STATUS_PLAYING);
    }

    @Override
    public void onPlayerStop() {
        this.setState(SERVICE_STATUS_STOPPED);
        // Any stop reported by the player, including the one that follows an error, removes the
        // notification and frees the locks.
        _notification.removeNotification();

        this.preventSleep(false);

    }

    @Override
    public void onPlayerBuffer() {
        this.setState(SERVICE_STATUS_BUFFERING);
    }

    @Override
    public void onPlayerError(String message, int what, int extra) {
        this.SendIntent(SERVICE_ERROR);

        // Every error is broadcast, but only CUSTOMERROR or MEDIAERROR with what 1 replays
        // _station. BasePlayerExo always reports errors that way, so each ExoPlayer error restarts
        // the station, and that player fires its stop callback only after this method returns.
        if ((message == "CUSTOMERROR" || message == "MEDIAERROR") && what == 1) {
            this.restartPlay();
        }
    }

    //----------------------------------------------------------------------------------------
    // RESTART & PHONE STATE
    private void restartPlay() {
        // The restart goes through play, so the connectivity and only-Wi-Fi checks run again and
        // can block it.
        this.play(_station);
    }

    public void setPhoneStateListener() {
        _telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        _phoneSteteListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    // A ringing phone and an active call both stop playback, including while
                    // buffering, through stop(), which also ends the playlist updater; the flag is
                    // set only if something was playing.
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (isPlaying()) {
                            stop();
                            _isPausedInCall = true;
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        // When the phone returns to idle, only what a call interrupted resumes, by
                        // replaying the current _station from the start.
                        if (_isPausedInCall) {
                            _isPausedInCall = false;
                            play(_station);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        _telephonyManager.listen(_phoneSteteListener, PhoneStateListener.LISTEN_CALL_STATE);
    }

    //----------------------------------------------------------------------------------------
    // MISC AND DIRTY PRIVATES
    public class PlayerBinder extends Binder {
        /**
         * Gives bound clients the running service so they can call its public methods directly.
         */
        public RadioPlayerService getService() {
            return RadioPlayerService.this;
        }
    }

    private class HeadsetStateReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            // The plug intent's state extra is 0 when unplugged; a missing extra falls back to 9
            // and so counts as plugged.
            int state = intent.getIntExtra("state", 9);
            onPlugUnplugHeadset(state > 0);
        }
    }

    //----------------------------------------------------------------------------------------
    // WAKELOCK METHODS
    private void preventSleep(boolean value) {
        // Both locks are created on first use and then reused: the partial wake lock keeps the CPU
        // running, and the full Wi-Fi lock keeps Wi-Fi active.
        if (_wakeLock == null) {
            _wakeLock = _powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.peldalin.rmfon.wake");
            _wakeLock.setReferenceCounted(true);
        }

        if (_wifiLock == null) {
            _wifiLock = _wifiManger.createWifiLock(WifiManager.WIFI_MODE_FULL, "com.peldalin.rmfon.wifi");
            _wakeLock.setReferenceCounted(true);
        }

        if (value) {
            _wakeLock.acquire();
            _wifiLock.acquire();
        } else {
            // Each release checks isHeld first, so calling preventSleep(false) with nothing held,
            // as stop and onPlayerStop both may, does nothing.
            if (_wakeLock.isHeld()) {
                _wakeLock.release();
            }
            if (_wifiLock.isHeld()) {
                _wifiLock.release();
            }
        }
    }

    //----------------------------------------------------------------------------------------
    // PLAYLIST UPDATER THREAD
    public void startPlaylistUpdater() {
        // Only one updater runs at a time, so a call while the thread exists is ignored; a new
        // thread takes the current _station and the shared _playlist.
        if (_playlistThread == null) {
            _playlistHandler = new PlaylistHandler(this);
            _playlistThread = new PlaylistThread(_station, _playlistHandler, _playlist);
            _playlistThread.Start();
        }
    }

    public void stopPlaylistUpdater() {
        if (_playlistThread != null) {
            // Dropping both references lets startPlaylistUpdater build a fresh thread and handler
            // next time.
            _playlistThread.Stop();
            _playlistThread = null;
            _playlistHandler = null;
        }
    }

    public void onUpdatePlaylist() {
        this.SendIntent(SERVICE_UPDATE_PLAYLIST);
        // The update is always broadcast, but the notification is refreshed only in the PLAYING
        // state, because playing but not buffering rules out both STOPPED and BUFFERING.
        if (this.isPlaying() && !this.isBuffering()) {
            _notification.setNotification(_playlist);
            this.sendBluettothData();
        }
    }

    //----------------------------------------------------------------------------------------
    // HEADSET METHODS
    private void onPlugUnplugHeadset(boolean plug) {
        // Only unplugging while playing or buffering stops playback, through stop(true), which
        // keeps the playlist updater running; plugging back in does not resume.
        if (!plug) {
            if (this.isPlaying()) {
                this.stop(true);
            }
        }
    }

    //----------------------------------------------------------------------------------------
    // TESTING
    private void updateWidgetsNoPlay() {
    }

    private void updateWidgets(Station station, PlaylistItem current) {
    }

    private void playFromWidget() {
    }

    private void stopFromWidget() {
    }

    // ---------------------------------------------------------------------------------------
    // BLUETOOTH
    private void sendBluettothData() {
    }


    private void testInitBluetooth() {
    }
}
