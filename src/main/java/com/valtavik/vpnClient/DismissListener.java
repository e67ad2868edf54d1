/*
 * Empty dialog button handler; the AlertDialog closes itself on the click.
 */
package com.valtavik.vpnClient;

import android.content.DialogInterface;

final class DismissListener
        implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
