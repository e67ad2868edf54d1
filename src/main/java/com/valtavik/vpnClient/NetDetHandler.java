/*
 * Updates NetDetActivity's progress bar and status icons as detection results arrive. Codes 1009,
 * 1015 and 1004 carry an Integer result for the network, DNS and route checks. Each result
 * advances the bar by 10 and shows the cope drawable for a result of 1, or the grind drawable
 * otherwise.
 */
package com.valtavik.vpnClient;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

class NetDetHandler
        extends Handler {
    final NetDetActivity activity;

    NetDetHandler(NetDetActivity activity) {
        this.activity = activity;
    }

    @SuppressLint({"HandlerLeak", "HandlerLeak"})
    @Override
    public void handleMessage(Message msg) {
        int i;
        // Any other code leaves the screen unchanged. Once all three checks have reported, the bar
        // has grown by 30 from its starting value.
        switch (msg.what) {
            case 1009:
                i = (Integer) msg.obj;
                this.activity.progressBar.setProgress(10 + this.activity.progressBar.getProgress());
                if (i == 1) {
                    this.activity.netIcon.setImageResource(R.drawable.cope);
                } else {
                    this.activity.netIcon.setImageResource(R.drawable.grind);
                }
                this.activity.progressBar.getProgress();
                return;
            case 1015:
                i = (Integer) msg.obj;
                this.activity.progressBar.setProgress(10 + this.activity.progressBar.getProgress());
                // The icon is set to cope first and replaced by grind below when the result is not
                // 1, so the end state matches the other two checks.
                this.activity.dnsIcon.setImageResource(R.drawable.cope);
                this.activity.progressBar.getProgress();
                if (i == 1) {
                } else {
                    this.activity.dnsIcon.setImageResource(R.drawable.grind);
                }
                return;
            case 1004:
                i = (Integer) msg.obj;
                this.activity.progressBar.setProgress(10 + this.activity.progressBar.getProgress());
                this.activity.progressBar.getProgress();
                if (i == 1) {
                    this.activity.routeIcon.setImageResource(R.drawable.cope);
                } else {
                    this.activity.routeIcon.setImageResource(R.drawable.grind);
                }
        }
    }
}
