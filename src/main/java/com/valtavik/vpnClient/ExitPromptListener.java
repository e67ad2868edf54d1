/*
 * Shows the exit warning dialog for FunctionActivity. Cancel does nothing, and confirm goes to
 * ExitConfirmListener, which reaches the activity through this listener's field.
 */
package com.valtavik.vpnClient;

import android.app.AlertDialog;
import android.view.View;

class ExitPromptListener
        implements View.OnClickListener {
    final FunctionActivity activity;

    ExitPromptListener(FunctionActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        new AlertDialog.Builder(this.activity).setIcon(R.drawable.ic_launcher).setTitle("警告").setMessage("是否确定退出程序？").setNegativeButton("取消", new NoOpCancelListener(this)).setPositiveButton("确定", new ExitConfirmListener(this)).show();
    }
}
