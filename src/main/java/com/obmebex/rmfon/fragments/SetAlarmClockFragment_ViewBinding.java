/*
 * Binds the alarm fragment's time label, station spinner, _alarmText1, _alarmText2 and on/off
 * switch from its layout, and nulls them on unbind. _alarmText1 and _alarmText2 are fetched as
 * plain views without a type check. The others are checked against their widget class, and any
 * missing id throws when binding.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class SetAlarmClockFragment_ViewBinding implements Unbinder {
    private SetAlarmClockFragment target;

    public SetAlarmClockFragment_ViewBinding(SetAlarmClockFragment target, View source) {
        this.target = target;

        target._alamHour = Utils.findRequiredViewAsType(source, R.id.alarm_hour, "field '_alamHour'", TextView.class);
        target._alarmSpinner = Utils.findRequiredViewAsType(source, R.id.alarm_spinner, "field '_alarmSpinner'", Spinner.class);
        target._alarmText1 = Utils.findRequiredView(source, R.id.alarm_text1, "field '_alarmText1'");
        target._alarmText2 = Utils.findRequiredView(source, R.id.alarm_text2, "field '_alarmText2'");
        target._alarmSwitch = Utils.findRequiredViewAsType(source, R.id.alarm_switch, "field '_alarmSwitch'", Switch.class);
    }

    @Override
    public void unbind() {
        SetAlarmClockFragment target = this.target;
        // Unbinding twice throws, since the first call nulls target. After unbind, the fragment's
        // bound fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._alamHour = null;
        target._alarmSpinner = null;
        target._alarmText1 = null;
        target._alarmText2 = null;
        target._alarmSwitch = null;
    }
}
