/*
 * Dialog button handler whose click adds nothing beyond the dialog's own handling.
 */
package com.valtavik.vpnClient;

import android.content.DialogInterface;

class NoOpDialogListener implements DialogInterface.OnClickListener {

    NoOpDialogListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}
