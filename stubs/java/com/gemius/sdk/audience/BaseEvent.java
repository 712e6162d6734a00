// Stand-in for the Gemius SDK (not served): the event types callers use.
package com.gemius.sdk.audience;

public abstract class BaseEvent {

    public enum EventType {
        PARTIAL_PAGEVIEW
    }
}
