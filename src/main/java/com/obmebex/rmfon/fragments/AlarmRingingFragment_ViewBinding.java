/*
 * Fills AlarmRingingFragment's two button fields from the inflated view and clears them again on
 * unbind. findRequiredView throws if either id is missing from the layout. A second unbind throws
 * IllegalStateException because target is set to null by the first.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class AlarmRingingFragment_ViewBinding implements Unbinder {
    private AlarmRingingFragment target;

    public AlarmRingingFragment_ViewBinding(AlarmRingingFragment target, View source) {
        this.target = target;

        target._close = Utils.findRequiredView(source, R.id.alarm_ringing_close, "field '_close'");
        target._continue = Utils.findRequiredView(source, R.id.alarm_ringing_continue, "field '_continue'");
    }

    @Override
    public void unbind() {
        AlarmRingingFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._close = null;
        target._continue = null;
    }
}
