package com.obmebex.rmfon.data;

import androidx.room.Ignore;

/**
 * Playback state shared by stations and podcast episodes. isPlaying is stored with an episode in
 * Room; isPaused is not. isPlaying is package-private, so the Parcel wrappers of subclasses in
 * other packages reach it through MediaObject$$PackageHelper.
 */
public class MediaObject {

    @Ignore
    public boolean isPaused;

    boolean isPlaying;

    public MediaObject() {
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }
}
