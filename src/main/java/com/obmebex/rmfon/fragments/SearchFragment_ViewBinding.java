/*
 * Binds the search fragment's recycler list and text field from an inflated layout, and clears
 * them on unbind. Each lookup is required, so a missing id or a wrongly typed view throws when
 * binding, not later.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class SearchFragment_ViewBinding implements Unbinder {
    private SearchFragment target;

    public SearchFragment_ViewBinding(SearchFragment target, View source) {
        this.target = target;

        target._recycler = Utils.findRequiredViewAsType(source, R.id.search_recycler, "field '_recycler'", RecyclerView.class);
        target._text = Utils.findRequiredViewAsType(source, R.id.search_text, "field '_text'", EditText.class);
    }

    @Override
    public void unbind() {
        SearchFragment target = this.target;
        // A second unbind throws, because the first one nulls target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._recycler = null;
        target._text = null;
    }
}
