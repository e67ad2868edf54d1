/*
 * Launcher screen that chooses between the first-run guide and MainActivity. It reads the app's
 * versionName and compares it with the isfirst value in the iceflowvpn preferences, and a match
 * goes straight to MainActivity. Otherwise it shows the privacy dialog over a full-screen
 * horizontal RecyclerView that snaps one guide page at a time. The guide's last page stores the
 * version, so the guide appears once per version.
 */
package com.valtavik.vpnClient;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SplashActivity extends AppCompatActivity {

    public static final int NO_EXTRA = 0;

    /**
     * Stays empty if the package lookup fails, and GuideFinishListener then stores that empty
     * value.
     */
    String versionName = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
            System.out.println(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        SharedPreferences prefs = this.getSharedPreferences("iceflowvpn", MODE_PRIVATE);
        String seenVersion = prefs.getString("isfirst", "");

        // A non-empty stored value is required, so a first launch, or an empty value saved after a
        // failed lookup, always shows the guide.
        if (!seenVersion.isEmpty() && seenVersion.equals(versionName)) {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            SplashActivity.this.finish();
            return;
        }

        PrivacyDialogFragment privacyDialogFragment = new PrivacyDialogFragment();
        privacyDialogFragment.setListener(new SplashActivityCallback(this));
        privacyDialogFragment.show(this.getSupportFragmentManager(), "privacy");

        RecyclerView viewPager = new RecyclerView(this, null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        viewPager.setLayoutManager(linearLayoutManager);
        // The snap helper makes each fling settle on one whole page, giving pager-style paging.
        new PagerSnapHelper().attachToRecyclerView(viewPager);
        viewPager.setAdapter(new GuideAdapter(SplashActivity.this));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // Adds the pager on top of the window content without any setContentView layout.
        this.addContentView(viewPager, params);

    }

}
