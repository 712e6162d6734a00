/*
 * Fills MainActivity's four view fields from a root view, and unbind clears them. Each id matches
 * the @BindView annotation on the field it fills.
 */
package com.obmebex.rmfon.activities;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.obmebex.rmfon.ui.views.BarsView;
import com.peldalin.R;

/**
 * Binds the toolbar, its play/stop bars and the banner views. A missing view throws while binding.
 */
public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target) {
    // Without a root, views are searched in the whole window, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    // The view's class is checked as well, so the play/stop view must be a BarsView.
    target._playerButton = Utils.findRequiredViewAsType(source, R.id.toolbar_play_stop, "field '_playerButton'", BarsView.class);
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.main_toolbar, "field '_toolbar'", Toolbar.class);
    target._bannerLayout = Utils.findRequiredViewAsType(source, R.id.main_banner_layout, "field '_bannerLayout'", ViewGroup.class);
    target._bannerView = Utils.findRequiredViewAsType(source, R.id.main_banner, "field '_bannerView'", AdManagerAdView.class);
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be freed while the activity object lives on.
    target._playerButton = null;
    target._toolbar = null;
    target._bannerLayout = null;
    target._bannerView = null;
  }
}
