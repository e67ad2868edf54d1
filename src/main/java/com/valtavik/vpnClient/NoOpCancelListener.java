package com.valtavik.vpnClient;

import android.content.DialogInterface;

class NoOpCancelListener
        implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
    }

    NoOpCancelListener(ExitPromptListener invoked) {
    }
}
