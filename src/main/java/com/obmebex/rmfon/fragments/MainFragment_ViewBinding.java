/*
 * Fills MainFragment's progress and recycler fields from the inflated layout by id, and unbind
 * clears both; calling unbind twice throws IllegalStateException.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class MainFragment_ViewBinding implements Unbinder {
  private MainFragment target;

  public MainFragment_ViewBinding(MainFragment target, View source) {
    this.target = target;

    // Lookups are required, so a layout missing either id fails here rather than later.
    target._recycler = Utils.findRequiredViewAsType(source, R.id.main_recycler, "field '_recycler'", RecyclerView.class);
    target._progress = Utils.findRequiredView(source, R.id.main_progress, "field '_progress'");
  }

  @Override
  public void unbind() {
    MainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._recycler = null;
    target._progress = null;
  }
}
