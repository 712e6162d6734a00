/*
 * Room queries over the podcasts table: every row or only those with subscribed = 1, one row by
 * id, and insert or update of a single podcast.
 */
package com.obmebex.rmfon.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.obmebex.rmfon.retrofit.model.Podcast;

import java.util.List;

/**
 * The subscription state of podcasts.
 */
@Dao
public interface PodcastDao {

    @Query("SELECT * FROM podcasts WHERE subscribed = 1")
    List<Podcast> getAllSubscribedPodcasts();

    @Query("SELECT * FROM podcasts")
    List<Podcast> getAllPodcasts();

    @Query("SELECT * FROM podcasts WHERE id = :id")
    Podcast getById(String id);

    @Insert
    void insert(Podcast podcast);

    @Update
    void update(Podcast podcast);
}
