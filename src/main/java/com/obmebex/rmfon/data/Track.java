/*
 * Models one playlist entry that Gson fills from the JSON keys named in SerializedName, with
 * helpers for covers, rating and lookup by order. The cover getters choose among a big cover, a
 * small cover and fallbacks. getCoverWithDefault adds AppConfig defaults and fixed URLs, so its
 * result is never empty. Equality depends on the timestamp alone.
 */
package com.obmebex.rmfon.data;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.obmebex.rmfon.helpers.ConvertsHelper;
import com.obmebex.rmfon.retrofit.AppConfig;

import java.util.List;

public class Track {
    @SerializedName("trackId")
    long _trackId;
    @SerializedName("title")
    String _title;
    @SerializedName("author")
    public String _artist;
    @SerializedName("order")
    int _order;
    @SerializedName("coverUrl")
    String _smallCover;
    @SerializedName("coverBigUrl")
    String _bigCover;
    @SerializedName("authorUrl")
    String _artistImage;
    @SerializedName("recordTitle")
    String _album;
    @SerializedName("uptime")
    int _uptime;
    @SerializedName("votes")
    long _votes;
    @SerializedName("points")
    long _points;

    public boolean voted;
    /**
     * No setter exists here; equals compares only this field.
     */
    long timestamp;

    public Track(String title, String artist, String smallCover, String bigCover, String artistImage) {
        this._title = title;
        this._artist = artist;
        this._smallCover = smallCover;
        this._bigCover = bigCover;
        this._artistImage = artistImage;
    }

    public String get_title() {
        return ConvertsHelper.fromHtml(_title);
    }

    public String get_artist() {
        return ConvertsHelper.fromHtml(_artist);
    }

    public String get_bigCover() {
        if (_bigCover == null) {
            return null;
        }
        // Swaps a 272_272 size token for 512_512 in the URL; a URL without the token comes back
        // unchanged.
        return _bigCover.replace("272_272", "512_512");
    }

    public String get_mediumCover() {
        // Returns the raw big cover without the size swap done in get_bigCover, and falls back to
        // the small cover when it is empty.
        if (!TextUtils.isEmpty(_bigCover)) {
            return _bigCover;
        } else {
            return get_smallCover();
        }
    }

    @Override
    public String toString() {
        return _artist + " " + _title;
    }

    public boolean needUpdate(Track track) {
        // Only decoded titles are compared, so a different artist with the same title means no
        // update.
        return !track.get_title().equals(this.get_title());
    }

    public String getCover()
    {
        if (!TextUtils.isEmpty(this.get_bigCover())) {
            return this.get_bigCover();
        } else {
            return this.get_smallCover();
        }
    }

    @Override
    public boolean equals(Object o) {
        // Two tracks with different titles but the same timestamp are equal.
        return o instanceof Track && ((Track) o).timestamp == this.timestamp;
    }

    /**
     * Linear scan that returns the first track with the given order, or null if none matches;
     * PlaylistWatcher asks for order 0 as the current track.
     */
    public static Track getByOrder(int order, List<Track> tracks) {
        for (Track track : tracks) {
            if (track._order == order) {
                return track;
            }
        }
        return null;
    }

    public static String getCoverWithDefault(Track track, AppConfig appConfig, int id, boolean offline){
        return getCoverWithDefault(track, appConfig, id, false, offline);
    }

    /**
     * When offline, only the small cover is used; otherwise a thumb takes get_mediumCover and full
     * size takes getCover. If that pick is empty and a config exists, the default cover is used,
     * or the news default when the artist contains FAKTY on station 5, or FAKTY RMF FM on any
     * station. A null track gets a fixed pixel image URL, and a result that is still empty gets a
     * fixed cover URL.
     */
    public static String getCoverWithDefault(Track track, AppConfig appConfig, int id, boolean isThumb, boolean offline){
        String result;
        if(track != null) {
            if(offline) {
                result = track.get_smallCover();
            } else {
                result = isThumb ? track.get_mediumCover() : track.getCover();
            }
            if (TextUtils.isEmpty(result) && null != appConfig) {
                result = appConfig.getDefaultCover();
                if (id == 5 && track.get_artist().contains("FAKTY")) {
                    result = appConfig.getDefaultNews();
                } else if (track.get_artist().contains("FAKTY RMF FM")) {
                    result = appConfig.getDefaultNews();
                }
            }
        } else {
            result = "https://www.1x1px.me/FF4D00-0.8.png";
        }
        if(TextUtils.isEmpty(result)) {
            result = "http://www.radio.example/img/z/p1-512.jpg";
        }
        return result;
    }

    public float getRaring() {
        if (this._votes == 0){
            return 0;
        }
        // points / (votes * 5) * 5 reduces to points / votes, so 40 points over 10 votes gives
        // 4.0; the zero-vote check above prevents dividing by zero.
        return this._points / (_votes * 5f) * 5;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String get_album() {
        return _album;
    }

    public String get_artistImage() {
        return _artistImage;
    }

    public long get_points() {
        return _points;
    }

    public String get_smallCover() {
        return _smallCover;
    }

    public long get_trackId() {
        return _trackId;
    }

    public int get_uptime() {
        return _uptime;
    }

    public long get_votes() {
        return _votes;
    }

    public void set_points(long val){
        _points = val;
    }

    public void set_votes(long val){
        _votes = val;
    }
}
