/*
 * Assigns the news fragment's progress view and WebView from the inflated layout by ID when
 * ButterKnife binds the fragment. unbind clears both fields and the stored target, and a second
 * call throws.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class NewsPageFragment_ViewBinding implements Unbinder {
    private NewsPageFragment target;

    public NewsPageFragment_ViewBinding(NewsPageFragment target, View source) {
        this.target = target;

        // findRequiredView throws if the ID is not in the layout, and the message names the field.
        target._progress = Utils.findRequiredView(source, R.id.news_page_fragment_progres, "field '_progress'");
        target._webView = Utils.findRequiredViewAsType(source, R.id.news_page_fragment_web_view, "field '_webView'", WebView.class);
    }

    @Override
    public void unbind() {
        NewsPageFragment target = this.target;
        // A null target means unbind already ran, so calling it twice throws instead of failing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._progress = null;
        target._webView = null;
    }
}
