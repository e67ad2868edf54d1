package com.valtavik.vpnClient;

import android.view.View;

import java.util.Objects;

class ConfirmClickListener
        implements View.OnClickListener {
    final PrivacyDialogFragment fragment;

    ConfirmClickListener(PrivacyDialogFragment fragment0) {
        this.fragment = fragment0;
    }

    @Override
    public void onClick(View paramView) {
        // the listener must be the splash callback
        Objects.requireNonNull((SplashActivityCallback) this.fragment.listener);
        this.fragment.dismiss();
    }
}
