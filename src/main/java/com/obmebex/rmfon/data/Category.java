/*
 * Holds one station category: its fields as read from the data, plus a station list that starts
 * empty and is reached through getStations.
 */
package com.obmebex.rmfon.data;

import com.obmebex.rmfon.classes.IIdComparable;
import com.obmebex.rmfon.classes.PrilavelList;

import java.util.List;

/**
 * A station category of json/app.txt. ids lists its stations; StationsData fills the station
 * list from them.
 */
public class Category implements IIdComparable<String> {
    private String id;
    private String name;
    private List<Integer> ids;
    /**
     * Boxed, so it can be null; a caller that unboxes it must check for null first.
     */
    private Boolean mainPage;
    private String message;

    /**
     * getStations returns this list itself, so whatever is added to the result fills the category.
     */
    private PrilavelList<Station> _stations = new PrilavelList<>(20);

    @Override
    public String getId() {
        return id;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public Boolean getMainPage() {
        return mainPage;
    }

    public String getMessage() {
        return message;
    }

    public String getName() {
        return name;
    }

    public PrilavelList<Station> getStations() {
        return _stations;
    }
}
