/*
 * Delete button handler for AddServerActivity. It does something only in edit mode, where it shows
 * a confirmation dialog: cancel closes the activity, and confirm removes the server at the
 * activity's position.
 */
package com.valtavik.vpnClient;

import android.app.AlertDialog;
import android.view.View;

class DeleteServerClickListener implements View.OnClickListener {

    final AddServerActivity activity;

    DeleteServerClickListener(AddServerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        if (!this.activity.isEdit) {
            return;
        }

        new AlertDialog.Builder(this.activity)
                .setIcon(R.drawable.ic_launcher)
                .setTitle("警告")
                .setMessage("是否确定删除")
                .setNegativeButton("取消", new CancelDeleteListener(this))
                .setPositiveButton("确定", new DeleteServerConfirmListener(this))
                .show();

    }
}
