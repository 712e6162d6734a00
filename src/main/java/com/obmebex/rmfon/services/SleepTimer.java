package com.obmebex.rmfon.services;

import android.os.CountDownTimer;

import com.obmebex.rmfon.events.SleepTimerCountdownEvent;

import org.greenrobot.eventbus.EventBus;

public class SleepTimer {

    RadioService _service;
    CountDownTimer _timer;
    /**
     * -1 means no timer is running; otherwise it counts whole minutes left.
     */
    int _counter = -1;

    public SleepTimer(RadioService service) {
        _service = service;
    }

    public void setTimer(int minutes) {
        if(_timer != null) {
            dissmissTimer();
        }

        // For example, 5 minutes gives 300 000 ms.
        long millis = 1000L * 60 * minutes;
        long msecondsInSecond = 1000;
        long inSecondOneSecondIsLess = 500;

        _counter = minutes;
        // Tick period is 60 000 − 500 = 59 500 ms, half a second under a minute, so each decrement
        // lands just before a minute boundary; the extra tick half a second before the end keeps
        // the last minute (0), since -1 would read as "no timer" and cancel it.
        _timer = new CountDownTimer(millis, (msecondsInSecond * 60) - inSecondOneSecondIsLess) {
            @Override
            public void onTick(long millisUntilFinished) {
                _counter = Math.max(0, _counter - 1);
                EventBus.getDefault().post(new SleepTimerCountdownEvent(_counter));
            }

            @Override
            public void onFinish() {
                // Back to -1 before stopping, so listeners see the idle value.
                _counter = -1;
                EventBus.getDefault().post(new SleepTimerCountdownEvent(_counter));
                _service.stop();
            }
        }.start();


    }

    public void dissmissTimer() {
        if(_timer != null) {
            _timer.cancel();
            _timer = null;
        }
        _counter = -1;
    }

    public int getCurretnCounter() {
        return _counter;
    }
}
