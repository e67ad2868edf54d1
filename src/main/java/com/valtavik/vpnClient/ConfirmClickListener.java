/*
 * Confirm button of the privacy dialog: it only checks the fragment's listener and dismisses the
 * dialog, leaving the activity running.
 */
package com.valtavik.vpnClient;

import android.view.View;

import java.util.Objects;

class ConfirmClickListener
        implements View.OnClickListener {
    final PrivacyDialogFragment fragment;

    ConfirmClickListener(PrivacyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // the listener must be the splash callback
        Objects.requireNonNull((SplashActivityCallback) this.fragment.listener);
        this.fragment.dismiss();
    }
}
