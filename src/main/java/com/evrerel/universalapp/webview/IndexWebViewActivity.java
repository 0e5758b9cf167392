/*
 * Hosts a SmartWebViewFragment whose arguments are copied from this activity's intent extras. A
 * NetWorkMonitor listens for connectivity broadcasts while the activity lives: it is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.evrerel.universalapp.webview;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.index.BaseWebViewActivity;
import com.evrerel.universalapp.network.NetWorkMonitor;

public class IndexWebViewActivity extends BaseWebViewActivity {

    public static final String DISCLAIMER_KEY = "disclaimer_key";
    public static final String DISCLAIMER_URLS_KEY = "disclaimer_urls_key";
    private NetWorkMonitor networkMonitor;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_fragment_container);
        SmartWebViewFragment webViewFragment = new SmartWebViewFragment();
        // Missing extras get defaults: title_fixed false, res_id 0 and display_toolbar true.
        // Missing string extras pass through as null.
        Bundle dataBundle = new Bundle();
        dataBundle.putString("title", this.getIntent().getStringExtra("title"));
        dataBundle.putBoolean("title_fixed",this.getIntent().getBooleanExtra("title_fixed", false));
        dataBundle.putString("url", this.getIntent().getStringExtra("url"));
        dataBundle.putInt("res_id", this.getIntent().getIntExtra("res_id", 0));
        dataBundle.putString("content_name", this.getIntent().getStringExtra("content_name"));
        dataBundle.putBoolean("display_toolbar",this.getIntent().getBooleanExtra("display_toolbar", true));
        dataBundle.putString(DISCLAIMER_KEY,this.getIntent().getStringExtra(DISCLAIMER_KEY));
        dataBundle.putString("data", this.getIntent().getStringExtra("data"));
        dataBundle.putString("hardware_device_id", this.getIntent().getStringExtra("hardware_device_id"));
        webViewFragment.setArguments(dataBundle);
        getSupportFragmentManager().beginTransaction().add(R.id.frame_layout_fragment_container, webViewFragment, "tag").commit();

        // Registration failures are only printed, so the page still opens, just without network
        // monitoring.
        try {
            //创建IntentFilter对象
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            networkMonitor = new NetWorkMonitor();
            //注册Broadcast Receiver
            registerReceiver(networkMonitor, filter);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered. That happens if registerReceiver failed after networkMonitor was assigned,
        // and the catch keeps it from breaking destroy.
        try {
            if(networkMonitor!=null) {
                unregisterReceiver(networkMonitor);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
