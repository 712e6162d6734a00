// Stand-in for the tasomaniac DelayedProgressDialog (not served): a plain progress dialog.
package com.tasomaniac.android.widget;

import android.app.ProgressDialog;
import android.content.Context;

public class DelayedProgressDialog extends ProgressDialog {

    public DelayedProgressDialog(Context context) {
        super(context);
    }
}
