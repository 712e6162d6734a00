/*
 * Shows and controls the sleep timer through the navigation activity. Tapping one of six items
 * sets a timer of 5 to 60 minutes, and turning the switch off sends -1. updateTimer reads the
 * remaining count back and sets the switch, the enabled state of the items and the counter text.
 * It runs when the view is created, if the service is already connected, and on each
 * SleepTimerCountdownEvent delivered on the main thread. It also runs when the player service
 * connects.
 */
package com.obmebex.rmfon.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.events.PlayerServiceConnectedEvent;
import com.obmebex.rmfon.events.SleepTimerCountdownEvent;
import com.obmebex.rmfon.helpers.FirebaseHelper;
import com.peldalin.R;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SleepTimerFragment extends BaseRmfonFragment implements CompoundButton.OnCheckedChangeListener, View.OnClickListener {

    private static final String TAG = "SleepTimerFragment";

    @BindView(R.id.sleep_timer_switch)
    Switch _switch;

    @BindView(R.id.sleep_5)
    View _item5;
    @BindView(R.id.sleep_10)
    View _item10;
    @BindView(R.id.sleep_15)
    View _item15;
    @BindView(R.id.sleep_20)
    View _item20;
    @BindView(R.id.sleep_30)
    View _item30;
    @BindView(R.id.sleep_60)
    View _item60;

    @BindView(R.id.sleep_text1)
    View _text1;
    @BindView(R.id.sleep_off_text)
    View _textOff;

    @BindView(R.id.sleepLayout)
    ViewGroup _sleepLayout;

    @BindView(R.id.sleep_counter)
    TextView _counter;

    public static SleepTimerFragment newInstance() {
        return new SleepTimerFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _gemiusName = "Wy\u0142\u0105cznik czasowy";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sleeptimer, container, false);

        ButterKnife.bind(this, view);

        // If the service is not yet connected, this first refresh is skipped;
        // onPlayerServiceConnected does it later.
        if(_navigationActivity.isConnecntToService()) {
            updateTimer();
        }

        _item5.setOnClickListener(this);
        _item10.setOnClickListener(this);
        _item15.setOnClickListener(this);
        _item20.setOnClickListener(this);
        _item30.setOnClickListener(this);
        _item60.setOnClickListener(this);

        // The listener is attached only after the first updateTimer, so that call's setChecked
        // does not reach onCheckedChanged.
        _switch.setOnCheckedChangeListener(this);

        return view;
    }

    /**
     * Later calls do reach onCheckedChanged when setChecked changes the switch state. Turning it
     * off there also sends -1 to the activity.
     */
    private void updateTimer() {
        try {
            int counter = _navigationActivity.getSleepTimerCounter();
            if(counter > -1) {
                _switch.setChecked(true);
                setEnabled(true);
                // The raw counter is shown one higher, and the Polish word form is chosen from the
                // shown number. A raw 0 shows "1 minuta", a raw 2 shows "3 minuty", and a raw 9
                // shows "10 minut".
                counter+=1;

                String minStr = "minut";
                if(counter == 1) {
                    minStr = "minuta";
                }
                else if(counter < 5) {
                    minStr = "minuty";
                }
                String text = String.valueOf(counter) + " " + minStr;

                _counter.setText(text);
            }
            else {
                // A negative counter means the timer is off.
                _switch.setChecked(false);
                setEnabled(false);
                _counter.setText("");
            }
        } catch (Exception ex) {
            // Any exception from reading the counter or updating the views is only printed, so the
            // views keep their previous state.
            ex.printStackTrace();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSleepTimerTick(SleepTimerCountdownEvent event) {
        updateTimer();
    }

    /**
     * Enables or greys out the layout, the six interval items and both labels together.
     */
    private void setEnabled(boolean enabled) {

        _sleepLayout.setEnabled(enabled);
        _item5.setEnabled(enabled);
        _item10.setEnabled(enabled);
        _item15.setEnabled(enabled);
        _item20.setEnabled(enabled);
        _item30.setEnabled(enabled);
        _item60.setEnabled(enabled);

        _text1.setEnabled(enabled);
        _textOff.setEnabled(enabled);

        // Each call with true sends a Firebase event. This includes every refresh from updateTimer
        // while a timer is running.
        if (enabled) {
            FirebaseHelper.sendEvent(getActivity().getApplication(), "SLEEPTIMER", "SET", "Włączono wyłącznik czasowy");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // Turning the switch on does not start a timer; it only enables the items, and a timer
        // starts when one of them is tapped.
        if (!isChecked) {
            _navigationActivity.setSleepTimer(-1);
        }
        setEnabled(isChecked);
    }

    @Override
    public void onClick(View v) {
        // Views are matched by identity against the bound items; a click from any other view is
        // ignored.
        if (_item5 == v) {
            setTimer(5);
        } else if (_item10 == v) {
            setTimer(10);
        } else if (_item15 == v) {
            setTimer(15);
        } else if (_item20 == v) {
            setTimer(20);
        } else if (_item30 == v) {
            setTimer(30);
        } else if (_item60 == v) {
            setTimer(60);
        }
    }

    /**
     * The minutes are passed to the activity unchanged. The shown countdown comes back through
     * updateTimer, not from here.
     */
    private void setTimer(int interval) {

        _navigationActivity.setSleepTimer(interval);
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Covers the case where the view was created before the service connected, so the first
     * refresh was skipped.
     */
    @Override
    public void onPlayerServiceConnected(PlayerServiceConnectedEvent e) {
        super.onPlayerServiceConnected(e);
        updateTimer();
    }
}
