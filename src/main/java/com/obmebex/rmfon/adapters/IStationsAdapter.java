/*
 * Lets callers redraw one station's row by id and read the adapter's stations.
 */
package com.obmebex.rmfon.adapters;

import com.obmebex.rmfon.data.Station;

import java.util.List;

public interface IStationsAdapter {
    void notifyUpdateStation(int id);

    List<Station> getStationsInAdapter();
}
