/*
 * Turns a tap on a function cell into an activity launch chosen by the cell's position, using the
 * FunctionActivity held by the adapter. Positions 2 and 6 need a live tunnel on the bound service
 * and show a login prompt otherwise. Position 6 also needs a non-blank info URL from the last
 * connect response. Unknown positions start nothing.
 */
package com.valtavik.vpnClient;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.dianping.logan.Logan;

class FunctionItemClickListener
        implements View.OnClickListener {
    final FunctionAdapter adapter;
    final int position;

    FunctionItemClickListener(FunctionAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View view) {
        Intent intent;
        int pos = this.position;

        // Positions map as follows: 0 is connect state, 1 is network detection, and 2 is password
        // reset. Positions 3 to 5 open the log screen with LOG extras -101, -102 and -103.
        // Position 6 is the resource page, 7 is help, and 8 is info.
        switch (pos) {
            case 0:
                intent = new Intent(adapter.activity, ConnectStateActivity.class);
                break;
            case 1:
                intent = new Intent(adapter.activity, NetDetActivity.class);
                break;
            case 2:
                // localService must already be set by FunctionServiceConnection, or this read
                // throws NullPointerException.
                if (!this.adapter.activity.localService.tunnelActive) {
                    Toast.makeText(this.adapter.activity, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }

                intent = new Intent(adapter.activity, ResetpwActivity.class);
                break;
            case 3:
                intent = new Intent(adapter.activity, LogActivity.class);
                intent.putExtra("LOG", -101);
                // Forwards the POS extra the function screen was started with, defaulting to 0.
                intent.putExtra("POS", this.adapter.activity.getIntent().getIntExtra("POS", 0));
                break;
            case 4:
                intent = new Intent(adapter.activity, LogActivity.class);
                intent.putExtra("LOG", -102);
                break;
            case 5:
                intent = new Intent(adapter.activity, LogActivity.class);
                intent.putExtra("LOG", -103);
                break;
            case 6:
                if (!this.adapter.activity.localService.tunnelActive) {
                    Toast.makeText(this.adapter.activity, "请先登录", Toast.LENGTH_SHORT).show();
                    return;
                }
                Logan.w(new StringBuilder().append("服务url ： ").append(adapter.activity.localService.connectResponse.infoUrl).toString(), 2);
                // A null or empty URL shows a failure toast. A URL of only spaces passes this
                // check and is caught by the next one, which returns without any message.
                if ((adapter.activity.localService.connectResponse.infoUrl == null) || (adapter.activity.localService.connectResponse.infoUrl.length() == 0)) {
                    Toast.makeText(this.adapter.activity, "获取失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (adapter.activity.localService.connectResponse.infoUrl.trim().equalsIgnoreCase("")) {
                    return;
                }

                intent = new Intent(adapter.activity, ResourceActivity.class);
                // The address extra is the same key that MainHandler and PrivacyPolicySpan set
                // when opening ResourceActivity.
                intent.putExtra("address", adapter.activity.localService.connectResponse.infoUrl);
                break;
            case 7:
                intent = new Intent(adapter.activity, HelpActivity.class);
                break;
            case 8:
                intent = new Intent(adapter.activity, InfoActivity.class);
                break;
            default:
                return;
        }

        adapter.activity.startActivity(intent);
    }
}
