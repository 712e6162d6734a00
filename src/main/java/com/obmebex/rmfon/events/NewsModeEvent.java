/*
 * Carries one boolean mode, delivered to BaseRmfonFragment.onNewsModeChange on the main thread.
 */
package com.obmebex.rmfon.events;

public class NewsModeEvent {
    private boolean _mode;

    public NewsModeEvent(boolean mode) {
        this._mode = mode;
    }

    public boolean getMode() {
        return _mode;
    }
}
