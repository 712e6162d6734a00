/*
 * Binds NewsFragment's pager field from the inflated layout by its required id and clears it on
 * unbind, which throws IllegalStateException if called a second time.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class NewsFragment_ViewBinding implements Unbinder {
  private NewsFragment target;

  public NewsFragment_ViewBinding(NewsFragment target, View source) {
    this.target = target;

    target._pager = Utils.findRequiredViewAsType(source, R.id.news_view_pager, "field '_pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    NewsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._pager = null;
  }
}
