package com.valtavik.vpnClient;

import android.os.Bundle;
import android.widget.TextView;

import com.valtavik.common.BaseActivity;
import com.valtavik.object.ExitApplication;

import java.util.Calendar;
import java.util.Date;

/**
 * About screen. It is registered with ExitApplication so finishAll closes it.
 */
public class InfoActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        ExitApplication.getInstance().addActivity(this);
        findViewById(R.id.back_info).setOnClickListener(new InfoCloseListener(this));
        TextView textyear = (TextView) findViewById(R.id.textView5);
        Date date = new Date();
        Calendar cal = Calendar.getInstance();
        // The year comes from the device clock and default time zone. %d prints it as a plain
        // number with no grouping separator.
        int year = cal.get(Calendar.YEAR);
        textyear.setText(String.format("Copyright©%d Sample Company,",year));
        findViewById(R.id.logo).setOnClickListener(new EmptyClickListener(this));
    }
}
