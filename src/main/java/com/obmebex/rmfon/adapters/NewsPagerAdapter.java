/*
 * Pages through a list of news items, giving each page a NewsPageFragment built around that item.
 */
package com.obmebex.rmfon.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obmebex.rmfon.data.News;
import com.obmebex.rmfon.fragments.NewsPageFragment;

import java.util.List;

import org.parceler.Parcels;

public class NewsPagerAdapter extends FragmentStatePagerAdapter {

    List<News> _newses;

    public NewsPagerAdapter(FragmentManager fm, List<News> newses) {
        super(fm);
        _newses = newses;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = new NewsPageFragment();

        Bundle bundle = new Bundle();
        // The News object is wrapped with Parceler under the key "news" so it can travel in the
        // argument Bundle, which is kept with the fragment's saved state.
        bundle.putParcelable("news", Parcels.wrap(_newses.get(position)));
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public int getCount() { return _newses.size(); }
}
