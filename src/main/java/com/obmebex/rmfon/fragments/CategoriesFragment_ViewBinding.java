/*
 * Binds CategoriesFragment's ViewPager and TabLayout fields and checks each view's class. Unbind
 * sets both fields to null, so the fragment keeps no views afterwards. A missing id or wrong type
 * throws at bind time, and unbinding twice throws IllegalStateException.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.peldalin.R;

public class CategoriesFragment_ViewBinding implements Unbinder {
    private CategoriesFragment target;

    public CategoriesFragment_ViewBinding(CategoriesFragment target, View source) {
        this.target = target;

        target._pager = Utils.findRequiredViewAsType(source, R.id.categories_view_pager, "field '_pager'", ViewPager.class);
        target._tabs = Utils.findRequiredViewAsType(source, R.id.categories_tab_layout, "field '_tabs'", TabLayout.class);
    }

    @Override
    public void unbind() {
        CategoriesFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._pager = null;
        target._tabs = null;
    }
}
