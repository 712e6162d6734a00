/*
 * Callback that receives a PodcastsCenter through its single method.
 */
package com.obmebex.rmfon.datacenter;

public interface IOfflinePodcastCenterCallback {
    void offlinePodcastCenter(PodcastsCenter podcastsCenter);
}
