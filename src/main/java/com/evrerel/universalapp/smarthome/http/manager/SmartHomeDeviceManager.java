/*
 * Keeps an in-memory cache of the account's smart-home devices and talks to the device cloud
 * through Rx request chains that run on the io scheduler and report on the Android main thread. A
 * remote list fetch replaces the cache, posts a device-list event on the default EventBus and
 * opens a dialog for the first device flagged new; add, update, rename and delete keep the cache
 * in step and mostly post events too. The API key comes from fetching an access token and then
 * exchanging a string composed from it; a stored key is what the periodic refresh checks before
 * each run. Device models and guides are parsed from per-brand XML files, preferring a downloaded
 * copy over a relative fallback path, and the instant-control property is memoised per device
 * type.
 */
package com.evrerel.universalapp.smarthome.http.manager;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.base.http2extension.BaseRequestTag;
import com.evrerel.universalapp.base.http2extension.Status;
import com.evrerel.universalapp.login.ITokenManager;
import com.evrerel.universalapp.login.OnTokenGotCallback;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.model.GetResultListener;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.SmCallBackListener;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.andlink.view.FinishEvent;
import com.evrerel.universalapp.smarthome.andlink.view.NewDeviceDialogActivity2;
import com.evrerel.universalapp.smarthome.guide.adddevice.domain.SmartHomeDeviceTypeManager2;
import com.evrerel.universalapp.smarthome.http.api.SmLoginByApikeyApi;
import com.evrerel.universalapp.smarthome.http.model.DeviceModel;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.http.model.Property;
import com.evrerel.universalapp.smarthome.http.model.SmBaseEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperApiKeyEntity;
import com.evrerel.universalapp.smarthome.http.model.SmartHomeDeviceEventRepertories;
import com.evrerel.universalapp.smarthome.http.model.listener.DeviceModelListener;
import com.evrerel.universalapp.smarthome.http.model.listener.SmartHomeOneDeviceListener;
import com.evrerel.universalapp.smarthome.util.XmlParserUtil2;
import com.evrerel.universalapp.smarthome.util.downloadzip.DownLoadZipToUnzipUtil;
import com.evrerel.universalapp.util.MyLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

public class SmartHomeDeviceManager {
    /**
     * Lazily created by getInstance with a double null check around a class-level lock, so every
     * caller shares one cache, one executor pair and one EventBus reference.
     */
    private static SmartHomeDeviceManager INSTANCE;

    private static final String TAG = "SmartHomeDeviceManager";

    private static final MyLogger MY_LOGGER = MyLogger.getLogger(TAG);

    /**
     * An empty string means no key is held; clearCache resets it to empty and the timed refresh
     * stops itself when it finds it empty.
     */
    private String apiKey = "";
    private String passId = "";
    /**
     * The device cache: replaced wholesale by processDeviceList, appended by addDevice and
     * setLocalDeviceFromFile, and read by lookups; its writers mostly lock on this instance.
     */
    private List<SmartHomeDevice> mSmartHomeDeviceList = new ArrayList<>();

    private HashMap<Integer, Property> instantControlProperty = new HashMap<>();//保存设备快捷配置信息
    private HashMap<String, Integer> sortMap = new HashMap<>();
    private boolean isSortMapInitialFromFile = false;
    /**
     * mFuture and mService are set together in startTimingRefreshDeviceList and cleared together
     * in stopTimingRefreshDeviceList, so both being null means no refresh is scheduled.
     */
    private ScheduledFuture mFuture;
    private ScheduledExecutorService mService;
    private SmDeviceManager mSmDeviceManager;
    private EventBus mBus;

    /**
     * Private so that instances only come from getInstance; it wires the request helper and the
     * default EventBus used for every posted event.
     */
    private SmartHomeDeviceManager() {
        mSmDeviceManager = new SmDeviceManager();
        mBus = EventBus.getDefault();
    }

    /**
     * The outer check skips locking once the instance exists; the inner check stops two threads
     * that both saw null from each building an instance.
     */
    public static SmartHomeDeviceManager getInstance() {
        if (INSTANCE == null) {
            synchronized (SmartHomeDeviceManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SmartHomeDeviceManager();
                }
            }
        }
        return INSTANCE;
    }

    public String getLocalApiKey() {
        return apiKey;
    }

    public String getPassId(){
        return passId;
    }

    public void setApiKey(String aApiKey) {
        this.apiKey = aApiKey;
    }


    private void setDeveloperApikey() {
    }


    /**
     * 清除apikey和device info
     */
    public void clearCache() {
        // Emptying the key also makes the next timed refresh tick call stopTimingRefreshDeviceList
        // instead of fetching.
        setApiKey("");
        if (mSmartHomeDeviceList != null) {
            mSmartHomeDeviceList.clear();
        }

    }

    /**
     * 请求服务器 改变设备的推送状态
     *
     * @param deviceId 设备id
     * @param isPush
     */
    public void changeSmartHomeDevicehasPush(final String deviceId, boolean isPush) {
        // The request body has the shape {"device":{"newDevice":isPush}}; it goes through the same
        // PUT-style call used for renaming, only without a desc field.
        JSONObject deviceObject = new JSONObject();
        JSONObject messageObject = new JSONObject();
        deviceObject.put("newDevice", isPush);
        messageObject.put("device", deviceObject);
        String message = messageObject.toJSONString();
        // The tag URL is only attached to the observer for its reporting; the real request path is
        // built inside mSmDeviceManager from deviceId.
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/" + deviceId).builder();
        mSmDeviceManager.renameDevice(deviceId, RequestBody.create(MediaType.parse("application/json"), message))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmBaseObserver<SmBaseEntity>(observerTag) {
            // Success leaves the local cache untouched; changeLocalDevicePush is the separate step
            // that clears the flag in memory.
            @Override
            protected void onSuccess(SmBaseEntity smWrapperBaseRspEntity, String resultMessage) {
            }
            @Override
            protected void onFailed(int code, String message) {
                super.onFailed(code, message);
            }
        });
    }


    public Observable<String> getTokenObservable() {
        MyLogger.getLogger(TAG).e(" ITokenManager.getInstance().getTokenObservable----------------------------------");
        // Each subscription triggers a fresh getAccessToken call; the emitter gets onNext with the
        // token or onError carrying the failure text, and is never completed, so downstream
        // flatMap sees exactly one value or an error.
        Observable<String> observable = Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(final ObservableEmitter<String> e) throws Exception {
                MyLogger.getLogger(TAG).e(" ITokenManager.getInstance().getAccessToken----------------------------------");
                // The user name passed to the token service is the pass id from PersonalInfo, not
                // this class's passId field.
                String usrName = PersonalInfo.getInstance().getPassId();
                String sessionId = CommonResource.getInstance().getSessionId();
                ITokenManager.getInstance().getAccessToken(sessionId, usrName, new OnTokenGotCallback() {
                    @Override
                    public void onTokenGot(String token) {
                        MyLogger.getLogger(TAG).d(" ITokenManager onTokenGot --》");
                        e.onNext(token);
                    }

                    @Override
                    public void onTokenGetFailed(String code, String s1) {
                        MyLogger.getLogger(TAG).d(" ITokenManager  onTokenGetFailed" + code + ",s1:" + s1);
                        e.onError(new Exception(s1));
                    }
                });
            }
        });

        return observable;

    }

    public void changeLocalDevicePush(String deviceID) {
        // Only the first device with a matching id is touched; the loop breaks so duplicates later
        // in the list keep their flag. getId is called on each cached entry, so entries need a
        // non-null id.
        for (int i = 0; i < mSmartHomeDeviceList.size(); i++) {
            SmartHomeDevice smartHomeDevice = mSmartHomeDeviceList.get(i);
            if (smartHomeDevice.getId().equals(deviceID)) {
                smartHomeDevice.setNewDevice(false);
                // The flag is changed on the cached object itself, so writing it back by id leaves
                // the list holding the same reference.
                updateDeviceInfo(smartHomeDevice);
                break;
            }
        }
    }

    public void updateDeviceInfo(SmartHomeDevice smartHomeDevice) {
        String deviceId = smartHomeDevice.getId();
        for (int i = 0; i < mSmartHomeDeviceList.size(); i++) {
            // Replacement keeps the device's position in the list; if no cached device has the id,
            // nothing is added, unlike updateDevice which appends.
            if (deviceId.equals(mSmartHomeDeviceList.get(i).getId())) {
                mSmartHomeDeviceList.set(i, smartHomeDevice);
                break;
            }
        }

    }

    /**
     * 从服务器获取单个设备信息
     *
     * @param deviceID 设备id
     * @param listener 获取设备回调
     */
    public void getRemoteOneSmartHomeDevice(String deviceID, final SmartHomeOneDeviceListener listener) {
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("/espapi/cloud/json/devices").builder();
        // The boolean argument is passed through to mSmDeviceManager unchanged; the result arrives
        // on the main thread.
        mSmDeviceManager.getDevice(deviceID,true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SmBaseObserver<SmartHomeDevice>(observerTag) {
            @Override
            protected void onSuccess(SmartHomeDevice s, String resultMessage) {
                MY_LOGGER.d("SmartHomeOneDeviceListener onSuccess--- device名字;" + s.getDesc());
                // The listener is called only on success; failures go to the base observer and the
                // listener is never told, so callers waiting on it get no callback.
                listener.onGetDevice(s);
            }

            @Override
            protected void onFailed(int code, String message) {
                super.onFailed(code, message);
            }
        });

    }

    /**
     * 根据设备ID获取对应的device
     *
     * @param deviceId 设备id
     */
    public SmartHomeDevice findById(String deviceId) {
        // A null id returns null before the scan; otherwise the first device whose id equals
        // deviceId wins, in list order.
        if (deviceId == null) {
            return null;
        }
        for (SmartHomeDevice device : mSmartHomeDeviceList) {
            if (deviceId.equals(device.getId())) {
                return device;
            }
        }
        return null;
    }

    /**
     * 添加设备信息到内存
     */
    public void addDevice(SmartHomeDevice device) {
        if (device == null) {
            return;
        }
        // The existence check and the add share one lock so two concurrent adds of the same id
        // cannot both insert it.
        synchronized (this) {
            if (!isDeviceExist(device.getId())) {
                mSmartHomeDeviceList.add(device);
            }
        }
        // The event is posted even when the device already existed, and it carries the live cache
        // list itself rather than a copy, so subscribers see later changes to it.
        SmartHomeDeviceEventRepertories.GetDeviceListEvent event = new SmartHomeDeviceEventRepertories.GetDeviceListEvent(mSmartHomeDeviceList, new Status("1000000", "success"), new BaseRequestTag(), false);
        mBus.post(event);
    }

    /**
     * 设备信息更新到内存
     */
    public void updateDevice(SmartHomeDevice device) {
        if (device == null) {
            return;
        }
        synchronized (this) {
            // When a device with this id exists, the remove call drops the entry that equals the
            // given object by equals; the new object is then appended to the end, so an updated
            // device moves to the tail of the list.
            if (isDeviceExist(device.getId())) {
                mSmartHomeDeviceList.remove(device);
            }
            mSmartHomeDeviceList.add(device);
        }
        SmartHomeDeviceEventRepertories.GetDeviceListEvent event = new SmartHomeDeviceEventRepertories.GetDeviceListEvent(mSmartHomeDeviceList, new Status("1000000", "success"), new BaseRequestTag(), false);
        mBus.post(event);
    }

    /**
     * 设置设备名称
     *
     * @param newDevice 是否是新设备
     */
    public void renameSmartHomeDevice(final String deviceId, final String name, boolean newDevice) {
        // The body has the shape {"device":{"desc":name,"newDevice":newDevice}}, so renaming also
        // sets the new-device flag on the server in the same request.
        JSONObject deviceObject = new JSONObject();
        JSONObject messageObject = new JSONObject();
        deviceObject.put("desc", name);
        deviceObject.put("newDevice", newDevice);
        messageObject.put("device", deviceObject);
        String message = messageObject.toJSONString();
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/" + deviceId).builder();
        mSmDeviceManager.renameDevice(deviceId, RequestBody.create(MediaType.parse("application/json"), message))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmBaseObserver<SmBaseEntity>(observerTag) {
            @Override
            protected void onSuccess(SmBaseEntity smWrapperBaseRspEntity, String resultMessage) {
                // The cached desc is updated only after the server accepts the change; if the
                // device is not in the cache, no RenameDevice event is posted at all.
                SmartHomeDevice device = findById(deviceId);
                if (device != null) {
                    device.setDesc(name);
                    SmartHomeDeviceEventRepertories.RenameDevice event = new SmartHomeDeviceEventRepertories.RenameDevice(device, new Status("1000000", "success"), new BaseRequestTag());
                    mBus.post(event);
                }
            }
            @Override
            protected void onFailed(int code, String message) {
                super.onFailed(code, message);
                // The failure event carries an empty string in place of a device, so subscribers
                // must tell success from failure by the status, not by the payload.
                mBus.post(new SmartHomeDeviceEventRepertories.RenameDevice("",new Status("failed","fail"),new BaseRequestTag()));
            }
        });
    }

    /**
     * 获取apikey
     */
    public void getTokenAndRemoteApiKey(final GetApiKeyListener listener) {
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/apikey").builder();
        // The token request runs on the io scheduler, and flatMap then chains the API-key request
        // onto the single token value; a token failure skips straight to onFailed.
        getInstance().getTokenObservable().subscribeOn(Schedulers.io()).flatMap(new Function<String,Observable<SmWrapperApiKeyEntity>>(){

            @Override
            public Observable<SmWrapperApiKeyEntity> apply(String token) throws Exception {
                MyLogger.getLogger(TAG).d("getTokenAndRemoteApiKey -------------APPLY -------------- :");
                // The key request's argument is the token, a fixed middle segment and the
                // environment id joined by colons, for example token "abc" and environment id 7
                // give "abc:010108:7".
                String tempApiKey = token + ":010108:" + AppConstant.ENVIRONMENT_ID;
                return RetrofitManager.getInstance().createReq(SmLoginByApikeyApi.class).loginByApiKey(tempApiKey, 0);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new SmBaseObserver<SmWrapperApiKeyEntity>(observerTag) {
            @Override
            protected void onSuccess(SmWrapperApiKeyEntity smWrapperApiKeyRspEntity, String resultMessage) {
                String tempApikey = smWrapperApiKeyRspEntity.getKey();
                MY_LOGGER.d("getApikey onSuccess:--- message"+ resultMessage);
                // The returned key is stored before the listener is told, so a listener calling
                // getLocalApiKey already sees it, and the timed refresh will fetch on its next
                // tick.
                setApiKey(tempApikey);
                setDeveloperApikey();
                if (listener != null) {
                    listener.onSuccess(tempApikey);
                }
            }
            @Override
            protected void onFailed(int code, String message) {
                super.onFailed(code, message);
                MY_LOGGER.d("getApikey onFailed:--- int code:"+code + "message"+ message);
                if(listener!=null){
                    listener.onFailure(message);
                }
            }
        });

    }

    public DeviceModel getDeviceInfoById(int deviceTypeId) {
        // Converts the numeric type id to its decimal string and delegates, so 1024 becomes
        // "1024".
        return getDeviceInfoById(String.valueOf(deviceTypeId));
    }

    /**
     * 根据设备品类ID获取设备数据模型
     */
    public DeviceModel getDeviceInfoById(String deviceTypeId) {
        // The brand lookup here is synchronous; an empty or null brand means the type is unknown
        // and no XML is read.
        String brand = getTempBrandId(deviceTypeId);
        if (TextUtils.isEmpty(brand)) {
            MY_LOGGER.e("daimin brand null；deviceTypeId为" + deviceTypeId);
            return null;
        }
        // The downloaded directory is tried first; when that file is missing the same file name is
        // looked up under the relative "devices/" path, and the third argument to the parser
        // changes from 1 to 2 to match which of the two paths is passed.
        String temp = DownLoadZipToUnzipUtil.getDeviceXmlLoadPath() + "/" + brand + ".xml";
        File file = new File(temp);
        DeviceModel deviceModel = null;
        if (file.exists()) {
            deviceModel = XmlParserUtil2.getDeviceModelById(deviceTypeId, temp, 1);
        } else {
            deviceModel = XmlParserUtil2.getDeviceModelById(deviceTypeId, "devices/" + brand + ".xml", 2);
        }
        return deviceModel;
    }

    /**
     * 根据设备品类ID获取设备数据模型，结果通过listener返回
     */
    public void getDeviceInfoById(String deviceTypeId, DeviceModelListener listener) {
        // Empty or non-numeric ids answer null at once, so the listener always receives exactly
        // one call, including on these early exits.
        if (TextUtils.isEmpty(deviceTypeId)) {
            listener.getDeviceModel(null);
            return;
        }
        try {
            Integer.parseInt(deviceTypeId);
        } catch (Exception e) {
            listener.getDeviceModel(null);
            return;
        }
        // Unlike the synchronous overload, the brand is resolved through a request keyed by the
        // user's province code, and the model is delivered inside that callback.
        SmartHomeDeviceTypeManager2.getInstance().getDeviceBrandByDeviceTypeId(PersonalInfo.getInstance().getProvinceCode(), Integer.parseInt(deviceTypeId), new OnRequestDataListener<SmartHomeDeviceBrand>() {
            @Override
            public void onSuccess(SmartHomeDeviceBrand data) {
                if (data == null) {
                    MyLogger.getLogger("smarthomeutil").e("daimin deviceBrand is null");
                    listener.getDeviceModel(null);
                } else {
                    String brand = data.getBrandId();
                    if (TextUtils.isEmpty(brand)) {
                        MY_LOGGER.e("daimin brand null；deviceTypeId为" + deviceTypeId);
                        listener.getDeviceModel(null);
                        return;
                    }
                    SmartHomeDeviceType deviceType = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(Integer.parseInt(deviceTypeId));
                    if (data != null) {
                        String accessType = GotoGuideActivityManager.findValueByKeyInAttribute(deviceType, "accessType");
                        // Types whose accessType attribute is "5" or "6" use a separate brand file
                        // with the "_lightapp" suffix, for example brand "abc" reads
                        // "abc_lightapp.xml".
                        if (!TextUtils.isEmpty(accessType) && (String.valueOf(5).equals(accessType) || String.valueOf(6).equals(accessType))) {
                            brand += "_lightapp";
                        }
                    }
                    String path = DownLoadZipToUnzipUtil.getDeviceXmlLoadPath() + "/" + brand + ".xml";
                    File file = new File(path);
                    DeviceModel deviceModel = null;
                    if (file.exists()) {
                        deviceModel = XmlParserUtil2.getDeviceModelById(deviceTypeId, path, 1);
                    } else {
                        deviceModel = XmlParserUtil2.getDeviceModelById(deviceTypeId, "devices/" + brand + ".xml", 2);
                    }
                    listener.getDeviceModel(deviceModel);
                }
            }

            @Override
            public void onFailed(String errorCode) {
                // A failed brand lookup is reported as a null model rather than an error, the same
                // as an unknown type.
                listener.getDeviceModel(null);
            }
        });
    }

    public DeviceModel getDeviceInfo(String brandId, String deviceTypeId) {
        // "-1" is treated like an empty brand id, so callers may pass it to mean no brand; both
        // ids are otherwise used as given, without the light-app suffix applied by the other
        // lookups.
        if (TextUtils.isEmpty(brandId) || "-1".equals(brandId) || TextUtils.isEmpty(deviceTypeId)) {
            MY_LOGGER.e("设备厂商名称为" + brandId + "；deviceTypeId为" + deviceTypeId);
            return null;
        }
        String path = DownLoadZipToUnzipUtil.getDeviceXmlLoadPath() + "/" + brandId + ".xml";
        File file = new File(path);
        MY_LOGGER.d("daimin deviceTypeId为 fileName = " + path);
        DeviceModel deviceModel = null;
        if (file.exists()) {
            deviceModel = XmlParserUtil2.getDeviceModelById(deviceTypeId, path, 1);
        } else {
            deviceModel = XmlParserUtil2.getDeviceModelById(deviceTypeId, "devices/" + brandId + ".xml", 2);
        }
        return deviceModel;
    }


    private GuideModel getGuideModel(String brandId, String deviceTypeId) {
        if (TextUtils.isEmpty(brandId) || TextUtils.isEmpty(deviceTypeId)) {
            MY_LOGGER.e("设备厂商名称为" + brandId + "；deviceTypeId为" + deviceTypeId);
            return null;
        }
        // Guide files are named with a "_guide" suffix and fall back to the relative
        // "deviceguide/" path instead of "devices/".
        String path = DownLoadZipToUnzipUtil.getDeviceXmlLoadPath() + "/" + brandId + "_guide.xml";
        File file = new File(path);
        GuideModel guideModel = null;
        if (file.exists()) {
            guideModel = XmlParserUtil2.getGuideById(deviceTypeId, path, 1);
        } else {
            guideModel = XmlParserUtil2.getGuideById(deviceTypeId, "deviceguide/" + brandId + "_guide.xml", 2);
        }
        return guideModel;
    }


    public GuideModel getGuideModelById(String deviceTypeId) {
        // The brand id may already carry the "_lightapp" suffix, so the guide file becomes for
        // example "abc_lightapp_guide.xml".
        String brandId = getTempBrandId(deviceTypeId);
        if (TextUtils.isEmpty(brandId)) {
            return null;
        }
        return getGuideModel(brandId, deviceTypeId);
    }

    /**
     * Returns null for an empty id, an empty string when no brand is known, and otherwise the
     * brand id, suffixed "_lightapp" for accessType "5" or "6"; a non-numeric id makes
     * Integer.parseInt throw NumberFormatException, which is not caught here.
     */
    public String getTempBrandId(String deviceTypeId) {
        if (TextUtils.isEmpty(deviceTypeId)) {
            return null;
        }
        String tempBrandId = "";
        SmartHomeDeviceBrand deviceBrand = SmartHomeDeviceTypeManager2.getInstance().getDeviceBrandByDeviceTypeId(Integer.parseInt(deviceTypeId));
        if (deviceBrand == null) {
            return tempBrandId;
        }
        tempBrandId = deviceBrand.getBrandId();
        SmartHomeDeviceType deviceType = SmartHomeDeviceTypeManager2.getInstance().getDeviceTypeByDeviceTypeId(Integer.parseInt(deviceTypeId));
        if (deviceType != null) {
            String accessType = GotoGuideActivityManager.findValueByKeyInAttribute(deviceType, "accessType");
            if (!TextUtils.isEmpty(accessType) && (String.valueOf(5).equals(accessType) || String.valueOf(6).equals(accessType))) {
                tempBrandId += "_lightapp";
            }
        }
        return tempBrandId;
    }


    /**
     * 获取智能家居设备的内存缓存
     */
    public List<SmartHomeDevice> getLoaclSmartHomeDeviceList() {
        // A copy is taken under the lock, so callers may iterate or modify the result without
        // affecting the cache or racing with a refresh.
        List<SmartHomeDevice> result = new ArrayList<>();
        synchronized (this) {
            result.addAll(mSmartHomeDeviceList);
            return result;
        }
    }


    /**
     * 从本地缓存设备列表
     */
    public void setLocalDeviceFromFile(List<SmartHomeDevice> list) {
        synchronized (this) {
            // The file contents are loaded only into an empty cache, so a list already fetched
            // from the server is never overwritten by older stored data.
            if (mSmartHomeDeviceList != null && mSmartHomeDeviceList.size() == 0 && list != null) {
                mSmartHomeDeviceList.addAll(list);
            }
        }
    }


    /**
     * 判断设备是否存在
     */
    public boolean isDeviceExist(SmartHomeDevice device) {
        // Matches on id, not object identity; device must be non-null and each cached entry must
        // have a non-null id.
        boolean isExist = false;
        for (SmartHomeDevice smartHomeDevice : mSmartHomeDeviceList) {
            if (smartHomeDevice.getId().equals(device.getId())) {
                return true;
            }

        }

        return isExist;
    }

    /**
     * 判断设备是否存在
     */
    public boolean isDeviceExist(String deviceID) {
        boolean isExist = false;
        for (SmartHomeDevice smartHomeDevice : mSmartHomeDeviceList) {
            if (smartHomeDevice.getId().equals(deviceID)) {
                return true;
            }

        }

        return isExist;
    }

    /**
     * 设置设备快捷开关显示
     */
    public Property getDeviceInstantControlProperty(int deviceTypeId) {
        // A model whose instant-control property is null still stores null under the type id, and
        // containsKey then returns that null on later calls without reparsing; a missing model is
        // not stored, so it is retried each time.
        if (instantControlProperty.containsKey(deviceTypeId)) {
            return instantControlProperty.get(deviceTypeId);
        } else {

            DeviceModel model = SmartHomeDeviceManager.getInstance().getDeviceInfoById(deviceTypeId);
            if (model == null) {
                return null;
            }
            Property property = model.getDeviceInstantControlProperty();
            instantControlProperty.put(deviceTypeId, property);
            return property;
        }
    }

    /**
     * Always returns a new empty map; the sortMap field is not consulted here.
     */
    public HashMap<String, Integer> getSortMap() {
        return new HashMap<String, Integer>();
    }

    /**
     * 获取所有设备数据
     */
    public void getDeviceList(final SmCallBackListener mListener) {
       MY_LOGGER.d("getAllDeviceList -start---------------------->;");
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("/espapi/cloud/json/devices").builder();
       // The boolean argument is passed through to mSmDeviceManager unchanged; both callbacks run
       // on the main thread.
       mSmDeviceManager.getDeviceList(true)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new SmBaseObserver<List<SmartHomeDevice>>(observerTag) {
            @Override
            protected void onSuccess(List<SmartHomeDevice> apiDeviceEntities, String resultMessage) {
                MY_LOGGER.d("getDeviceList onSuccess ---------------------->;");
                if(mListener!=null){
                    // The listener is told of success before processDeviceList runs, so a listener
                    // reading the cache at this point still sees the previous list.
                    mListener.onSuccess("",null);
                }
                processDeviceList(apiDeviceEntities);
                // This event carries the freshly fetched list rather than the cache; note that it
                // uses the constructor without the trailing boolean, unlike the other
                // GetDeviceListEvent posts.
                SmartHomeDeviceEventRepertories.GetDeviceListEvent event = new SmartHomeDeviceEventRepertories.GetDeviceListEvent(apiDeviceEntities,new Status("1000000","success"),new BaseRequestTag());
                EventBus.getDefault().post(event);
                List<SmartHomeDevice> newDevices = getNewDevice();
                // Only the first device flagged new gets a FinishEvent and a dialog, with the
                // application context as the launch context; any others stay flagged until a later
                // refresh finds them first.
                if (newDevices.size() > 0) {
                    SmartHomeDevice smartHomeDevice = newDevices.get(0);
                        if (smartHomeDevice != null) {
                            EventBus.getDefault().post(new FinishEvent(String.valueOf(smartHomeDevice.getDeviceTypeId())));
                            NewDeviceDialogActivity2.startActivity(CommonResource.getInstance().getAppContext(), smartHomeDevice.getId(), smartHomeDevice.getDeviceTypeId(), smartHomeDevice.getDesc(), 0);
                        }

                }
            }
            @Override
            protected void onFailed(int code, String message) {
                super.onFailed(code, message);
                if(mListener!=null){
                    mListener.onFailure("",null);
                }
                MY_LOGGER.d("getDeviceList failed ---------------------->;"+code+":code message :"+message);
                // Failure posts a device-list event with a null list and a status code of
                // "failed", so subscribers must check the status before using the list.
                SmartHomeDeviceEventRepertories.GetDeviceListEvent event = new SmartHomeDeviceEventRepertories.GetDeviceListEvent(null,new Status("failed","success"),new BaseRequestTag(),false);
                EventBus.getDefault().post(event);
            }
        });

    }

    /**
     * 将远端获取的数据覆盖到本地内存
     */
    private void processDeviceList(List<SmartHomeDevice> deviceList) {
        // Clearing and refilling under one lock means readers that take the same lock never see a
        // half-replaced list; a null list simply empties the cache.
        synchronized (this) {
            mSmartHomeDeviceList.clear();
            if (deviceList != null) {
                mSmartHomeDeviceList.addAll(deviceList);
            }

        }
    }

    /**
     * 查找新设备
     */
    private synchronized List<SmartHomeDevice> getNewDevice() {
        MyLogger.getLogger(TAG).d("getNewDevice: -----------------------------");
        List<SmartHomeDevice> newDeviceList = new ArrayList<>();
        for (SmartHomeDevice device : mSmartHomeDeviceList) {
            if (device.isNewDevice()) {
                newDeviceList.add(device);
            }
        }

        if(newDeviceList.size()>0){
            MyLogger.getLogger(TAG).d("getNewDeviceSuccess: -----------------------------"+newDeviceList.size());
        }
        return newDeviceList;
    }


    /**
     * 定时刷新设备列表
     *
     * @param context
     * @param interval
     */
    public synchronized void startTimingRefreshDeviceList(Context context, int interval) {
        MY_LOGGER.d("startTimingRefreshDeviceList diaoyong,isRefreshNeed ? " + ((mFuture != null) || (mService != null)));
        // A second call while a schedule exists does nothing, so interval changes take effect only
        // after stopTimingRefreshDeviceList.
        if ((mFuture == null) && (mService == null)) {
            MY_LOGGER.d("startTimingRefreshDeviceList-------ok");
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    MY_LOGGER.d("startTimingRefreshDeviceList");
                    // Each tick refetches only while an API key is held; once the key is cleared
                    // the first tick stops the schedule itself.
                    if (!TextUtils.isEmpty(getLocalApiKey())) {
                        getInstance().getDeviceList(null);
                    } else {
                        stopTimingRefreshDeviceList();
                    }
                }
            };

            mService = Executors.newSingleThreadScheduledExecutor();
            // The first run waits 10 seconds, then repeats every interval seconds measured from
            // each start, for example interval 30 runs at 10, 40 and 70 seconds; context is not
            // used.
            mFuture = mService.scheduleAtFixedRate(runnable, 10, interval, TimeUnit.SECONDS);
        }
    }

    /**
     * 停止定时刷新设备列表
     */
    public synchronized void stopTimingRefreshDeviceList() {
        MY_LOGGER.d("stopTimingRefreshDeviceList" + ((mFuture != null) || (mService != null)));
        if ((mService != null) && (mFuture != null)) {
            // cancel(false) lets a tick already running finish its fetch, and shutdown then ends
            // the worker thread; nulling both fields lets startTimingRefreshDeviceList schedule
            // again.
            mFuture.cancel(false);
            mService.shutdown();
            mFuture = null;
            mService = null;
        }
    }

    /**
     * 删除设备
     * @param deviceId
     * @param clear
     * @param listener
     */
    public void deleteDevice(final String deviceId, String keepOnAccount, String keepSlave, final String clear,String keepSlaveOnGateway,final GetResultListener listener) {
        ObserverTag observerTag = new ObserverTag.Builder().setUrl("espapi/cloud/json/devices/" + deviceId).builder();
        SmDeviceDataManager mSmDeviceDataManager = new SmDeviceDataManager();
        // A new SmDeviceDataManager is made for each call; the flags are passed through to it
        // unchanged.
        mSmDeviceDataManager.deleteDevice(deviceId, keepOnAccount, keepSlave, clear,keepSlaveOnGateway)
                .subscribeOn(Schedulers.io())
                .subscribe(new SmBaseObserver<SmBaseEntity>(observerTag) {
                @Override
                protected void onSuccess(SmBaseEntity smWrapperBaseRspEntity, String resultMessage) {
                    removeDeviceFromList(deviceId);
                    // Results are reported as strings, "1" after the device has been removed from
                    // the cache and "0" on any failure, when the cache is left as it was.
                    listener.getResult("1");
                }
                @Override
                protected void onFailed(int code, String message) {
                    super.onFailed(code, message);
                    listener.getResult("0");
                }
        });

    }

    /**
     * Synchronized to match the other writers; breaking right after the remove keeps the for-each
     * iterator from being advanced over a modified list, which would throw
     * ConcurrentModificationException.
     */
    private synchronized void removeDeviceFromList(String deviceId) {
        for (SmartHomeDevice smartHomeDevice : mSmartHomeDeviceList) {
            if (deviceId.equals(smartHomeDevice.getId())) {
                mSmartHomeDeviceList.remove(smartHomeDevice);
                break;
            }
        }
    }
}
