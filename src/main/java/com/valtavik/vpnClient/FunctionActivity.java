/*
 * Shows the advanced features screen as a vertical list of nine rows, each with an icon and a
 * title, and binds to LocalService once the VPN permission is granted. It reaches the binding
 * through the same path as the connection state screen: VpnService.prepare either starts the
 * consent dialog or leads straight to onActivityResult. onStart binds again using the saved
 * serviceIntent, and onStop unbinds.
 */
package com.valtavik.vpnClient;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.net.VpnService;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.SimpleAdapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.valtavik.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionActivity extends BaseActivity implements View.OnClickListener{
    RecyclerView recyclerView;
    /**
     * Matched by index with R.array.fun_array. Indexes 0 to 8 are read from both arrays, so each
     * needs at least nine entries or the loop throws ArrayIndexOutOfBoundsException.
     */
    int[] imageIds = new int[]{R.drawable.core1_08,
            R.drawable.core1_03, R.drawable.core1_16,
            R.drawable.core1_05, R.drawable.core1_28,
            R.drawable.core1_14, R.drawable.core1_23,   R.drawable.core1_18,   R.drawable.core1_26};
    String[] titles;
    Intent serviceIntent;
    LocalService localService;
    /**
     * Passed to startActivityForResult; onActivityResult does not check it.
     */
    public static final int requestCode = 0;
    private ServiceConnection serviceConnection = new FunctionServiceConnection(this);

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_function_beta);

        Intent intent = VpnService.prepare(this);
        if (intent != null) {
            startActivityForResult(intent, requestCode);
        } else {
            onActivityResult(requestCode, RESULT_OK, null);
        }
        // The exit button is handled by ExitPromptListener, which is built with this activity.
        AppUtils.setupTitleBar(this, "高级功能");
        findViewById(R.id.btnexit).setOnClickListener(new ExitPromptListener(this));
        Resources res = getResources();
        titles = res.getStringArray(R.array.fun_array);
        recyclerView = (RecyclerView) findViewById(R.id.fungv);

        // Each row map holds "imageItem" mapped to a drawable id and "textItem" mapped to the
        // matching title.
        List<Map<String, Object>> listems = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < 9; i++) {
            Map<String, Object> listem = new HashMap<String, Object>();
            listem.put("imageItem", imageIds[i]);
            listem.put("textItem", titles[i]);
            listems.add(listem);
        }

        SimpleAdapter simpleAdapter = new SimpleAdapter(this, listems,
                R.layout.function_item,
                new String[]{"imageItem",
                        "textItem"},
                new int[]{R.id.funcImg,
                        R.id.funText});

        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL,false ));
        // FunctionAdapter gets the row maps and the function_item_beta layout, and receives this
        // activity in both of its first two arguments.
        recyclerView.setAdapter(new FunctionAdapter(this, this,listems,R.layout.function_item_beta));

    }
    protected void onActivityResult(int request, int result, Intent data) {
        super.onActivityResult(request, result, data);
        if (result == RESULT_OK) {
            serviceIntent = new Intent(this, LocalService.class);
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    @Override
    public void onClick(View arg0) {
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_function, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }
    @Override
    protected void onStart() {
        // onStart runs after onCreate, so when consent was already granted the service was bound
        // in onCreate and this binds the same connection again. After a stop, it restores the
        // binding that onStop dropped.
        if (serviceIntent != null && serviceConnection != null) {
            bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
        super.onStart();
    }
    @Override
    protected void onStop() {
        // A catch covers unbinding when no binding exists, for example when consent was refused
        // and nothing was ever bound.
        try {
            if (serviceConnection != null) {
                this.unbindService(serviceConnection);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }
}
