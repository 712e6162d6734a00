/*
 * Connects the category pager and tab layout of the categories layout to the fragment's fields on
 * ButterKnife.bind, and clears them on unbind.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.peldalin.R;

public class PodcastsCategoriesFragment_ViewBinding implements Unbinder {
  private PodcastsCategoriesFragment target;

  public PodcastsCategoriesFragment_ViewBinding(PodcastsCategoriesFragment target, View source) {
    this.target = target;

    // Both lookups throw if the id is missing or holds a different view type.
    target._pager = Utils.findRequiredViewAsType(source, R.id.categories_view_pager, "field '_pager'", ViewPager.class);
    target._tabs = Utils.findRequiredViewAsType(source, R.id.categories_tab_layout, "field '_tabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    PodcastsCategoriesFragment target = this.target;
    // target is cleared before the fields, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._pager = null;
    target._tabs = null;
  }
}
