/*
 * Connects the pager and tab layout of the my podcasts layout to the fragment's fields on
 * ButterKnife.bind and clears them on unbind.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.peldalin.R;

public class PodcastsMyFragment_ViewBinding implements Unbinder {
  private PodcastsMyFragment target;

  public PodcastsMyFragment_ViewBinding(PodcastsMyFragment target, View source) {
    this.target = target;

    // A missing id or wrong view type makes the lookup throw, naming the field.
    target._pager = Utils.findRequiredViewAsType(source, R.id.categories_view_pager, "field '_pager'", ViewPager.class);
    target._tabs = Utils.findRequiredViewAsType(source, R.id.categories_tab_layout, "field '_tabs'", TabLayout.class);
  }

  @Override
  public void unbind() {
    PodcastsMyFragment target = this.target;
    // Clearing target first means a repeated unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._pager = null;
    target._tabs = null;
  }
}
