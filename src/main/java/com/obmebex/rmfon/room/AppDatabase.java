/*
 * Hands out one Room database file named podcasts-database, built on the first getInstance call,
 * together with its episode and podcast DAOs.
 */
package com.obmebex.rmfon.room;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.retrofit.model.Podcast;

/**
 * The app's Room database: episode state and podcast subscriptions. One instance per process.
 */
@Database(entities = {Episode.class, Podcast.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static final String DATABASE_NAME = "podcasts-database";
    private static AppDatabase _instance;

    public abstract EpisodesDao episodesDao();

    public abstract PodcastDao podcastDao();

    // synchronized so two threads calling at once cannot build two instances. The application
    // context keeps the singleton from holding on to an Activity.
    public static synchronized AppDatabase getInstance(Context context) {
        if (_instance == null) {
            _instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DATABASE_NAME)
                    .build();
        }
        return _instance;
    }
}
