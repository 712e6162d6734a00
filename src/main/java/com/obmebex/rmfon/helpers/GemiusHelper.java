/*
 * Reports a partial page view to the Gemius audience SDK. The name of the viewed screen is sent as
 * the extra parameter "VIEW".
 */
package com.obmebex.rmfon.helpers;

import android.content.Context;

import com.gemius.sdk.audience.AudienceEvent;
import com.gemius.sdk.audience.BaseEvent;

public class GemiusHelper
{
    public static final String TRAFFIC_IDENTIFIER = "YOUR_GEMIUS_TRAFFIC_IDENTIFIER";
    public static final String STREAM_IDENTIFIER = "YOUR_GEMIUS_STREAM_IDENTIFIER";
    public static final String SERVER_HOST = "http://interia.hit.gemius.pl";

    public static void sendPageViewEvent(Context context, String view)
    {
        // A new event is built on each call and sent straight away, so nothing is kept between
        // views.
        AudienceEvent pageevent = new AudienceEvent(context);
        pageevent.setScriptIdentifier(TRAFFIC_IDENTIFIER);
        pageevent.setEventType(BaseEvent.EventType.PARTIAL_PAGEVIEW);
        pageevent.addExtraParameter("VIEW", view);
        pageevent.sendEvent();
    }
}
