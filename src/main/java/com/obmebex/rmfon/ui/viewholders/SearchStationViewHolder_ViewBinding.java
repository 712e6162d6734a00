/*
 * Links SearchStationViewHolder's name, artist, title and image fields to views found by id in the
 * search row, and clears them on unbind. The constructor must receive the row that the holder
 * wraps, because each id is searched inside source.
 */
package com.obmebex.rmfon.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class SearchStationViewHolder_ViewBinding implements Unbinder {
  private SearchStationViewHolder target;

  public SearchStationViewHolder_ViewBinding(SearchStationViewHolder target, View source) {
    this.target = target;

    // Every lookup is required: a missing id or a view of another type fails with the quoted field
    // name.
    target._name = Utils.findRequiredViewAsType(source, R.id.element_search_station_name, "field '_name'", TextView.class);
    target._artist = Utils.findRequiredViewAsType(source, R.id.element_search_station_artist, "field '_artist'", TextView.class);
    target._title = Utils.findRequiredViewAsType(source, R.id.element_search_station_title, "field '_title'", TextView.class);
    target._image = Utils.findRequiredViewAsType(source, R.id.element_search_station_image, "field '_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    SearchStationViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._name = null;
    target._artist = null;
    target._title = null;
    target._image = null;
  }
}
