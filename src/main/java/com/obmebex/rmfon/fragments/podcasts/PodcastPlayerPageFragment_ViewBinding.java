/*
 * Wires PodcastPlayerPageFragment's view fields to views in the inflated layout and clears them
 * again; ButterKnife.bind(this, v) in the fragment creates this object. The constructor looks up
 * each id in source and casts the view to the field's type. A missing id or a wrong type makes
 * Utils throw instead of leaving the field null.
 */
package com.obmebex.rmfon.fragments.podcasts;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class PodcastPlayerPageFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; it is set to null by unbind, which is how a second unbind is detected.
   */
  private PodcastPlayerPageFragment target;

  public PodcastPlayerPageFragment_ViewBinding(PodcastPlayerPageFragment target,
      View source) {
    this.target = target;

    target._stationTitle = Utils.findRequiredViewAsType(source, R.id.player_page_station, "field '_stationTitle'", TextView.class);
    target._background = Utils.findRequiredViewAsType(source, R.id.player_page_background, "field '_background'", ImageView.class);
    target._cover = Utils.findRequiredViewAsType(source, R.id.player_cover_image, "field '_cover'", ImageView.class);
    // _coverProgress is declared as a plain View, so no type cast is needed.
    target._coverProgress = Utils.findRequiredView(source, R.id.player_cover_progress, "field '_coverProgress'");
    target._title = Utils.findRequiredViewAsType(source, R.id.player_page_title, "field '_title'", TextView.class);
    target._artist = Utils.findRequiredViewAsType(source, R.id.player_page_artist, "field '_artist'", TextView.class);
    target._playStop = Utils.findRequiredViewAsType(source, R.id.player_page_play_button, "field '_playStop'", ImageView.class);
    target._forwardImage = Utils.findRequiredViewAsType(source, R.id.player_page_forward_button, "field '_forwardImage'", ImageView.class);
    target._rewindButton = Utils.findRequiredViewAsType(source, R.id.player_rewind_button, "field '_rewindButton'", ImageView.class);
    target._sleepTime = Utils.findRequiredViewAsType(source, R.id.player_page_sleep_time, "field '_sleepTime'", TextView.class);
    target._firstTime = Utils.findRequiredViewAsType(source, R.id.player_first_time, "field '_firstTime'", TextView.class);
    target._secondTime = Utils.findRequiredViewAsType(source, R.id.player_second_time, "field '_secondTime'", TextView.class);
    target._seekBar = Utils.findRequiredViewAsType(source, R.id.player_seek_bar, "field '_seekBar'", SeekBar.class);
  }

  @Override
  public void unbind() {
    PodcastPlayerPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._stationTitle = null;
    target._background = null;
    target._cover = null;
    target._coverProgress = null;
    target._title = null;
    target._artist = null;
    target._playStop = null;
    target._forwardImage = null;
    target._rewindButton = null;
    target._sleepTime = null;
    target._firstTime = null;
    target._secondTime = null;
    target._seekBar = null;
  }
}
