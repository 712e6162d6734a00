/*
 * Sets the fragment's _pager from the inflated view when constructed and clears it on unbind.
 * unbind may run once only; a second call throws IllegalStateException.
 */
package com.obmebex.rmfon.fragments.podcasts;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

/**
 * Binds the episode pager. If the layout lacks it, binding throws.
 */
public class PodcastsPlayerFragment_ViewBinding implements Unbinder {
  private PodcastsPlayerFragment target;

  public PodcastsPlayerFragment_ViewBinding(PodcastsPlayerFragment target, View source) {
    this.target = target;

    // The quoted text names the field in the error raised when the view is missing or of another
    // type.
    target._pager = Utils.findRequiredViewAsType(source, R.id.player_view_pager, "field '_pager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    PodcastsPlayerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._pager = null;
  }
}
