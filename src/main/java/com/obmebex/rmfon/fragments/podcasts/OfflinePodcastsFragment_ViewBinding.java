/*
 * Looks up the offline podcasts fragment's episode recycler and progress view by id and assigns
 * them to the fragment's fields. unbind clears both fields again.
 */
package com.obmebex.rmfon.fragments.podcasts;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class OfflinePodcastsFragment_ViewBinding implements Unbinder {
  private OfflinePodcastsFragment target;

  public OfflinePodcastsFragment_ViewBinding(OfflinePodcastsFragment target, View source) {
    this.target = target;

    target._recycler = Utils.findRequiredViewAsType(source, R.id.episodes_list_recycler, "field '_recycler'", RecyclerView.class);
    target._progress = Utils.findRequiredView(source, R.id.episodes_list_progress, "field '_progress'");
  }

  @Override
  public void unbind() {
    OfflinePodcastsFragment target = this.target;
    // Unbinding twice throws here, since the first unbind already nulled the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._recycler = null;
    target._progress = null;
  }
}
