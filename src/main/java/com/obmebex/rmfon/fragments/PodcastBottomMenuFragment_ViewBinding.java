package com.obmebex.rmfon.fragments;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

/**
 * Binds the six TextViews of the episode bottom sheet into the fragment's fields by view id, and
 * unbind clears them again.
 */
public class PodcastBottomMenuFragment_ViewBinding implements Unbinder {
  private PodcastBottomMenuFragment target;

  public PodcastBottomMenuFragment_ViewBinding(PodcastBottomMenuFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is missing or the view has
    // another type.
    target._description = Utils.findRequiredViewAsType(source, R.id.episode_menu_description, "field '_description'", TextView.class);
    target._title = Utils.findRequiredViewAsType(source, R.id.episode_menu_title, "field '_title'", TextView.class);
    target._mark = Utils.findRequiredViewAsType(source, R.id.episode_menu_mark, "field '_mark'", TextView.class);
    target._download = Utils.findRequiredViewAsType(source, R.id.episode_menu_download, "field '_download'", TextView.class);
    target._play = Utils.findRequiredViewAsType(source, R.id.episode_menu_play, "field '_play'", TextView.class);
    target._subscribe = Utils.findRequiredViewAsType(source, R.id.episode_menu_subscribe, "field '_subscribe'", TextView.class);
  }

  @Override
  public void unbind() {
    PodcastBottomMenuFragment target = this.target;
    // unbind works once: a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields marks the binding as spent.
    this.target = null;

    target._description = null;
    target._title = null;
    target._mark = null;
    target._download = null;
    target._play = null;
    target._subscribe = null;
  }
}
