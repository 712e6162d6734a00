/*
 * Screen shown when an alarm fires. On creation it either asks the host navigation activity to
 * play the station from its arguments or, with no connection, plays a bundled sound through a
 * local MediaPlayer. Its view wakes the device and shows over the lock screen. Two buttons decide
 * what follows: close stops whichever source was started and ends the task, and continue hands the
 * station to the activity's player screen. Whether _mediaPlayer is null records which of the two
 * sources is in use.
 */
package com.obmebex.rmfon.fragments;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.helpers.InternetHelper;
import com.peldalin.R;

public class AlarmRingingFragment extends BaseRmfonFragment
        implements View.OnClickListener, MediaPlayer.OnPreparedListener {
    private static final String TAG = "AlarmRingingFragment";
    MediaPlayer _mediaPlayer;
    @BindView(R.id.alarm_ringing_continue)
    View _continue;
    @BindView(R.id.alarm_ringing_close)
    View _close;
    private int _stationId;

    public AlarmRingingFragment() {
        // Required empty public constructor
    }

    public static AlarmRingingFragment newInstance() {
        return new AlarmRingingFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An empty name makes the base class skip page-view and screen-view analytics for this
        // screen.
        _gemiusName = "";
        // The station id comes from ARG_STATION and defaults to 5. getArguments() must not be
        // null, so an arguments bundle has to be set before onCreate runs.
        _stationId = getArguments().getInt("ARG_STATION", 5);
        if (InternetHelper.isInternet()) {
            _navigationActivity.playStation(_stationId, "wszystkie-stacje", true);
        } else {
            // MediaPlayer.create returns a player that is already prepared, so start can be called
            // at once.
            _mediaPlayer = MediaPlayer.create(getContextByVersion(), R.raw.budzik);
            _mediaPlayer.start();
        }
    }

    public void onPrepared(MediaPlayer player) {
        _mediaPlayer.start();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_alarm_ringing, container, false);
        ButterKnife.bind(this, view);
        _close.setOnClickListener(this);
        _continue.setOnClickListener(this);
        // Needs an attached activity, because it changes that activity's window.
        unlockScreen();
        return view;
    }

    @Override
    public void onClick(View v) {
        if (_close == v) {
            // A non-null player means the offline sound is playing. Otherwise the station was
            // started through the activity and has to be stopped there.
            if (_mediaPlayer != null) {
                _mediaPlayer.stop();
                _mediaPlayer.release();
            } else {
                _navigationActivity.stopStation();
            }
            // finishAndRemoveTask closes the activity and also drops its task from the recent-apps
            // list.
            getActivity().finishAndRemoveTask();
        } else if (_continue == v) {
            _navigationActivity.showPlayerFromAlarm(_stationId);
        }
    }

    @Override
    protected boolean onNoInternet() {
        return false;
    }

    /**
     * These flags let the alarm appear over the lock screen, dismiss the keyguard, wake the
     * display and keep it on.
     */
    private void unlockScreen() {
        Window window = this.getActivity().getWindow();
        // dismiss keyguard
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        // show when locked
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // turn screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        // keep screen on
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    private void lockScreen() {
        Window window = this.getActivity().getWindow();
        // Clears only the turn-on and keep-on flags. The show-when-locked and dismiss-keyguard
        // flags set in unlockScreen stay on the window.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * The bundled sound ends with this screen, however it is left.
     */
    @Override
    public void onDestroy() {
        lockScreen();
        if (_mediaPlayer != null)
            _mediaPlayer.release();
        super.onDestroy();
    }
}
