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
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k0;

public class SplashActivity extends AppCompatActivity {

    public static final int NO_EXTRA = 0;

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
        SharedPreferences shareperfrences = this.getSharedPreferences("iceflowvpn", MODE_PRIVATE);
        String isFirst = shareperfrences.getString("isfirst", "");

        if (!isFirst.isEmpty() || isFirst.equals(versionName)) {
            Intent intent = new Intent();
            intent.setClass(SplashActivity.this, MainActivity.class);
            startActivity(intent);
            SplashActivity.this.finish();
        }

        PrivacyDialogFragment privacyDialogFragment = new PrivacyDialogFragment();
        privacyDialogFragment.setListener(new SplashActivityCallback(this));
        privacyDialogFragment.t0(this.o(), "privacy");

        RecyclerView viewPager = new RecyclerView(this, null);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(0, false);
        viewPager.p0(linearLayoutManager);
        new k0().a(viewPager);
        viewPager.n0(new GuideAdapter(SplashActivity.this));

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.addContentView(viewPager, params);

    }

}
