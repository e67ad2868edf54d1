/*
 * Cancel button of the privacy dialog: it closes the splash activity held by the fragment's
 * listener, then dismisses the dialog.
 */
package com.valtavik.vpnClient;

import android.view.View;

class CancelClickListener
        implements View.OnClickListener {
    final PrivacyDialogFragment fragment;

    CancelClickListener(PrivacyDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((SplashActivityCallback) this.fragment.listener).activity.finish();
        this.fragment.dismiss();
    }
}
