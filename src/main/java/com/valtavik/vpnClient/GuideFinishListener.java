/*
 * Ends the guide: it starts MainActivity and finishes SplashActivity. It then stores the current
 * versionName under isfirst in the iceflowvpn preferences, which SplashActivity compares on later
 * launches to skip the guide until the version changes.
 */
package com.valtavik.vpnClient;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

class GuideFinishListener implements View.OnClickListener {

    final GuideAdapter adapter;

    GuideFinishListener(GuideAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.setClass(this.adapter.activity, MainActivity.class);
        this.adapter.activity.startActivity(intent);
        this.adapter.activity.finish();

        SharedPreferences p = this.adapter.activity.getSharedPreferences("iceflowvpn", Context.MODE_PRIVATE);
        SharedPreferences.Editor e = p.edit();
        e.putString("isfirst", adapter.activity.versionName);
        e.commit();
    }
}
