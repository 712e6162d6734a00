/*
 * Receives data center results: the stations list or its failure, podcasts, the main playing track
 * text, and a news list.
 */
package com.obmebex.rmfon.datacenter;

import com.obmebex.rmfon.classes.PrilavelList;
import com.obmebex.rmfon.data.News;

public interface IDataCenterCallback {

    void resultStationsList(final StationsData stationsData);

    void errorStationsList();

    void resultPodcasts(final PodcastsCenter podcastsData);

    void resultPlayingMain(final String track);

    void resultNewses(final PrilavelList<News> newses);

}
