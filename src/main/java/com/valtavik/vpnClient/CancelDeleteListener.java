/*
 * Negative button of the delete confirmation: it closes the AddServerActivity that opened the
 * dialog and leaves the stored servers unchanged.
 */
package com.valtavik.vpnClient;

import android.content.DialogInterface;

class CancelDeleteListener implements DialogInterface.OnClickListener {

    final DeleteServerClickListener dialogOwner;

    CancelDeleteListener(DeleteServerClickListener dialogOwner) {
        this.dialogOwner = dialogOwner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.dialogOwner.activity.finish();
    }
}
