/*
 * Gson fills the single podcasts list from the key of that name, and getPodcasts returns that list
 * itself, or null when the key is absent.
 */
package com.obmebex.rmfon.retrofit.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The shape of json/podcasts-app.txt.
 */
public class Podcasts {

    @SerializedName("podcasts")
    @Expose
    private List<Podcast> podcasts;

    public List<Podcast> getPodcasts() {
        return podcasts;
    }
}
