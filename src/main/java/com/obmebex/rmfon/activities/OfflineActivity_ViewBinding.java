/*
 * Binds the toolbar_play_stop view in the given root, or by default the window's decor view, to
 * the activity's _playerButton as a BarsView; ButterKnife throws if the view is absent.
 */
package com.obmebex.rmfon.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.obmebex.rmfon.ui.views.BarsView;
import com.peldalin.R;

public class OfflineActivity_ViewBinding implements Unbinder {
  private OfflineActivity target;

  public OfflineActivity_ViewBinding(OfflineActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OfflineActivity_ViewBinding(OfflineActivity target, View source) {
    this.target = target;

    target._playerButton = Utils.findRequiredViewAsType(source, R.id.toolbar_play_stop, "field '_playerButton'", BarsView.class);
  }

  @Override
  public void unbind() {
    OfflineActivity target = this.target;
    // unbind may run only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._playerButton = null;
  }
}
