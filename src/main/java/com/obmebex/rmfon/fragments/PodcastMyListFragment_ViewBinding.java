/*
 * Connects the three views of the episode list layout to the fragment's fields when
 * ButterKnife.bind runs in onCreateView, and clears them again on unbind.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class PodcastMyListFragment_ViewBinding implements Unbinder {
  private PodcastMyListFragment target;

  public PodcastMyListFragment_ViewBinding(PodcastMyListFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or holds the wrong view type, naming the field in
    // the message.
    target._recycler = Utils.findRequiredViewAsType(source, R.id.episodes_list_recycler, "field '_recycler'", RecyclerView.class);
    target._progress = Utils.findRequiredView(source, R.id.episodes_list_progress, "field '_progress'");
    target._message = Utils.findRequiredViewAsType(source, R.id.page_message, "field '_message'", TextView.class);
  }

  @Override
  public void unbind() {
    PodcastMyListFragment target = this.target;
    // Clearing target first makes a second unbind fail instead of silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._recycler = null;
    target._progress = null;
    target._message = null;
  }
}
