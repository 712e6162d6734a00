/*
 * Pages through podcast categories with one PodcastCategoryPageFragment per entry, using each
 * category's name as the tab title.
 */
package com.obmebex.rmfon.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obmebex.rmfon.data.PodcastCategory;
import com.obmebex.rmfon.fragments.PodcastCategoryPageFragment;

import java.util.List;

public class PodcastCategoriesPagerAdapter extends FragmentStatePagerAdapter {

    List<PodcastCategory> _categories;

    public PodcastCategoriesPagerAdapter(FragmentManager fm, List<PodcastCategory> categoryList) {
        super(fm);
        _categories = categoryList;
    }

    @Override
    public Fragment getItem(int position) {
        PodcastCategory category = _categories.get(position);

        Fragment fragment = new PodcastCategoryPageFragment();
        Bundle args = new Bundle();
        // Each page gets both the category name and its index in the list. The name under
        // ARG_CATEGORY is the same text getPageTitle shows on the tab.
        args.putString("ARG_CATEGORY", category.getName());
        args.putInt("ARG_PODCAST_CATEGORY", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() { return  _categories.size(); }

    @Override
    public CharSequence getPageTitle(int position) {

        PodcastCategory category = _categories.get(position);

        return category.getName();
    }
}
