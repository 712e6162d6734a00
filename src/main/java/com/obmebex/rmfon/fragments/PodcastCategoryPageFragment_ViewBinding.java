package com.obmebex.rmfon.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

/**
 * Binds the category page's recycler, progress view and message text into the fragment's fields by
 * view id, and unbind clears them, throwing if called a second time.
 */
public class PodcastCategoryPageFragment_ViewBinding implements Unbinder {
  private PodcastCategoryPageFragment target;

  public PodcastCategoryPageFragment_ViewBinding(PodcastCategoryPageFragment target, View source) {
    this.target = target;

    target._recycler = Utils.findRequiredViewAsType(source, R.id.category_page_recycler, "field '_recycler'", RecyclerView.class);
    // The progress view is bound as a plain View, since the fragment only changes its visibility.
    target._progress = Utils.findRequiredView(source, R.id.category_page_progress, "field '_progress'");
    target._message = Utils.findRequiredViewAsType(source, R.id.category_page_message, "field '_message'", TextView.class);
  }

  @Override
  public void unbind() {
    PodcastCategoryPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._recycler = null;
    target._progress = null;
    target._message = null;
  }
}
