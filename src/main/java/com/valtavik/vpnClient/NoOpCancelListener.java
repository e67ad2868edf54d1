/*
 * Cancel button of the exit prompt. It does nothing and ignores the listener passed to its
 * constructor, leaving the dialog to close by itself.
 */
package com.valtavik.vpnClient;

import android.content.DialogInterface;

class NoOpCancelListener
        implements DialogInterface.OnClickListener {
    @Override
    public void onClick(DialogInterface dialog, int which) {
    }

    NoOpCancelListener(ExitPromptListener invoked) {
    }
}
