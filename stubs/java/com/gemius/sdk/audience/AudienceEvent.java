// Stand-in for the Gemius SDK (not served): an audience event that is logged with android.util.Log instead of sent.
package com.gemius.sdk.audience;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public class AudienceEvent extends BaseEvent {

    private static final String TAG = "Gemius";

    private String _scriptIdentifier;
    private EventType _eventType;
    private final Map<String, String> _extraParameters = new LinkedHashMap<>();

    public AudienceEvent(Context context) {
    }

    public void setScriptIdentifier(String scriptIdentifier) {
        _scriptIdentifier = scriptIdentifier;
    }

    public void setEventType(EventType eventType) {
        _eventType = eventType;
    }

    public void addExtraParameter(String key, String value) {
        _extraParameters.put(key, value);
    }

    /**
     * Unlike the Gemius SDK, which sends the event to the hit collector, this stub only logs it.
     */
    public void sendEvent() {
        String script = (_scriptIdentifier != null) ? _scriptIdentifier : AudienceConfig.getSingleton().getScriptIdentifier();
        Log.d(TAG, "event " + _eventType + " script " + script + " host "
                + AudienceConfig.getSingleton().getHitCollectorHost() + " " + _extraParameters);
    }
}
