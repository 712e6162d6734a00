/*
 * Connects an EpisodeViewHolder's fields to the views in its row and later clears them. The
 * constructor looks up each view by id inside source and stores it on the target. unbind drops the
 * target and nulls every field, and it can succeed only once per binding.
 */
package com.obmebex.rmfon.ui.viewholders;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class EpisodeViewHolder_ViewBinding implements Unbinder {
  private EpisodeViewHolder target;

  public EpisodeViewHolder_ViewBinding(EpisodeViewHolder target, View source) {
    this.target = target;

    // Each lookup fails, with the quoted field name in its message, if the id is missing or the
    // view has another type.
    target._title = Utils.findRequiredViewAsType(source, R.id.episode_title, "field '_title'", TextView.class);
    target._titleReaded = Utils.findRequiredViewAsType(source, R.id.episode_title_read, "field '_titleReaded'", TextView.class);
    target._time = Utils.findRequiredViewAsType(source, R.id.episode_time, "field '_time'", TextView.class);
    target._date = Utils.findRequiredViewAsType(source, R.id.episode_date, "field '_date'", TextView.class);
    // _menu is declared as a plain View, so it is found without a type check.
    target._menu = Utils.findRequiredView(source, R.id.episode_menu, "field '_menu'");
    target._cover = Utils.findRequiredViewAsType(source, R.id.episode_cover, "field '_cover'", ImageView.class);
    target._downloadProgress = Utils.findRequiredViewAsType(source, R.id.episode_download_progress, "field '_downloadProgress'", ImageView.class);
    target._downloadDone = Utils.findRequiredViewAsType(source, R.id.episode_download_done, "field '_downloadDone'", ImageView.class);
  }

  @Override
  public void unbind() {
    EpisodeViewHolder target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._title = null;
    target._titleReaded = null;
    target._time = null;
    target._date = null;
    target._menu = null;
    target._cover = null;
    target._downloadProgress = null;
    target._downloadDone = null;
  }
}
