/*
 * Pages through the category list, building one CategoryPageFragment per entry and titling each
 * tab with that category's name.
 */
package com.obmebex.rmfon.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.obmebex.rmfon.data.Category;
import com.obmebex.rmfon.fragments.CategoryPageFragment;

import java.util.List;

public class CategoriesPagerAdapter extends FragmentStatePagerAdapter {

    List<Category> _categories;

    public CategoriesPagerAdapter(FragmentManager fm, List<Category> categoryList) {
        super(fm);
        _categories = categoryList;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call. It receives only the page index under
        // ARG_CATEGORY, not the Category itself, so it gets the same index that getPageTitle uses
        // to pick the name.
        Fragment fragment = new CategoryPageFragment();
        Bundle args = new Bundle();
        args.putInt("ARG_CATEGORY", position);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public int getCount() { return _categories.size(); }

    @Override
    public CharSequence getPageTitle(int position) {

        Category category = _categories.get(position);

        return category.getName();
    }
}
