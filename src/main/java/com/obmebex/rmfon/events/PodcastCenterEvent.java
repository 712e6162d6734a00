/*
 * Pairs an EventCategory with a payload typed only as Object, so receivers must check the
 * payload's runtime type before casting it.
 */
package com.obmebex.rmfon.events;

public class PodcastCenterEvent {

    EventCategory _category;
    Object _podcastOrEpisode;


    public PodcastCenterEvent(EventCategory category, Object podcastOrEpisode) {
        this._category = category;
        this._podcastOrEpisode = podcastOrEpisode;
    }

    public EventCategory getCategory() {
        return _category;
    }

    public Object getPodcastOrEpisode() {
        return _podcastOrEpisode;
    }

    /**
     * Kinds of change the event can report. The trailing comma after REMOVED is legal Java and
     * adds no constant.
     */
    public enum EventCategory {
        SUBSCRIBED, LISTENED, END, DOWNLOADED, START_DOWNLOAD, REMOVED, 

    }

}
