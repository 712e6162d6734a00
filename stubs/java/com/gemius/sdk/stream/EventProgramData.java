// Stand-in for the Gemius SDK (not served): data of one stream event, kept for the log.
package com.gemius.sdk.stream;

public class EventProgramData {

    private boolean _autoPlay;

    public void setAutoPlay(boolean autoPlay) {
        _autoPlay = autoPlay;
    }

    @Override
    public String toString() {
        return "EventProgramData(autoPlay=" + _autoPlay + ")";
    }
}
