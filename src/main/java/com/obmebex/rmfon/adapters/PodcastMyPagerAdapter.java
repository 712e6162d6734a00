/*
 * Pages through a list of podcasts with one PodcastMyListFragment each, titling each tab with the
 * podcast's title.
 */
package com.obmebex.rmfon.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obmebex.rmfon.fragments.PodcastMyListFragment;
import com.obmebex.rmfon.retrofit.model.Podcast;

import java.util.List;

import org.parceler.Parcels;

public class PodcastMyPagerAdapter extends FragmentStatePagerAdapter {

    List<Podcast> _list;

    public PodcastMyPagerAdapter(FragmentManager fm, List<Podcast> list) {
        super(fm);
        _list = list;
    }

    @Override
    public Fragment getItem(int position) {
        Podcast podcast = _list.get(position);

        Fragment fragment = new PodcastMyListFragment();
        Bundle bundle = new Bundle();
        // The whole Podcast is wrapped with Parceler under ARG_PODCAST, so the page receives the
        // object itself rather than an id or index to look up.
        bundle.putParcelable("ARG_PODCAST", Parcels.wrap(podcast));
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() { return _list.size(); }

    @Override
    public CharSequence getPageTitle(int position) {

        Podcast podcast = _list.get(position);

        return podcast.getTitle();
    }
}
