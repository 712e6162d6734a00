/*
 * Feeds a pager with one PodcastPlayerPageFragment per episode. Each page gets the podcast id and
 * its episode's id as arguments and loads its content from them.
 */
package com.obmebex.rmfon.adapters.podcasts;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obmebex.rmfon.fragments.podcasts.PodcastPlayerPageFragment;
import com.obmebex.rmfon.retrofit.model.Podcast;

/**
 * One player page per episode of the podcast, in the podcast's episode order.
 */
public class PodcastsPlayerPagerAdapter extends FragmentStatePagerAdapter {

    Podcast _podcast;

    public PodcastsPlayerPagerAdapter(FragmentManager fm, Podcast podcast) {
        super(fm);
        _podcast = podcast;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment for each call. The state adapter saves and restores the state of pages it
        // destroys.
        Fragment fragment = new PodcastPlayerPageFragment();
        Bundle args = new Bundle();
        args.putString("ARG_PODCAST", _podcast.getId());
        args.putString("ARG_EPISODE", _podcast.getEpisodes().get(position).getId());
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() { return _podcast.getEpisodes().size(); }
}
