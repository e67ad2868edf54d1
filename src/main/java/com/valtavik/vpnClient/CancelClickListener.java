package com.valtavik.vpnClient;

import android.view.View;

class CancelClickListener
        implements View.OnClickListener {
    final PrivacyDialogFragment fragment;

    CancelClickListener(PrivacyDialogFragment fragment0) {
        this.fragment = fragment0;
    }

    @Override
    public void onClick(View paramView) {
        ((SplashActivityCallback) this.fragment.listener).activity.finish();
        this.fragment.dismiss();
    }
}
