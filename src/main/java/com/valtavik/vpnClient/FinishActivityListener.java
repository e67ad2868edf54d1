package com.valtavik.vpnClient;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class FinishActivityListener
        implements DialogInterface.OnClickListener {
    final Context context;

    FinishActivityListener(Context context1) {
        this.context = context1;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        ((Activity) this.context).finish();
    }
}
