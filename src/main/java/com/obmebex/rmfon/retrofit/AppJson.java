/*
 * Top-level shape of the app JSON: station list, category list and shared config.
 */
package com.obmebex.rmfon.retrofit;

import com.obmebex.rmfon.data.Category;
import com.obmebex.rmfon.data.Station;

import java.util.List;

public class AppJson {
    public List<Station> stations;

    public List<Category> categories;

    public AppConfig config;
}
