/*
 * Carries one int counter, stored by the constructor and returned by getCounter.
 */
package com.obmebex.rmfon.events;

public class SleepTimerCountdownEvent {
    private int _counter;

    public SleepTimerCountdownEvent(int counter) {
        this._counter = counter;
    }

    public int getCounter() {
        return _counter;
    }
}
