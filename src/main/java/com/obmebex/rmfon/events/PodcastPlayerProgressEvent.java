/*
 * Reports an episode with a position and a length, set once and read through getters.
 */
package com.obmebex.rmfon.events;

import com.obmebex.rmfon.retrofit.model.Episode;

public class PodcastPlayerProgressEvent {
    private Episode _episode;
    private int _length;
    private int _position;

    /**
     * The constructor takes position before length, while the fields are listed the other way
     * round, so callers must pass the arguments in this order.
     */
    public PodcastPlayerProgressEvent(Episode episode, int position, int length) {
        this._episode = episode;
        this._length = length;
        this._position = position;
    }

    public Episode get_episode() {
        return _episode;
    }

    public int get_length() {
        return _length;
    }

    public int get_position() {
        return _position;
    }
}
