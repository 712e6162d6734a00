/*
 * Room queries over the episodes table: insert, update or delete one row, list every row, the
 * recently listened or the downloaded ones, or fetch one row by guid or by download reference.
 */
package com.obmebex.rmfon.room;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.obmebex.rmfon.retrofit.model.Episode;

import java.util.List;

/**
 * The locally kept state of podcast episodes (listening, position, downloads).
 */
@Dao
public interface EpisodesDao {

    @Insert
    void insert(Episode episodes);

    @Delete
    void delete(Episode episodes);

    @Update
    void update(Episode episodes);

    @Query("SELECT * FROM episodes")
    List<Episode> getAllEpisodes();

    /**
     * At most 20 rows, newest whenListened first.
     */
    @Query("SELECT * FROM episodes WHERE listened = 1 order by whenListened desc limit 20")
    List<Episode> getLastListenedEpisodes();

    @Query("SELECT * FROM episodes WHERE downloaded = 1 order by downloadTimestamp desc")
    List<Episode> geDownloadedEpisodes();

    @Query("SELECT * FROM episodes WHERE guid = :id")
    Episode getById(String id);

    /**
     * Finds the row with this download reference; null when none has it.
     */
    @Query("SELECT * FROM episodes WHERE downloadManagerRef = :reference")
    Episode getByDownloadManagerReference(long reference);
}
