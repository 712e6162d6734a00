/*
 * Fills SplashActivity's logo, progress and version fields from a root view, and unbind clears all
 * three.
 */
package com.obmebex.rmfon.activities;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

/**
 * Binds the splash logo, progress and version views. A missing view throws while binding.
 */
public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // _logo and _progress are bound as plain View; only _version is checked to be a TextView.
    target._logo = Utils.findRequiredView(source, R.id.splash_logo, "field '_logo'");
    target._progress = Utils.findRequiredView(source, R.id.splash_progress, "field '_progress'");
    target._version = Utils.findRequiredViewAsType(source, R.id.splash_version, "field '_version'", TextView.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._logo = null;
    target._progress = null;
    target._version = null;
  }
}
