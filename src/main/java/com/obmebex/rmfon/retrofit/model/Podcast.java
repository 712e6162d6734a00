/*
 * Holds one podcast as Gson reads it from the server and as Room keeps it in the podcasts table.
 * Gson fills the annotated fields by their serialized names. Room stores the fields that are not
 * @Ignore, keyed by id. The four-argument constructor makes an entry with a title, subscription
 * flag, empty-list message and id, keeping episodes as an empty list.
 */
package com.obmebex.rmfon.retrofit.model;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obmebex.rmfon.ui.interfaces.IRecyclerElement;

import org.parceler.Parcel;

import java.util.ArrayList;
import java.util.List;

/**
 * A podcast of json/podcasts-app.txt, also used for the user's own lists (new, recently listened,
 * downloaded). The `podcasts` table keeps the subscription state; categories, episodes and message
 * are not stored. Fields are package-private because Podcast$$Parcelable reads and writes them.
 */
@Parcel
@Entity(tableName = "podcasts")
public class Podcast implements IRecyclerElement {

    /**
     * The Room key, required non-null for every row.
     */
    @PrimaryKey
    @NonNull
    @SerializedName("id")
    @Expose
    String id;

    @SerializedName("title")
    @Expose
    String title;

    @SerializedName("img")
    @Expose
    String img;

    @SerializedName("description")
    @Expose
    String description;

    @Ignore
    @SerializedName("categories")
    @Expose
    List<String> categories;

    /**
     * Starts as an empty list, so a podcast made by either constructor can be searched by
     * getEpisodeById before any episodes are added.
     */
    @Ignore
    @SerializedName("episodes")
    @Expose
    List<Episode> episodes = new ArrayList<>();

    /**
     * Both are Room columns; subscriptionDate stays 0 until a caller sets it.
     */
    boolean subscribed;
    long subscriptionDate;

    /**
     * Text shown when the list has no episodes.
     */
    @Ignore
    public String message;

    public Podcast() {
    }

    /**
     * Room builds rows with the no-arg constructor and the fields, not with this one.
     */
    @Ignore
    public Podcast(String title, boolean subscribed, String message, String id) {
        this.title = title;
        this.subscribed = subscribed;
        this.message = message;
        this.id = id;
    }

    /**
     * Null when no episode has this id.
     */
    public Episode getEpisodeById(String id) {
        // Linear search comparing each episode's id with equals; the first match wins.
        for (Episode episode : episodes) {
            if (episode.getId().equals(id)) {
                return episode;
            }
        }
        return null;
    }

    public List<String> getCategories() {
        return categories;
    }

    public String getDescription() {
        return description;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public String getId() {
        return id;
    }

    public String getImg() {
        return img;
    }

    public long getSubscriptionDate() {
        return subscriptionDate;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setSubscriptionDate(long subscriptionDate) {
        this.subscriptionDate = subscriptionDate;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
