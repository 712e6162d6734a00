/*
 * Binds the activity's banner container and ad view fields to views found by id under the source
 * view. unbind clears both fields and drops the target, so each binding can be unbound only once.
 */
package com.peldalin.activites;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.peldalin.R;

/**
 * Copies views from the layout into the activity's fields by id.
 */
public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType throws when the id is missing or the view has another type, and
    // the quoted field name goes into that error.
    target._bannerLayout = Utils.findRequiredViewAsType(source, R.id.main_activity_banner_layout, "field '_bannerLayout'", ViewGroup.class);
    target._bottomBanner = Utils.findRequiredViewAsType(source, R.id.main_activity_banner, "field '_bottomBanner'", PublisherAdView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target._bannerLayout = null;
    target._bottomBanner = null;

    this.target = null;
  }
}
