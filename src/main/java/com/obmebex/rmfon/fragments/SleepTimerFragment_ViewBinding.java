/*
 * Looks up the sleep timer screen's switch, six interval items, two labels, layout and counter by
 * id in an inflated layout and assigns them to the fragment's fields. unbind clears the same
 * eleven fields again.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class SleepTimerFragment_ViewBinding implements Unbinder {
  private SleepTimerFragment target;

  public SleepTimerFragment_ViewBinding(SleepTimerFragment target, View source) {
    this.target = target;

    // The switch, layout and counter are fetched with their concrete types because the fragment
    // calls type-specific methods on them. The other eight are kept as plain View.
    target._switch = Utils.findRequiredViewAsType(source, R.id.sleep_timer_switch, "field '_switch'", Switch.class);
    target._item5 = Utils.findRequiredView(source, R.id.sleep_5, "field '_item5'");
    target._item10 = Utils.findRequiredView(source, R.id.sleep_10, "field '_item10'");
    target._item15 = Utils.findRequiredView(source, R.id.sleep_15, "field '_item15'");
    target._item20 = Utils.findRequiredView(source, R.id.sleep_20, "field '_item20'");
    target._item30 = Utils.findRequiredView(source, R.id.sleep_30, "field '_item30'");
    target._item60 = Utils.findRequiredView(source, R.id.sleep_60, "field '_item60'");
    target._text1 = Utils.findRequiredView(source, R.id.sleep_text1, "field '_text1'");
    target._textOff = Utils.findRequiredView(source, R.id.sleep_off_text, "field '_textOff'");
    target._sleepLayout = Utils.findRequiredViewAsType(source, R.id.sleepLayout, "field '_sleepLayout'", ViewGroup.class);
    target._counter = Utils.findRequiredViewAsType(source, R.id.sleep_counter, "field '_counter'", TextView.class);
  }

  @Override
  public void unbind() {
    SleepTimerFragment target = this.target;
    // A second unbind fails here because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is nulled before the fields are, so no later unbind can reach the fields.
    this.target = null;

    target._switch = null;
    target._item5 = null;
    target._item10 = null;
    target._item15 = null;
    target._item20 = null;
    target._item30 = null;
    target._item60 = null;
    target._text1 = null;
    target._textOff = null;
    target._sleepLayout = null;
    target._counter = null;
  }
}
