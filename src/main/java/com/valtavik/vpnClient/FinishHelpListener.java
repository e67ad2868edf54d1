package com.valtavik.vpnClient;

import android.view.View;

class FinishHelpListener
        implements View.OnClickListener {
    final HelpActivity activity;

    FinishHelpListener(HelpActivity activity1) {
        this.activity = activity1;
    }

    @Override
    public void onClick(View paramView) {
        this.activity.finish();
    }
}
