/*
 * Connects a RegulationView's _check and _text fields to the views with matching ids under a
 * source view, and unbind clears them again.
 */
package com.obmebex.rmfon.rodo;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class RegulationView_ViewBinding implements Unbinder {
  private RegulationView target;

  public RegulationView_ViewBinding(RegulationView target) {
    // Uses the row itself as the source, since its children are inflated into it.
    this(target, target);
  }

  public RegulationView_ViewBinding(RegulationView target, View source) {
    this.target = target;

    target._check = Utils.findRequiredViewAsType(source, R.id.regulation_checkBox, "field '_check'", CheckBox.class);
    target._text = Utils.findRequiredViewAsType(source, R.id.regulation_textView, "field '_text'", TextView.class);
  }

  @Override
  public void unbind() {
    RegulationView target = this.target;
    // A second unbind throws, because the first one drops target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._check = null;
    target._text = null;
  }
}
