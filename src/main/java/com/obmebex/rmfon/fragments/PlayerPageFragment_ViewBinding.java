/*
 * Binds the fragment's view fields for ButterKnife. ButterKnife.bind(this, view) in onCreateView
 * resolves to this class by its name. The constructor looks up each id in the inflated root and
 * assigns the view to the matching fragment field. unbind sets all of those fields back to null.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;
import com.willy.ratingbar.ScaleRatingBar;

public class PlayerPageFragment_ViewBinding implements Unbinder {
  private PlayerPageFragment target;

  /**
   * Each lookup throws when its id is missing from the layout or has the wrong view type. The
   * quoted field name is used in the error message. _coverProgress and _momentLayoutLine use
   * findRequiredView without a cast because those fields are declared as plain View.
   */
  public PlayerPageFragment_ViewBinding(PlayerPageFragment target, View source) {
    this.target = target;

    target._stationTitle = Utils.findRequiredViewAsType(source, R.id.player_page_station, "field '_stationTitle'", TextView.class);
    target._background = Utils.findRequiredViewAsType(source, R.id.player_page_background, "field '_background'", ImageView.class);
    target._cover = Utils.findRequiredViewAsType(source, R.id.player_cover_image, "field '_cover'", ImageView.class);
    target._coverProgress = Utils.findRequiredView(source, R.id.player_cover_progress, "field '_coverProgress'");
    target._title = Utils.findRequiredViewAsType(source, R.id.player_page_title, "field '_title'", TextView.class);
    target._artist = Utils.findRequiredViewAsType(source, R.id.player_page_artist, "field '_artist'", TextView.class);
    target._momentArtist = Utils.findRequiredViewAsType(source, R.id.player_page_moment_artist, "field '_momentArtist'", TextView.class);
    target._momentTitle = Utils.findRequiredViewAsType(source, R.id.player_page_moment_title, "field '_momentTitle'", TextView.class);
    target._nextArtist = Utils.findRequiredViewAsType(source, R.id.player_page_next_artist, "field '_nextArtist'", TextView.class);
    target._nextTitle = Utils.findRequiredViewAsType(source, R.id.player_page_next_title, "field '_nextTitle'", TextView.class);
    target._playStop = Utils.findRequiredViewAsType(source, R.id.player_page_play_button, "field '_playStop'", ImageView.class);
    target._favoritiesImage = Utils.findRequiredViewAsType(source, R.id.player_page_forward_button, "field '_favoritiesImage'", ImageView.class);
    target._newsSleepButton = Utils.findRequiredViewAsType(source, R.id.player_rewind_button, "field '_newsSleepButton'", ImageView.class);
    target._momentLayout = Utils.findRequiredViewAsType(source, R.id.player_moment_layout, "field '_momentLayout'", ViewGroup.class);
    target._momentLayout2 = Utils.findRequiredViewAsType(source, R.id.player_moment2_layout, "field '_momentLayout2'", ViewGroup.class);
    target._momentLayoutLine = Utils.findRequiredView(source, R.id.player_moment_line, "field '_momentLayoutLine'");
    target._sleepTime = Utils.findRequiredViewAsType(source, R.id.player_page_sleep_time, "field '_sleepTime'", TextView.class);
    target._ratingBar = Utils.findRequiredViewAsType(source, R.id.player_page_rating, "field '_ratingBar'", ScaleRatingBar.class);
  }

  /**
   * The target is cleared first, so a second call throws instead of clearing twice. After this
   * call, any code in the fragment that touches these views would hit null fields.
   */
  @Override
  public void unbind() {
    PlayerPageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._stationTitle = null;
    target._background = null;
    target._cover = null;
    target._coverProgress = null;
    target._title = null;
    target._artist = null;
    target._momentArtist = null;
    target._momentTitle = null;
    target._nextArtist = null;
    target._nextTitle = null;
    target._playStop = null;
    target._favoritiesImage = null;
    target._newsSleepButton = null;
    target._momentLayout = null;
    target._momentLayout2 = null;
    target._momentLayoutLine = null;
    target._sleepTime = null;
    target._ratingBar = null;
  }
}
