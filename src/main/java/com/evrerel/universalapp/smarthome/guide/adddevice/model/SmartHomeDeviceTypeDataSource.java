/*
 * Fetches smart-home device type data from the cloud through Retrofit and RxJava and hands the
 * results to listeners, using one lazily created shared instance. Brands and popular types come
 * from a static categories resource, while the full type list, single types and child types come
 * from the device types endpoint. Each request reports success or a failure string, either
 * "no.data" or the server result code. After a fetch, the brand config and the full type list are
 * written through FileHelper, and the read methods load them back. Device binding reports its
 * outcome by posting ConnectDeviceResultEvent on the default EventBus, not through a listener.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.model;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.R;
import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http.retrofit.ObserverTag;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener2;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.andlink.model.SmartHomeDeviceTypeRequestDataRepository;
import com.evrerel.universalapp.smarthome.http.api.SmDeviceTypeManagerApi;
import com.evrerel.universalapp.smarthome.http.manager.RetrofitManager;
import com.evrerel.universalapp.smarthome.http.manager.SmBaseObserver;
import com.evrerel.universalapp.smarthome.http.manager.SmDeviceManager;
import com.evrerel.universalapp.smarthome.http.manager.SmStaticResourceObserver;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperBindRspEntity;
import com.evrerel.universalapp.smarthome.http.model.SmWrapperDeviceTypeEntity;
import com.evrerel.universalapp.smarthome.andlink.model.SmartHomeDeviceTypeEventRepository;
import com.evrerel.universalapp.smarthome.util.FileHelper;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.PackageUtil;
import com.evrerel.universalapp.util.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 数据源
 */
public class SmartHomeDeviceTypeDataSource implements ISmartHomeDeviceTypeDataSource {

    private final static String TAG = "SmartHomeDeviceTypeData";

    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private volatile static ISmartHomeDeviceTypeDataSource mInstance;

    private EventBus mEventBus = EventBus.getDefault();
    /**
     * Used only by requestBindDevice to issue the bind call.
     */
    private SmDeviceManager mSmDeviceManager = new SmDeviceManager();

    /**
     * Set after the first file read in readDeviceTypeFromFile and guarded by this instance's lock.
     * Once it is true, later reads skip the file and return an empty list, so the stored types are
     * loaded at most once per process.
     */
    boolean readDeviceTypeFromFile = false;

    /**
     * Private so that instances come only from getInstance.
     */
    private SmartHomeDeviceTypeDataSource() {
    }

    /**
     * The outer null check avoids locking once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static ISmartHomeDeviceTypeDataSource getInstance() {
        if (mInstance == null) {
            synchronized (SmartHomeDeviceTypeDataSource.class) {
                if (mInstance == null) {
                    mInstance = new SmartHomeDeviceTypeDataSource();
                }
            }
        }
        return mInstance;
    }

    /**
     * There is no observeOn, so the listener runs on the thread that emits the response, not on
     * the main thread.
     */
    @Override
    public void requestDeviceBrandsAndPopularDeviceTypes(final OnRequestDataListener2<List<Integer>, List<SmartHomeDeviceBrand>> listener) {
        // This URL goes only into the observer tag. The request itself is built from STATIC_PREFIX
        // by the API interface.
        String url = "{prefix}appconfig/categories.json".replace("{prefix}", SmartHomeConstant.STATIC_PREFIX);
        ObserverTag tag = new ObserverTag.Builder()
                .setUrl(url)
                .builder();
        RetrofitManager.getInstance().createReq(SmDeviceTypeManagerApi.class).getDeviceBrandsAndPopularDeviceTypes(SmartHomeConstant.STATIC_PREFIX)
                .subscribeOn(Schedulers.io())
                .subscribe(new SmStaticResourceObserver<SmartHomeDeviceBrandsAndPopularDeviceTypes>(tag) {
                    @Override
                    protected void onSuccess(SmartHomeDeviceBrandsAndPopularDeviceTypes smartHomeDeviceBrandsAndPopularDeviceTypes, String s) {
                        String popularDeviceTypesString = smartHomeDeviceBrandsAndPopularDeviceTypes.getHotDeviceTypes();
                        MyLogger.getLogger(TAG).d("popularDeviceTypeString is:"+popularDeviceTypesString);

                        List<SmartHomeDeviceBrand> deviceBrands = smartHomeDeviceBrandsAndPopularDeviceTypes.getBrands();
                        // Success needs both a non-empty hot-type string and at least one brand.
                        // Otherwise the listener gets "no.data".
                        if (!TextUtils.isEmpty(popularDeviceTypesString) && deviceBrands != null && deviceBrands.size() > 0) {
                            // For example, "101,205" splits into "101" and "205" and becomes [101,
                            // 205]. An entry holding a space or a letter makes Integer.valueOf
                            // throw NumberFormatException before the listener or the save below
                            // can run.
                            String[] popularDeviceTypesInString = popularDeviceTypesString.split(",");
                                List<Integer> popularDeviceTypes = new ArrayList<>();
                                for (String deviceTypeIdString : popularDeviceTypesInString) {
                                    popularDeviceTypes.add(Integer.valueOf(deviceTypeIdString));
                                }
                            if (listener != null) {
                                listener.onSuccess(popularDeviceTypes, deviceBrands);
                            }
                        } else if (listener != null ){
                            // The "no.data" path still falls through to the save below, so an
                            // empty or null config is written to the local file too.
                            listener.onFailed("no.data");
                        }

                        //返回后保存到本地
                        FileHelper.getInstance().saveBrandsAndHotDevice(popularDeviceTypesString, deviceBrands);

                    }
                });
    }

    @Override
    public void requestDeviceType(final String deviceTypeId, final OnRequestDataListener<SmartHomeDeviceType> listener) {
        ObserverTag tag = new ObserverTag.Builder()
                .setUrl("espapi/cloud/json/deviceTypes")
                .builder();
        RetrofitManager.getInstance().createReq(SmDeviceTypeManagerApi.class).getDeviceType(deviceTypeId)
                .subscribeOn(Schedulers.io())
                .subscribe(new SmBaseObserver<SmWrapperDeviceTypeEntity>(tag) {
                    @Override
                    protected void onSuccess(SmWrapperDeviceTypeEntity wrapperEntity, String s) {
                        // Only resultCode 0 with a non-null type counts as success. A null type
                        // gives "no.data", and any other code is passed as its decimal string, so
                        // 7 becomes "7".
                        if (wrapperEntity.getResultCode() == 0) {
                            SmartHomeDeviceType deviceType = wrapperEntity.getDeviceType();
                            if (deviceType != null) {
                                if (listener != null) {
                                    listener.onSuccess(deviceType);
                                }
                            } else if (listener != null) {
                                listener.onFailed("no.data");
                            }
                        } else if (listener != null) {
                            listener.onFailed(String.valueOf(wrapperEntity.getResultCode()));
                        }
                    }
                });
    }

    @Override
    public void requestDeviceTypes(final OnRequestDataListener<List<SmartHomeDeviceType>> listener) {

        String version = PackageUtil.getPackageVersionName(CommonResource.getInstance().getAppContext(),
                CommonResource.getInstance().getAppContext().getPackageName());
        // The version name is cut to major.minor, so "3.2.1" becomes "3.2". A name without a dot,
        // such as "5", is sent unchanged.
        String[] vsArray = version.split("\\.");
        if (vsArray.length >= 2) {
            version = vsArray[0] + "." + vsArray[1];
        }

        // 非线上版本使用固定版本号
        if (!AppConstant.BUILD_TYPE.contains("xianshang")) {
             version = "99.0";
        }
       Log.e(TAG, "requestDeviceTypes: version-------:"+version );

        ObserverTag tag = new ObserverTag.Builder()
                .setUrl("espapi/cloud/json/deviceTypes")
                .builder();
        // The version picks which set of types the server returns. There is no observeOn, so the
        // callbacks and the save run on the thread that emits the response.
        RetrofitManager.getInstance().createReq(SmDeviceTypeManagerApi.class).getDeviceTypes(version)
                .subscribeOn(Schedulers.io())
                .subscribe(new SmBaseObserver<SmWrapperDeviceTypeEntity>(tag) {
                    @Override
                    protected void onSuccess(SmWrapperDeviceTypeEntity wrapperEntity, String s) {
                        if (wrapperEntity.getResultCode() == 0) {

                            List<SmartHomeDeviceType> deviceTypes = wrapperEntity.getDeviceTypes();
                            if (deviceTypes != null && deviceTypes.size() > 0) {

                                //builder attribute map
                                for(SmartHomeDeviceType deviceType : deviceTypes) {
                                    // Indexes each type's attributes by name so that callers can
                                    // look them up through getAttributeMap. If two attributes
                                    // share a name, the last one is kept.
                                    for(SmartHomeDeviceType.Attribute attribute : deviceType.getAttributes()){
                                        deviceType.getAttributeMap().put(attribute.getName(), attribute);
                                    }
                                }

                                // The listener is called first and the list is saved only after
                                // the callback returns, on the same thread.
                                if (listener != null) {
                                    listener.onSuccess(deviceTypes);
                                }
                                //save deviceTypes to File
                                saveToFile(deviceTypes);

                            } else if (listener != null) {
                                listener.onFailed("no.data");
                            }
                        } else if (listener != null) {
                            listener.onFailed(String.valueOf(wrapperEntity.getResultCode()));
                        }
                    }
                });
    }

    @Override
    public String readBrandsAndHotDevicesFromFile() {
        //Do read from file
        MyLogger.getLogger(TAG).d("readBrandsHotDeviceFromFile start ");

       return FileHelper.getInstance().readBrandsAndHotDevicesFromFile();
    }

    /**
     * Writes the list under the identity key taken from FileHelper. Locking on this instance keeps
     * a save from overlapping readDeviceTypeFromFile, which takes the same lock.
     */
    private void saveToFile( final List<SmartHomeDeviceType> deviceTypes) {
                MyLogger.getLogger(TAG).e("saveToFile: -------------:"+"startSaved to file---");
                synchronized (SmartHomeDeviceTypeDataSource.this) {
                    FileHelper.getInstance().saveDeviceTypeToFile(deviceTypes, FileHelper.getInstance().getIdentify());
                }
    }

    @Override
    public List<SmartHomeDeviceType> readDeviceTypeFromFile() {
        MyLogger.getLogger(TAG).e("readFromFile: start----------------");
        // A new list is returned on each call, so a caller can change it without touching the list
        // that FileHelper returned.
        List<SmartHomeDeviceType> result = new ArrayList<>();
        synchronized (SmartHomeDeviceTypeDataSource.this){
            MyLogger.getLogger(TAG).e("synchronized (this) : start----------------");
            // Only the first call reads the file. Later calls return an empty list rather than the
            // cached types, so callers have to keep the first result.
            if (!readDeviceTypeFromFile) {
                List<SmartHomeDeviceType> temp = FileHelper.getInstance().readDeviceTypeFromFile(FileHelper.getInstance().getIdentify());
                result.addAll(temp);
                readDeviceTypeFromFile = true;
            }
        }

        MyLogger.getLogger(TAG).e("readFromFile: over ----------------");

        return result;
    }

    @Override
    public void requestZigbeeChildDeviceTypes(final String deviceTypeId, final OnRequestDataListener<List<SmartHomeDeviceType>> listener) {
        ObserverTag tag = new ObserverTag.Builder()
                .setUrl("espapi/cloud/json/deviceTypes").builder();

        // The version sent is "99.0" for every build type, unlike requestDeviceTypes, which sends
        // the app's major.minor when the build type contains "xianshang".
        String version = "99.0";
        if (!AppConstant.BUILD_TYPE.contains("xianshang")) {
            version = "99.0";
        }

        // Asks for the dependency types of deviceTypeId. Unlike the full list, these results are
        // delivered on the main thread and are not saved to file.
        RetrofitManager.getInstance().createReq(SmDeviceTypeManagerApi.class).getDeviceTypes("dependencyDeviceTypes", deviceTypeId,version)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmBaseObserver<SmWrapperDeviceTypeEntity>(tag) {
                    @Override
                    protected void onSuccess(SmWrapperDeviceTypeEntity wrapperEntity, String s) {
                        if (wrapperEntity.getResultCode() == 0) {
                            List<SmartHomeDeviceType> deviceTypes = wrapperEntity.getDeviceTypes();

                            if (deviceTypes != null && deviceTypes.size() > 0) {

                                //builder attribute map
                                for(SmartHomeDeviceType deviceType : deviceTypes) {
                                    for(SmartHomeDeviceType.Attribute attribute : deviceType.getAttributes()){
                                        deviceType.getAttributeMap().put(attribute.getName(), attribute);
                                    }
                                }
                                if (listener != null) {
                                    listener.onSuccess(deviceTypes);
                                }
                            } else if (listener != null) {
                                listener.onFailed("no.data");
                            }
                        } else if (listener != null) {
                            listener.onFailed(String.valueOf(wrapperEntity.getResultCode()));
                        }
                    }
                });
    }

    /**
     * This method takes no listener, so its outcome reaches callers only through
     * ConnectDeviceResultEvent posts that carry deviceTypeId.
     */
    @Override
    public void requestBindDevice(final String deviceId, final String deviceTypeId, List<SmartHomeDeviceTypeRequestDataRepository.Property> properties) {
        MyLogger.getLogger(TAG).d("requestBindDevice------>");
        // A null property list becomes empty, so the loop yields an empty map. Properties with the
        // same name keep the last value.
        if (properties == null) {
            properties = new ArrayList<>();
        }
        HashMap<String, String> prop = new HashMap<>();
        for (SmartHomeDeviceTypeRequestDataRepository.Property property : properties) {
            prop.put(property.getName(), property.getValue());
        }
        ObserverTag observerTag = new ObserverTag.Builder()
                .setUrl("/espapi/cloud/json/devices").builder();
        // The third argument is the string "false", and RetrofitManager wraps the property map
        // into the request body. The callbacks below run on the main thread.
        mSmDeviceManager.bindDevice(deviceId, deviceTypeId, String.valueOf(false), RetrofitManager.getBindRequestBody(prop))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SmBaseObserver<SmWrapperBindRspEntity>(observerTag) {
                    @Override
                    protected void onSuccess(SmWrapperBindRspEntity smWrapperBindRspEntity, String s) {
                        MyLogger.getLogger(TAG).d("requestBindDevice------>onSuccess" + s);
                        mEventBus.post(new SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent("connect.device.bind.success", deviceTypeId));
                    }

                    @Override
                    protected void onFailed(int code, String s) {
                        super.onFailed(code, s);
                        MyLogger.getLogger(TAG).e("requestBindDevice------>onFailed" + s+",code"+code);
                        // Code 22 posts the already-bound event with the server message and shows
                        // no toast. Every other code posts the bind-failed event after an optional
                        // toast.
                        if ("22".equals(String.valueOf(code))) {
                            mEventBus.post(new SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent("connect.device.already.bound", deviceTypeId, s));
                        } else {
                            // Code 100403 shows a fixed string resource. Otherwise a non-empty
                            // body is parsed as JSON, and its resultInfo is shown only when both
                            // the resultCode and resultInfo keys are present.
                            if("100403".equals(String.valueOf(code))) {
                                ToastUtils.show(R.string.sm_wrong_entry_to_add_device);
                            }else if(!TextUtils.isEmpty(s)){
                                JSONObject jsonResult = JSON.parseObject(s);
                                if (null != jsonResult) {
                                    if (jsonResult.containsKey("resultCode")
                                            && jsonResult.containsKey("resultInfo")) {
                                        jsonResult.getString("resultCode");
                                        String heResultInfo = jsonResult.getString("resultInfo");
                                        ToastUtils.show(heResultInfo);
                                    }
                                }
                            }
                            mEventBus.post(new SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent("connect.device.bind.failed", deviceTypeId));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        MyLogger.getLogger(TAG).e("requestBindDevice------>onError" + e.getMessage());
                        mEventBus.post(new SmartHomeDeviceTypeEventRepository.ConnectDeviceResultEvent("connect.device.bind.failed", deviceTypeId));
                    }
                });
    }
}
