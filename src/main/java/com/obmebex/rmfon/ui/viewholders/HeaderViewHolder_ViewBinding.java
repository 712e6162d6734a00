/*
 * Links HeaderViewHolder's name and arrow fields to views found by id in the row, and unbind nulls
 * them again.
 */
package com.obmebex.rmfon.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class HeaderViewHolder_ViewBinding implements Unbinder {
  private HeaderViewHolder target;

  public HeaderViewHolder_ViewBinding(HeaderViewHolder target, View source) {
    this.target = target;

    // Each lookup fails, naming the field, if its view is missing or has the wrong type.
    target._name = Utils.findRequiredViewAsType(source, R.id.element_header_name, "field '_name'", TextView.class);
    target._goArrow = Utils.findRequiredViewAsType(source, R.id.element_header_go_arrow, "field '_goArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
    HeaderViewHolder target = this.target;
    // unbind works once; a second call throws, since target is null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._name = null;
    target._goArrow = null;
  }
}
