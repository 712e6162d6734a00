/*
 * Contract for the playback service: playing a station (optionally fading in) or a podcast episode
 * from a position, pausing, seeking, stopping, setting volume and a sleep timer in minutes, and
 * querying player state, current media, track, podcast and playlist.
 */
package com.obmebex.rmfon.services;

import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;

import java.util.List;

public interface IRadioService {

    void play(Station station, String param);
    void play(Station station, String param, boolean fadeIn);
    void play(Podcast podcast, Episode episode, int currentPosition);
    void stop();
    void pause();
    void seek(int position);
    void setVolume(float volume);
    boolean isPlaying();
    RadioService.PlayerState getPlayerState();
    MediaObject getCurrentMediaObject();
    int getCurrentSleepTimer();
    void setSleepTimer(int minutes);
    void killService();
    void setOfflineMode();
    Track getCurrentTrack();
    Podcast getCurrentPodcast();
    List<Track> getCurrentPlaylist();
    void checkIfClean();
}
