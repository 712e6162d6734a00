/*
 * Looks up the news fragment's progress view and WebView by id in an inflated layout and assigns
 * them to the fragment's fields; unbind clears both fields again.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class SingleNewsFragment_ViewBinding implements Unbinder {
  private SingleNewsFragment target;

  public SingleNewsFragment_ViewBinding(SingleNewsFragment target, View source) {
    this.target = target;

    target._progress = Utils.findRequiredView(source, R.id.news_page_fragment_progres, "field '_progress'");
    target._webView = Utils.findRequiredViewAsType(source, R.id.news_page_fragment_web_view, "field '_webView'", WebView.class);
  }

  @Override
  public void unbind() {
    SingleNewsFragment target = this.target;
    // The target is nulled on the first unbind, so a second call reaches this check and throws
    // instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._progress = null;
    target._webView = null;
  }
}
