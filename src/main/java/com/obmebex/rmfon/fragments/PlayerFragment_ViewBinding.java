/*
 * Assigns the player fragment's pager, demo overlay and close view from the inflated layout by ID
 * when ButterKnife binds the fragment. unbind sets the three fields and the stored target back to
 * null, and a second call throws. The fragment's onCreateView relies on these fields being set
 * before it adds listeners.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class PlayerFragment_ViewBinding implements Unbinder {
    private PlayerFragment target;

    public PlayerFragment_ViewBinding(PlayerFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is missing or the view is not of the requested
        // class, and the message names the field.
        target._pager = Utils.findRequiredViewAsType(source, R.id.player_view_pager, "field '_pager'", ViewPager.class);
        target._playerDemo = Utils.findRequiredViewAsType(source, R.id.player_demo, "field '_playerDemo'", ViewGroup.class);
        target._demoClose = Utils.findRequiredView(source, R.id.demo_close, "field '_demoClose'");
    }

    @Override
    public void unbind() {
        PlayerFragment target = this.target;
        // A null target shows the bindings were already cleared, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._pager = null;
        target._playerDemo = null;
        target._demoClose = null;
    }
}
