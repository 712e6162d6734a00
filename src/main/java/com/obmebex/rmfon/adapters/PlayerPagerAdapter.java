/*
 * Pages through stations with one PlayerPageFragment each. Every page gets its station's id plus a
 * category string that is the same for all pages of this adapter.
 */
package com.obmebex.rmfon.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.fragments.PlayerPageFragment;

import java.util.List;

public class PlayerPagerAdapter extends FragmentStatePagerAdapter {

    List<Station> _stations;
    String _category;

    public PlayerPagerAdapter(FragmentManager fm, List<Station> stations, String category) {
        super(fm);
        _stations = stations;
        _category = category;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new PlayerPageFragment();
        Bundle args = new Bundle();
        // Passes the station's id rather than its position, so the page names its station without
        // depending on the list's order.
        args.putInt("ARG_STATION", _stations.get(position).getId());
        args.putString("ARG_CATEGORY", _category);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() { return _stations.size(); }
}
