/*
 * Remembers in memory which track and station pairs have been voted on, checked by linear search.
 * Each addVote appends a pair, so duplicates are kept.
 */
package com.obmebex.rmfon.datacenter;

import android.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class VotedCenter {
    private List<Pair<Long, Integer>> _values;

    public VotedCenter() {
        _values = new ArrayList<>();
    }

    public void addVote(long trackId, int stationId) {
        _values.add(new Pair<>(trackId, stationId));
    }

    public boolean chekcVote(long trackId, int stationId) {
        return _values.stream().
                filter(x -> x.first == trackId && x.second == stationId).
                findFirst().orElse(null) != null;
    }
}
