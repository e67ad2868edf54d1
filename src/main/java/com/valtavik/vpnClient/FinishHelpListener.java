/*
 * Click handler that finishes the HelpActivity it was built with.
 */
package com.valtavik.vpnClient;

import android.view.View;

class FinishHelpListener
        implements View.OnClickListener {
    final HelpActivity activity;

    FinishHelpListener(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        this.activity.finish();
    }
}
