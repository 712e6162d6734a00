/*
 * Fills NewsListFragment's recycler and progress fields by looking up their required ids in the
 * inflated layout; unbind sets both back to null and throws IllegalStateException if the bindings
 * were already cleared.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class NewsListFragment_ViewBinding implements Unbinder {
  private NewsListFragment target;

  public NewsListFragment_ViewBinding(NewsListFragment target, View source) {
    this.target = target;

    target._recycler = Utils.findRequiredViewAsType(source, R.id.news_list_recycler, "field '_recycler'", RecyclerView.class);
    target._progress = Utils.findRequiredView(source, R.id.news_list_progress, "field '_progress'");
  }

  @Override
  public void unbind() {
    NewsListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._recycler = null;
    target._progress = null;
  }
}
