/*
 * Connects CategoryPageFragment's three view fields to views found by id in the inflated layout,
 * and unbind sets them back to null; a second unbind throws IllegalStateException because the
 * target is already released.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class CategoryPageFragment_ViewBinding implements Unbinder {
  private CategoryPageFragment target;

  public CategoryPageFragment_ViewBinding(CategoryPageFragment target, View source) {
    this.target = target;

    // Each lookup is required, so a layout missing one of these ids fails here, with the quoted
    // field description in the error.
    target._recycler = Utils.findRequiredViewAsType(source, R.id.category_page_recycler, "field '_recycler'", RecyclerView.class);
    target._progress = Utils.findRequiredView(source, R.id.category_page_progress, "field '_progress'");
    target._message = Utils.findRequiredViewAsType(source, R.id.category_page_message, "field '_message'", TextView.class);
  }

  @Override
  public void unbind() {
    CategoryPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._recycler = null;
    target._progress = null;
    target._message = null;
  }
}
