/*
 * Builds user-behaviour trace messages as JSON keyed by numeric protocol codes and sends them on
 * the io scheduler. Page and action events each become one object carrying the session id and a
 * timestamp. getTraceContent wraps that object in an array under "11" or "15" inside "21", next to
 * device info under "19". The static device info is built once, lazily, and the network fields are
 * rewritten in it on every message. Every send subscription joins one CompositeDisposable that
 * release() clears.
 */
package com.evrerel.universalapp.trace;

import android.app.Activity;
import android.text.TextUtils;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.CommonUtil;
import com.evrerel.universalapp.util.NetworkUtil;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>Title: TraceUtil </p>
 * <p>Description:用户行为跟踪，字段键为埋点协议中的数字编号 </p>
 */
public class TraceUtil {
    /**
     * 页面开始
     */
    public static final String PAGE_EVENT_TYPE_IN = "0";
    /**
     * 页面结束
     */
    public static final String PAGE_EVENT_TYPE_OUT = "1";

    /**
     * Holds the subscription of every send, so release() can stop requests still in flight.
     */
    private static CompositeDisposable compositeDisposable = new CompositeDisposable();

    /**
     * Generated once when the class loads, so all events of one process share this session id.
     */
    private static String sessionId = CommonUtil.getUUID();
    /**
     * Incremented in getActionEventInfo only, so page events leave it unchanged.
     */
    private static long eventNum = 0;

    /**
     * 发送埋点数据
     *
     * @param contentStr
     */
    private static void sendRequest(String contentStr) {
        // Both the result and the error handler are empty, so a failed send is dropped silently
        // and never retried.
        Disposable disposable = TraceApiProvider.getTraceApi().sendTraceRequest(contentStr)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> {

                }, throwable -> {

                });
        compositeDisposable.add(disposable);
    }


    /**
     * 释放系统资源
     */
    public static void release() {
        if (compositeDisposable != null) {
            try {
                // clear() disposes pending requests but, unlike dispose(), lets later sends be
                // added again.
                compositeDisposable.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * @param activity 当前页面
     * @param isIn     当前页面状态 true 进入 false 离开
     */
    public static void onPageEvent(Activity activity, boolean isIn) {

        if (activity == null || activity.getClass() == null) {
            return;
        }
        try {
            // The fully qualified class name is the page path; true maps to "0" (enter), false to
            // "1" (leave).
            onPageEvent(activity.getClass().getName(), isIn ? PAGE_EVENT_TYPE_IN : PAGE_EVENT_TYPE_OUT);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param activityFullPathName 页面绝对路径
     * @param inOrOut              页面状态 "0" in "1" out
     */
    public static void onPageEvent(String activityFullPathName, String inOrOut) {
        // An empty path sends nothing; any exception while building or sending is only printed.
        if (TextUtils.isEmpty(activityFullPathName)) {
            return;
        }
        try {
            JsonObject eventPageInfo = getPageEventInfo(activityFullPathName, inOrOut);
            String content = getTraceContent(null, eventPageInfo);
            sendRequest(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * @param eventId 事件id
     */
    public static void onActionEvent(String eventId) {
        // Empty attribute and label are sent as "unknown" by getActionEventInfo.
        onActionEvent(eventId, "", "");
    }

    /**
     * @param eventId   事件id
     * @param eventAttr 事件自定义属性
     */
    public static void onActionEvent(String eventId, String eventAttr) {
        onActionEvent(eventId, eventAttr, "");
    }

    /**
     * 以json格式传输事件属性
     *
     * @param eventId
     * @param params
     */
    public static void onActionEvent(String eventId, Map<String, String> params) {
        JSONObject jsonObject = new JSONObject();
        try {
            if (params != null) {
                for (String key : params.keySet()) {
                    String value = params.get(key);
                    // An entry with both key and value null is skipped. A null value alone leaves
                    // the key out, since put with null removes it. A null key with a value throws,
                    // and the catch below ends the loop, keeping the entries added so far.
                    if (key == null && value == null) {
                        continue;
                    }
                    jsonObject.put(key, value);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The map travels as a JSON string in the attribute field, for example {"room":"1"}; a
        // null or empty map sends "{}".
        onActionEvent(eventId, jsonObject.toString(), "");
    }


    /**
     * @param eventId    事件id
     * @param eventAttr  事件自定义属性
     * @param eventLabel 事件自定义标签
     */
    public static void onActionEvent(String eventId, String eventAttr, String eventLabel) {
        if (TextUtils.isEmpty(eventId)) {
            return;
        }
        try {
            JsonObject eventActionInfo = getActionEventInfo(eventId, eventAttr, eventLabel);
            String content = getTraceContent(eventActionInfo, null);
            sendRequest(content);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static String getTraceContent(JsonObject eventActionInfo, JsonObject eventPageInfo) {
        JsonObject contentJsonObject = new JsonObject();
        try {
            JsonObject baseInfoJsonObject = getBaseInfo();
            // Resulting shape for an action: {"19":{device info},"21":{"15":[action]}}.
            contentJsonObject.add("19", baseInfoJsonObject);

            JsonObject eventInfoJsonObject = new JsonObject();
            // Both callers pass exactly one non-null object, so "21" holds either "15" or "11",
            // never both.
            if (eventActionInfo != null) {
                JsonArray jsonArray = new JsonArray();
                jsonArray.add(eventActionInfo);
                eventInfoJsonObject.add("15", jsonArray);
            }
            if (eventPageInfo != null) {
                JsonArray jsonArray = new JsonArray();
                jsonArray.add(eventPageInfo);
                eventInfoJsonObject.add("11", jsonArray);
            }
            contentJsonObject.add("21", eventInfoJsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentJsonObject.toString();
    }

    private static JsonObject getActionEventInfo(String eventId, String eventAttr, String eventLabel) {
        JsonObject actionEventInfoJsonObject = new JsonObject();
        if (TextUtils.isEmpty(eventAttr)) {
            eventAttr = "unknown";
        }
        if (TextUtils.isEmpty(eventLabel)) {
            eventLabel = "unknown";
        }
        try {
            actionEventInfoJsonObject.addProperty("6", sessionId);
            actionEventInfoJsonObject.addProperty("9", getTime());
            actionEventInfoJsonObject.addProperty("16", eventId);
            actionEventInfoJsonObject.addProperty("17", eventLabel);
            actionEventInfoJsonObject.addProperty("18", "1");
            actionEventInfoJsonObject.addProperty("50", eventAttr);
            // Pre-increment: the first action in a process carries "1", the next "2", and so on.
            actionEventInfoJsonObject.addProperty("62", String.valueOf(++eventNum));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actionEventInfoJsonObject;
    }

    private static JsonObject getPageEventInfo(String activityFullPathName, String type) {
        JsonObject pageEventInfoJsonObject = new JsonObject();
        try {
            pageEventInfoJsonObject.addProperty("6", sessionId);
            pageEventInfoJsonObject.addProperty("1", "1");
            pageEventInfoJsonObject.addProperty("9", getTime());
            // Field "4" is a list of rows, here one row: [page path, "1", timestamp, "0" or "1"].
            JsonArray headerJsonArray = new JsonArray();
            JsonArray dataJsonArray = new JsonArray();
            dataJsonArray.add(activityFullPathName);
            dataJsonArray.add("1");
            dataJsonArray.add(getTime());
            dataJsonArray.add(type);
            headerJsonArray.add(dataJsonArray);
            pageEventInfoJsonObject.add("4", headerJsonArray);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pageEventInfoJsonObject;
    }

    private static String getTime() {
        String time = "";
        try {
            Date date = new Date();
            // 17-digit local time down to milliseconds; if formatting throws, an empty string is
            // returned.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            time = simpleDateFormat.format(date);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return time;
    }


    private static JsonObject getBaseInfo() {
        JsonObject baseInfoJsonObject = getBaseInfoJsonObject();

        try {
            // Writes into the shared cached object, so each message carries the current network. A
            // type of 1 gives "wifi" and any other value "4G", and "42" and "41" always get the
            // same value.
            baseInfoJsonObject.addProperty("42",
                    NetworkUtil.getNetworkType() == 1 ? "wifi" : "4G");
            baseInfoJsonObject.addProperty("41",
                    NetworkUtil.getNetworkType() == 1 ? "wifi" : "4G");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return baseInfoJsonObject;
    }

    /**
     * volatile together with the double-checked lock below ensures other threads see the object
     * only once it is fully built.
     */
    private static volatile JsonObject baseInfoJsonObject;

    private static JsonObject getBaseInfoJsonObject() {
        // The second check inside the lock stops two threads that both saw null from building the
        // object twice.
        if (baseInfoJsonObject == null) {
            synchronized (TraceUtil.class) {
                if (baseInfoJsonObject == null) {
                    baseInfoJsonObject = getBaseInfoConstant();
                }
            }
        }
        return baseInfoJsonObject;
    }

    /**
     * Fills the device, OS, app and channel fields that are read only on the first build; passId
     * is also taken only then, so later changes to it are not picked up.
     */
    private static JsonObject getBaseInfoConstant() {
        JsonObject jsonObject = new JsonObject();

        try {
            jsonObject.addProperty("24", "unknown");
            String serial = CommonUtil.getSerial();
            // An empty serial, and below an empty IMSI or passId, are sent as "unknown".
            jsonObject.addProperty("25", TextUtils.isEmpty(serial) ? "unknown" : serial);
            String imsi = CommonUtil.getIMSI(CommonResource.getInstance().getAppContext());
            jsonObject.addProperty("26", TextUtils.isEmpty(imsi) ? "unknown" : imsi);
            jsonObject.addProperty("46", CommonUtil.getCpuName());
            jsonObject.addProperty("35", CommonUtil.getSystemVersion());
            jsonObject.addProperty("36", "CN");
            jsonObject.addProperty("33", CommonUtil.getSDKVersion());
            jsonObject.addProperty("34", "Android");
            // Screen size as height*width, e.g. 1920*1080.
            jsonObject.addProperty("39",
                    CommonUtil.getScreenHeight(CommonResource.getInstance().getAppContext())
                            + "*"
                            + CommonUtil.getScreenWidth(CommonResource.getInstance().getAppContext()));
            jsonObject.addProperty("27", CommonUtil.getSystemModel());
            jsonObject.addProperty("28", CommonUtil.getBrand());
            jsonObject.addProperty("37", "zh");
            jsonObject.addProperty("29", CommonUtil.getVersionName(CommonResource.getInstance().getAppContext()));
            jsonObject.addProperty("38", 8);
            jsonObject.addProperty("43", "中国移动");
            jsonObject.addProperty("5", "YOUR_APP_ID");
            jsonObject.addProperty("32", "Android");
            jsonObject.addProperty("31", CommonUtil.getVersionCode(CommonResource.getInstance().getAppContext()));
            String passId = PersonalInfo.getInstance().getPassId();
            jsonObject.addProperty("51", TextUtils.isEmpty(passId) ? "unknown" : passId);
            jsonObject.addProperty("52", AppConstant.CHANNEL_ID);
        } catch (Exception e) {
            // If a getter throws, the fields added before it stay, the rest are missing, and the
            // partial object is still cached.
            e.printStackTrace();
        }

        return jsonObject;
    }
}
