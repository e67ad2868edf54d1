/*
 * Click handler that finishes the given activity; setupTitleBar attaches it to the back view.
 */
package com.valtavik.vpnClient;

import android.app.Activity;
import android.view.View;

final class FinishOnClickListener
        implements View.OnClickListener {
    final Activity activity;

    FinishOnClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
