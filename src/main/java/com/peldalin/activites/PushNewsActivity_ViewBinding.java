/*
 * Binds the three PushNewsActivity view fields by id from a source view, and clears them again on
 * unbind. The constructor uses required lookups, which throw an exception naming the field when a
 * view is missing or has the wrong type. unbind nulls the fields and the stored target, so a
 * second unbind throws IllegalStateException.
 */
package com.peldalin.activites;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class PushNewsActivity_ViewBinding<T extends PushNewsActivity> implements Unbinder {
  protected T target;

  @UiThread
  public PushNewsActivity_ViewBinding(T target, View source) {
    this.target = target;

    target._progress = Utils.findRequiredViewAsType(source, R.id.push_news_progress, "field '_progress'", ProgressBar.class);
    target._webView = Utils.findRequiredViewAsType(source, R.id.push_news_webwiev, "field '_webView'", WebView.class);
    target._close = Utils.findRequiredView(source, R.id.push_news_close, "field '_close'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target._progress = null;
    target._webView = null;
    target._close = null;

    this.target = null;
  }
}
