/*
 * Binds a RegulationsInformationActivity: _webView gets the regulations_webview view, and the
 * regulations_accept and regulations_not_now views both send clicks to the activity's onClick. The
 * two button views are kept so unbind can detach their listeners.
 */
package com.obmebex.rmfon.rodo;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.peldalin.R;

public class RegulationsInformationActivity_ViewBinding implements Unbinder {
  private RegulationsInformationActivity target;

  private View view2131296385;

  private View view2131296386;

  public RegulationsInformationActivity_ViewBinding(RegulationsInformationActivity target) {
    // Without an explicit source, views are looked up in the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public RegulationsInformationActivity_ViewBinding(final RegulationsInformationActivity target,
      View source) {
    this.target = target;

    View view;
    target._webView = Utils.findRequiredViewAsType(source, R.id.regulations_webview, "field '_webView'", WebView.class);
    view = Utils.findRequiredView(source, R.id.regulations_accept, "method 'onClick'");
    view2131296385 = view;
    // Both buttons call the same onClick with the tapped view, so onClick must tell them apart by
    // that view.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.regulations_not_now, "method 'onClick'");
    view2131296386 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RegulationsInformationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._webView = null;

    // Listeners are removed before the views are dropped, so the buttons stop calling into the
    // released activity.
    view2131296385.setOnClickListener(null);
    view2131296385 = null;
    view2131296386.setOnClickListener(null);
    view2131296386 = null;
  }
}
