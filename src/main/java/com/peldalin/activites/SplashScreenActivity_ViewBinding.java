/*
 * Binds the activity's version text field to the view found by id under the source view. unbind
 * sets it back to null and drops the target.
 */
package com.peldalin.activites;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

/**
 * Copies views from the layout into the activity's fields by id.
 */
public class SplashScreenActivity_ViewBinding<T extends SplashScreenActivity> implements Unbinder {
  protected T target;

  @UiThread
  public SplashScreenActivity_ViewBinding(T target, View source) {
    this.target = target;

    target._version = Utils.findRequiredViewAsType(source, R.id.splash_version, "field '_version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target._version = null;

    this.target = null;
  }
}
