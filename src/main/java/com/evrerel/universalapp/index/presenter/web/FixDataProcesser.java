/*
 * Builds a fixed map from URL to asset path out of a JSON config file in the app's assets, loading
 * it once in the constructor. Callers use test to check for a matching URL, then process with a
 * callback to get a file URL into the assets folder. Callers should check test first.
 */
package com.evrerel.universalapp.index.presenter.web;

import android.content.Context;
import android.os.SystemClock;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.util.MyLogger;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 【强制重定向】 url
 *
 * 这部分url 需要在assets 下配置一个json文件
 */
public class FixDataProcesser implements UrlProcesser {

    private static final String FILE_NAME = "fix_redirect.config";
    private static final MyLogger LOGGER = MyLogger.getLogger(FixDataProcesser.class.getSimpleName());
    private Context context;
    private Map<String, String> fixMap;

    public FixDataProcesser(Context context) {
        fixMap = new HashMap<>();
        this.context = context;
        loadJSONFromAsset();
    }

    /**
     * Each top-level key of the JSON object becomes a map entry whose value is read as a string.
     */
    private void loadJSONFromAsset() {
        long timestart = SystemClock.currentThreadTimeMillis();

        String json = null;
        try {

            InputStream is = context.getAssets().open(FILE_NAME);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
            LOGGER.d("loadJSONFromAsset-->\n" + json);


            JSONObject jsonObject = JSON.parseObject(json);
            for (String key : jsonObject.keySet()) {
                fixMap.put(key, jsonObject.getString(key));
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // Measures CPU time of this thread, not elapsed wall-clock time.
        long timeend = SystemClock.currentThreadTimeMillis();
        LOGGER.e("loadJSONFromAsset->diff-> asset --> " + (timeend - timestart));
    }

    @Override
    public boolean test(String url) {
        // Matches the whole URL string exactly.
        return fixMap.containsKey(url);
    }

    @Override
    public void process(String url, CallBack callBack) {
        if (null != callBack) {
            callBack.onSuccess("file:///android_asset/" + fixMap.get(url));
        }
    }

    @Override
    public String process(String url) {
        // Always returns an empty string.
        return "";
    }
}
