/*
 * Links StationViewHolder's name, artist, title and image fields to views found by id in the
 * station row. unbind clears them so the holder no longer refers to those views.
 */
package com.obmebex.rmfon.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class StationViewHolder_ViewBinding implements Unbinder {
  private StationViewHolder target;

  public StationViewHolder_ViewBinding(StationViewHolder target, View source) {
    this.target = target;

    // Each required lookup fails with the quoted field name when the id is absent or the view has
    // another type.
    target._name = Utils.findRequiredViewAsType(source, R.id.element_station_name, "field '_name'", TextView.class);
    target._artist = Utils.findRequiredViewAsType(source, R.id.element_station_artist, "field '_artist'", TextView.class);
    target._title = Utils.findRequiredViewAsType(source, R.id.element_station_title, "field '_title'", TextView.class);
    target._image = Utils.findRequiredViewAsType(source, R.id.element_station_image, "field '_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    StationViewHolder target = this.target;
    // Throws on a repeated unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._name = null;
    target._artist = null;
    target._title = null;
    target._image = null;
  }
}
