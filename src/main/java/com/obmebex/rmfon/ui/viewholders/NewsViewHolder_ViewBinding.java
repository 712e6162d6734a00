/*
 * Links NewsViewHolder's title and image fields to views looked up by id in the row, and unbind
 * nulls both.
 */
package com.obmebex.rmfon.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class NewsViewHolder_ViewBinding implements Unbinder {
  private NewsViewHolder target;

  public NewsViewHolder_ViewBinding(NewsViewHolder target, View source) {
    this.target = target;

    target._title = Utils.findRequiredViewAsType(source, R.id.element_news_title, "field '_title'", TextView.class);
    target._image = Utils.findRequiredViewAsType(source, R.id.element_news_image, "field '_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The local copy lets target be cleared first; calling unbind again finds null and throws.
    NewsViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._image = null;
  }
}
