/*
 * Holds one radio station's data: numeric id, display name, mp3 and aac stream bases, a news flag,
 * default art, search text, a preroll zone id and the track currently attached to it. Identity
 * rests on the id alone, because equals and hashCode both use it, so two stations with the same id
 * but different names are equal. The flagged getMp3 and getAac overloads derive a variant stream
 * name by appending a suffix to the stored base.
 */
package com.obmebex.rmfon.data;

import com.obmebex.rmfon.classes.IIdComparable;
import com.obmebex.rmfon.ui.interfaces.IRecyclerElement;

public class Station extends MediaObject implements IIdComparable<Integer>, IRecyclerElement {
    private int id;
    private String name;
    private String mp3;
    private boolean news;
    private String aac;
    private String defaultart;
    private String search;

    private String preroll_zone_id;

    /**
     * No constructor fills this, so it stays null until set_currentTrack is called.
     */
    private Track _currentTrack;

    /**
     * With newsVariant set, "_f" is appended to the mp3 base; a null base gives "null_f".
     */
    public String getMp3(boolean newsVariant){
        return newsVariant ? (mp3 + "_f") : mp3;
    }

    public String getAac(boolean newsVariant) {
        // With newsVariant set, "F" is appended to the aac base, so "abc" becomes "abcF"; a null
        // base gives "nullF".
        return newsVariant ? (aac + "F"): aac;
    }

    public Station() {
    }

    public Station(int id, String name, String mp3, String aac) {
        this.id = id;
        this.name = name;
        this.mp3 = mp3;
        this.aac = aac;
    }

    @Override
    public String toString() {
        return getName();
    }

    @Override
    public int hashCode() {
        // The id itself is the hash, which matches equals, so two stations share a hash code only
        // when their ids are equal.
        return id;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj instanceof Station) {
            Station station = (Station) obj;
            // getId boxes the int, so this compares Integer values with equals rather than by
            // reference.
            return station.getId().equals(getId());
        }
        return false;
    }

    @Override
    public Integer getId() {
        return id;
    }

    public String getAac() {
        return aac;
    }

    public String getDefaultart() {
        return defaultart;
    }

    public String getMp3() {
        return mp3;
    }

    public String getName() {
        return name;
    }

    public boolean getNews() {
        return news;
    }

    public String getPreroll_zone_id() {
        return preroll_zone_id;
    }

    public String getSearch() {
        return search;
    }

    /**
     * Returns the same name as getName and toString.
     */
    public String getTitle() {
        return name;
    }

    public Track get_currentTrack() {
        return _currentTrack;
    }

    public void setAac(String aac) {
        this.aac = aac;
    }

    public void setDefaultart(String defaultart) {
        this.defaultart = defaultart;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMp3(String mp3) {
        this.mp3 = mp3;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNews(boolean news) {
        this.news = news;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public void set_currentTrack(Track _currentTrack) {
        this._currentTrack = _currentTrack;
    }
}
