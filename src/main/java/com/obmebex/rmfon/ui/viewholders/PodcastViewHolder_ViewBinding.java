/*
 * Links PodcastViewHolder's name and image fields to row views by id and clears them on unbind.
 * _stationId is a plain int field and takes no part in the binding.
 */
package com.obmebex.rmfon.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class PodcastViewHolder_ViewBinding implements Unbinder {
  private PodcastViewHolder target;

  public PodcastViewHolder_ViewBinding(PodcastViewHolder target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type fails here, with the quoted field name.
    target._name = Utils.findRequiredViewAsType(source, R.id.element_podcast_name, "field '_name'", TextView.class);
    target._image = Utils.findRequiredViewAsType(source, R.id.element_podcast_image, "field '_image'", ImageView.class);
  }

  @Override
  public void unbind() {
    PodcastViewHolder target = this.target;
    // A second unbind throws, because the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._name = null;
    target._image = null;
  }
}
