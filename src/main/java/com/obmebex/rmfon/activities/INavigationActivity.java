/*
 * Fragments reach screen changes and the radio player only through these calls. MainActivity
 * implements them: screen calls become tagged fragments, and player calls go to its
 * PlayerConnector.
 */
package com.obmebex.rmfon.activities;

import com.obmebex.rmfon.data.MediaObject;
import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.exceptions.RmfOnException;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;
import com.obmebex.rmfon.services.RadioService;

/**
 * What the fragments ask of their host activity: navigation between screens and control of the
 * player service.
 */
public interface INavigationActivity {

    /**
     * In MainActivity the station is looked up by id at once, while the play call waits until the
     * player service is connected.
     */
    void playStation(int stationId, String category);

    void playStation(int stationId, String category, boolean fadeId);

    void showPlayer(String categoryName, int stationId, boolean startPlay);

    void showPlayer(int categoryIndex, int stationId, boolean startPlay);

    void showPlayerFromAlarm(int stationId);

    void showSleepTimer();

    void setSleepTimer(int minuts);

    /**
     * MainActivity reads the counter from the connector, which may throw RmfOnException.
     */
    int getSleepTimerCounter() throws RmfOnException;

    void showBanner();

    void hideBanner();

    /**
     * MainActivity turns the category name into an index of the station data before the screen
     * opens.
     */
    void showCategory(String categoryName);

    void showPodcastsCategory(String tag);

    void showPodcastEpisodes(Podcast podcast);

    void stopStation();

    void showNewsList();

    void showNews(News news);

    void showEpisodeMenu(String podcastId, String episodeId);

    void showPodcastPlayer(String podcastId, String episodeId, boolean playWhenReady);

    void pausePodcast();

    /**
     * Unlike getPlayerState and getPlayerObject, this call and the others without a throws clause
     * declare no checked exception.
     */
    boolean isPlaying();

    RadioService.PlayerState getPlayerState() throws RmfOnException;

    MediaObject getPlayerObject() throws RmfOnException;

    void playPodcastEpisode(Podcast podcast, Episode episode, int position);

    /**
     * Fragments can check this before calling getPlayerState or getPlayerObject, both of which can
     * throw RmfOnException.
     */
    boolean isConnecntToService();

    void seek(int seconds);

    Podcast getCurrentPodcast();
}
