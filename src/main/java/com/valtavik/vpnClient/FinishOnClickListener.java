package com.valtavik.vpnClient;

import android.app.Activity;
import android.view.View;

final class FinishOnClickListener
        implements View.OnClickListener {
    final Activity activity;

    FinishOnClickListener(Activity activity1) {
        activity = activity1;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
