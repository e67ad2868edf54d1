/*
 * Dialog button handler that finishes its context. The context is cast to Activity, so any other
 * kind of context throws ClassCastException on click.
 */
package com.valtavik.vpnClient;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishActivityListener
        implements DialogInterface.OnClickListener {
    final Context context;

    FinishActivityListener(Context context) {
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((Activity) this.context).finish();
    }
}
