/*
 * Keeps an in-memory cache of a platform's smart-home device types, device brands and popular
 * device type IDs, and derives from it the subset available in one province. Most lookups that
 * take a province code go through checkIfDataCacheReady, which fills the full lists in a fixed
 * order: device types first, then brands and popular IDs. Each list comes from memory if present,
 * else from the data source's file cache, else from a platform request. refreshDataByProvince then
 * rebuilds the province lists, but only when the province code differs from mCurrentProvince.
 * Reloads replace the full lists with new list objects, while the province lists are cleared and
 * refilled in place; synchronous lookups may start a reload with no listener and then read the
 * lists as they stand.
 */
package com.evrerel.universalapp.smarthome.guide.adddevice.domain;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.sdk.ThreadUtil;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener;
import com.evrerel.universalapp.sdk.model.OnRequestDataListener2;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.smarthome.SmartHomeConstant;
import com.evrerel.universalapp.smarthome.guide.adddevice.model.ISmartHomeDeviceTypeDataSource;
import com.evrerel.universalapp.smarthome.guide.adddevice.model.SmartHomeDeviceTypeDataSource;
import com.evrerel.universalapp.util.MyLogger;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 智能家居能力平台设备类型数据管理类
 */
public class SmartHomeDeviceTypeManager2 implements ISmartHomeDeviceTypeManager2 {

    private static final String TAG = "SmartHomeDeviceTypeMana";

    /**
     * volatile makes the instance written inside the lock in getInstance visible to threads that
     * read the field without taking the lock.
     */
    private static volatile ISmartHomeDeviceTypeManager2 mInstance = null;

    /**
     * Bound once at construction to the data source's own shared instance; every file read and
     * platform request in this class goes through it.
     */
    private ISmartHomeDeviceTypeDataSource mDataSource = SmartHomeDeviceTypeDataSource.getInstance();

    // 当前缓存数据归属的省份编码
    private String mCurrentProvince;

    // 平台全部设备类型列表缓存数据
    private List<SmartHomeDeviceType> mAllDeviceTypes = new ArrayList<>();
    // 平台全部品牌商列表缓存数据
    private List<SmartHomeDeviceBrand> mAllDeviceBrands = new ArrayList<>();
    // 平台全部热门设备设备类型ID列表缓存数据
    private List<Integer> mAllPopularDeviceTypeIds = new ArrayList<>();

    // 按品牌分类的当前省份可用的设备类型的缓存数据
    private Map<String, List<SmartHomeDeviceType>> mAvailableDeviceTypesByBrands = new HashMap<>();
    // 当前省份可用的设备类型列表缓存数据
    private List<SmartHomeDeviceType> mAvailableDeviceTypes = new ArrayList<>();
    // 当前省份可用的品牌商列表缓存数据
    private List<SmartHomeDeviceBrand> mAvailableDeviceBrands = new ArrayList<>();
    // 当前省份可用的热门设备列表缓存数据
    private List<SmartHomeDeviceType> mAvailablePopularDeviceTypes = new ArrayList<>();


    /**
     * Private, so the only instance is the one created by getInstance.
     */
    private SmartHomeDeviceTypeManager2() {

    }

    public static ISmartHomeDeviceTypeManager2 getInstance() {
        // Double-checked locking: the unlocked test skips the monitor once the instance exists,
        // and the second test inside the lock stops two threads that both saw null from each
        // creating an instance.
        if (mInstance == null) {
            synchronized (SmartHomeDeviceTypeManager2.class) {
                if (mInstance == null) {
                    mInstance = new SmartHomeDeviceTypeManager2();
                }
            }
        }

        return mInstance;
    }

    /**
     * Returns the live province list itself, which refreshDataByProvince clears and refills in
     * place, so a caller holding it sees its contents change after a province switch.
     */
    public List<SmartHomeDeviceType> getAvailableDeviceTypes() {
        return mAvailableDeviceTypes;
    }
    /**
     * 获取指定省份的可用设备类型
     *
     * @param provinceCode 省份编码
     * @param listener     获取数据监听
     */
    @Override
    public void getAllDeviceTypesByProvince(@NonNull String provinceCode,
                                            @NonNull final OnRequestDataListener<List<SmartHomeDeviceType>> listener) {

        // Delivers the province-filtered list, not the full mAllDeviceTypes list, and only after
        // the caches are ready and rebuilt for provinceCode.
        checkIfDataCacheReady(provinceCode, new OnRequestDataListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The listener gets the field's list object rather than a copy, so a later rebuild
                // for another province changes what the caller holds.
                listener.onSuccess(mAvailableDeviceTypes);
            }

            @Override
            public void onFailed(String errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 根据省份获取可用设备类型对应的品牌商列表
     *
     * @param provinceCode 省份代码
     * @param listener     获取数据监听器
     */
    @Override
    public void getDeviceBrandsByProvince(@NonNull String provinceCode,
                                          @NonNull final OnRequestDataListener<List<SmartHomeDeviceBrand>> listener) {

        // Brands reach mAvailableDeviceBrands only when at least one whitelisted type of that
        // brand exists, in the order their first type appears in mAllDeviceTypes.
        checkIfDataCacheReady(provinceCode, new OnRequestDataListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                listener.onSuccess(mAvailableDeviceBrands);
            }

            @Override
            public void onFailed(String errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 根据省份获取可用热门设备列表
     *
     * @param provinceCode 省份代码
     * @param listener     获取数据监听器
     */
    @Override
    public void getPopularDeviceTypesByProvince(@NonNull String provinceCode,
                                                @NonNull final OnRequestDataListener<List<SmartHomeDeviceType>>
                                                        listener) {

        checkIfDataCacheReady(provinceCode, new OnRequestDataListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // The order follows mAllPopularDeviceTypeIds, not the device type list, and IDs
                // with no available type are left out.
                listener.onSuccess(mAvailablePopularDeviceTypes);
            }

            @Override
            public void onFailed(String errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 根据省份代码和设备品牌商名称获取可用设备类型列表
     *
     * @param provinceCode 省份代码
     * @param brandName    品牌商名称
     * @param listener     获取数据监听器
     */
    @Override
    public void getDeviceTypesByProvinceAndBrandName(@NonNull String provinceCode,
                                                     @NonNull final String brandName,
                                                     @NonNull final OnRequestDataListener<List<SmartHomeDeviceType>>
                                                             listener) {

        checkIfDataCacheReady(provinceCode, new OnRequestDataListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                // A brand with no available type gets a fresh empty list rather than null; a known
                // brand gets the list stored in the map, so changes made by a caller show up in
                // the cache until the next rebuild replaces it.
                if (mAvailableDeviceTypesByBrands.containsKey(brandName)) {
                    listener.onSuccess(mAvailableDeviceTypesByBrands.get(brandName));
                } else {
                    listener.onSuccess(new ArrayList<SmartHomeDeviceType>());
                }
            }

            @Override
            public void onFailed(String errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 根据省份编码、设备品牌名称及设备类型大类获取可用设备类型列表
     *
     * @param provindCode        省份编码
     * @param brandName          设备品牌名称
     * @param deviceTypeCategory 设备类型大类
     * @param listener           获取数据监听器
     */
    @Override
    public void getDeviceTypesByProvinceAndBrandNameAndDeviceTypeCategory(@NonNull String provindCode,
                                                                          @NonNull String brandName,
                                                                          @NonNull final SmartHomeConstant.DeviceType
                                                                                  deviceTypeCategory,
                                                                          @NonNull final OnRequestDataListener
                                                                                  <List<SmartHomeDeviceType>>
                                                                                  listener) {

        // Reuses the brand lookup, so cache loading and province filtering happen there, and only
        // narrows its result by category.
        getDeviceTypesByProvinceAndBrandName(provindCode, brandName, new OnRequestDataListener
                <List<SmartHomeDeviceType>>() {
            @Override
            public void onSuccess(List<SmartHomeDeviceType> data) {

                List<SmartHomeDeviceType> finalList = new ArrayList<>();
                for (SmartHomeDeviceType deviceType : data) {
                    // Category values are compared with ==; for example, a brand whose types have
                    // categories A, B, A yields two entries when asked for A, and none yields an
                    // empty list, never null.
                    if (deviceTypeCategory == deviceType.getDeviceType()) {
                        finalList.add(deviceType);
                    }
                }
                listener.onSuccess(finalList);
            }

            @Override
            public void onFailed(String errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 根据省份编码和CMCC APP设备分类获取设备类型列表
     *
     * @param provinceCode     省份编码
     * @param cmccAppCategory  CMCC APP设备分类
     * @param listener         获取数据监听器
     */
    @Override
    public void getDeviceTypesByProvinceAndCmccAppCategory(@NonNull String provinceCode,
                                                           @NonNull final String cmccAppCategory,
                                                           @NonNull final OnRequestDataListener<List<SmartHomeDeviceType>> listener) {

        checkIfDataCacheReady(provinceCode, new OnRequestDataListener<Object>() {
            @Override
            public void onSuccess(Object data) {

                List<SmartHomeDeviceType> deviceTypeList = new ArrayList<>();

                for (SmartHomeDeviceType deviceType : mAvailableDeviceTypes) {
                    // A type matches only when its attribute map exists, holds the cmccAppCategory
                    // key and that attribute's value equals the argument; a null value just fails
                    // equals instead of matching.
                    if (deviceType.getAttributeMap() != null && deviceType.getAttributeMap().containsKey("cmccAppCategory")
                            && cmccAppCategory.equals(deviceType.getAttributeMap().get("cmccAppCategory").getValue())) {
                        deviceTypeList.add(deviceType);
                    }
                }

                listener.onSuccess(deviceTypeList);
            }

            @Override
            public void onFailed(String errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 根据Zigbee父设备的设备类型ID获取子设备的设备类型列表
     *
     * @param provinceCode 省份编码
     * @param deviceTypeId Zigbee父设备的设备类型ID
     * @param listener     获取数据监听器
     */
    @Override
    public void getDeviceTypesByParentDeviceTypeId(@NonNull String provinceCode, @NonNull String deviceTypeId,
                                                   @NonNull final OnRequestDataListener<List<SmartHomeDeviceType>>
                                                           listener) {

        // Skips the cache and province filtering entirely and hands the listener straight to the
        // data source's child-type request for this parent ID.
        mDataSource.requestZigbeeChildDeviceTypes(deviceTypeId, listener);
    }

    /**
     * 检查设备类型列表缓存数据是否存在
     *
     * @return <code>true</code> - 存在设备类型列表缓存数据 <br>
     * <code>false</code> - 不存在设备类型列表缓存数据
     */
    @Override
    public boolean hasDeviceTypesData() {
        // Tests the province-filtered list, so this is true only after a rebuild for some province
        // kept at least one type, even if the full list is loaded.
        return mAvailableDeviceTypes != null && mAvailableDeviceTypes.size() > 0;
    }

    /**
     * 检查所有设备类型列表缓存数据是否存在
     *
     * @return <code>true</code> - 存在所有设备类型列表缓存数据 <br>
     * <code>false</code> - 不存在所有设备类型列表缓存数据
     */
    @Override
    public boolean hasAllDeviceTypesData() {
        // Tests the full platform list, which can be non-empty while no province has been applied
        // yet.
        return mAllDeviceTypes != null && mAllDeviceTypes.size() > 0;
    }

    /**
     * 根据设备类型ID获取对应的设备类型
     *
     * @param deviceTypeId 设备类型ID
     * @return 对应的设备类型
     */
    @Override
    public SmartHomeDeviceType getDeviceTypeByDeviceTypeId(int deviceTypeId) {
        // Defaults to starting a reload when the full list is empty.
        return getDeviceTypeByDeviceTypeId(deviceTypeId, true);
    }

    /**
     * 根据设备类型ID获取对应的设备类型
     *
     * @param deviceTypeId      设备类型ID
     * @param isRefreshData     全部设备类型缓存数据为空时,是否重新获取数据
     * @return 对应的设备类型
     */
    @Override
    public SmartHomeDeviceType getDeviceTypeByDeviceTypeId(int deviceTypeId, boolean isRefreshData) {
        SmartHomeDeviceType resultDeviceType = null;

        // The reload is started with a null listener, so this method gets no signal when it
        // finishes; the lookup below reads mAllDeviceTypes as it stands right after that call
        // returns.
        if (mAllDeviceTypes.size() == 0 && isRefreshData) {
            getAllDeviceTypesFromDataSource(null); // 无数据则更新数据
        }

        if (mAllDeviceTypes.size() > 0) {
            for (SmartHomeDeviceType deviceType : mAllDeviceTypes) {
                // No break, so if two entries share an ID the later one is returned; no match
                // returns null.
                if (deviceTypeId == deviceType.getId()) {
                    resultDeviceType = deviceType;
                }
            }
        }

        return resultDeviceType;
    }

    /**
     * 根据设备类型ID获取对应的设备类型
     *
     * @param deviceTypeId 设备类型ID
     * @param listener     获取数据监听器
     */
    @Override
    public void getDeviceTypeByDeviceTypeId(final int deviceTypeId, @NonNull final OnRequestDataListener<SmartHomeDeviceType> listener) {

        // Looks the ID up in the full cached list on the io scheduler and reports on the Android
        // main thread; a miss is sent as an error, which the observer turns into a single-item
        // platform request.
        Observable.create(new ObservableOnSubscribe<SmartHomeDeviceType>() {
            @Override
            public void subscribe(ObservableEmitter<SmartHomeDeviceType> e) {

                SmartHomeDeviceType resultDeviceType = null;
                // Reads mAllDeviceTypes as it is at this moment without waiting for any load, so
                // an empty cache always falls through to the platform request.
                for (SmartHomeDeviceType deviceType : mAllDeviceTypes) {
                    if (deviceTypeId == deviceType.getId()) {
                        resultDeviceType = deviceType;
                    }
                }

                if (resultDeviceType != null) {
                    e.onNext(resultDeviceType);
                } else {
                    // The plain Throwable carries no message; it only steers control into onError,
                    // where the remote fallback lives.
                    e.onError(new Throwable());
                }
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<SmartHomeDeviceType>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(SmartHomeDeviceType deviceType) {
                listener.onSuccess(deviceType);
            }

            @Override
            public void onError(Throwable e) {

                // The ID is sent as its decimal string, for example 42 becomes "42", and the
                // result or error code goes straight to the caller's listener.
                mDataSource.requestDeviceType(String.valueOf(deviceTypeId), new OnRequestDataListener<SmartHomeDeviceType>() {
                    @Override
                    public void onSuccess(SmartHomeDeviceType deviceType) {
                        listener.onSuccess(deviceType);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        listener.onFailed(errorCode);
                    }
                });
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * 根据设备类型ID获取对应的设备类型名称
     *
     * @param deviceTypeId 设备类型ID
     * @return 对应的设备类型名称
     */
    @Override
    public String getDeviceTypeNameByDeviceTypeId(int deviceTypeId) {
        // This default is returned whenever the lookup below finds no type, including while a
        // reload it started is still running.
        String deviceTypeName = "未知设备";

        // Uses the overload that starts a reload on an empty cache, with the same timing as
        // described there.
        SmartHomeDeviceType deviceType = getDeviceTypeByDeviceTypeId(deviceTypeId);
        if (deviceType != null) {
            deviceTypeName = deviceType.getName();
        }

        return deviceTypeName;
    }

    /**
     * 根据设备类型ID获取对应的品牌商
     *
     * @param provinceCode 省份编码
     * @param deviceTypeId 设备类型ID
     * @param listener     获取数据监听器
     */
    @Override
    public void getDeviceBrandByDeviceTypeId(@NonNull String provinceCode, final int deviceTypeId, @NonNull final OnRequestDataListener<SmartHomeDeviceBrand> listener) {

        // Waits for the full caches but searches mAllDeviceTypes and mAllDeviceBrands, so the
        // brand can be returned even when the type is not available in this province.
        checkIfDataCacheReady(provinceCode, new OnRequestDataListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                SmartHomeDeviceBrand resultDeviceBrand = null;

                // Stops at the first type with a matching ID; a missing brandOwner attribute or an
                // unknown brand name leaves the result null, and onSuccess still fires with that
                // null.
                for (SmartHomeDeviceType deviceType : mAllDeviceTypes) {
                    if (deviceTypeId == deviceType.getId()) {
                        if (deviceType.getAttributeMap().containsKey("brandOwner")) {
                            String brandName = deviceType.getAttributeMap().get("brandOwner").getValue();

                            for (SmartHomeDeviceBrand deviceBrand : mAllDeviceBrands) {
                                if (deviceBrand.getBrandName().equals(brandName)) {
                                    resultDeviceBrand = deviceBrand;
                                    break;
                                }
                            }
                        }
                        break;
                    }
                }

                listener.onSuccess(resultDeviceBrand);
            }

            @Override
            public void onFailed(String errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 根据设备类型ID获取对应的品牌商
     *
     * @param deviceTypeId 设备类型ID
     * @return 对应的品牌商
     */
    @Override
    public SmartHomeDeviceBrand getDeviceBrandByDeviceTypeId(int deviceTypeId) {
        SmartHomeDeviceBrand resultDeviceBrand = null;

        // Both the type lookup and the brand list may trigger reloads with no listener, so on a
        // cold cache this usually returns null while the data loads.
        SmartHomeDeviceType deviceType = getDeviceTypeByDeviceTypeId(deviceTypeId);
        if (deviceType != null) {
            if (mAllDeviceBrands.size() == 0) {
                getAllDeviceBrandsAndPopularDeviceTypeIdsFromDataSource(null); // 无数据则更新数据
            }

            if (mAllDeviceBrands.size() > 0) {
                // Requires a non-null attribute map with a brandOwner entry, then takes the first
                // brand whose name equals that value.
                if (deviceType.getAttributeMap() != null && deviceType.getAttributeMap().containsKey("brandOwner")) {
                    String brandName = deviceType.getAttributeMap().get("brandOwner").getValue();

                    for (SmartHomeDeviceBrand deviceBrand : mAllDeviceBrands) {
                        if (deviceBrand.getBrandName().equals(brandName)) {
                            resultDeviceBrand = deviceBrand;
                            break;
                        }
                    }
                }
            }
        }

        return resultDeviceBrand;
    }

    /**
     * 从平台获取最新的所有数据
     *
     * @param provinceCode 所属省份编码
     * @param listener     获取数据监听器
     */
    @Override
    public void getAllDataFromInternet(final String provinceCode, final OnRequestDataListener<Object> listener) {
        // Runs the two platform requests one after the other, types first; if the type request
        // fails, the brand request is never made and the listener gets that error code.
        getAllDeviceTypesFromInternet(new OnRequestDataListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                getAllDeviceBrandsAndPopularDeviceTypeIdsFromInternet(new OnRequestDataListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        // Clearing the province forces refreshDataByProvince to rebuild even when
                        // provinceCode equals the province already cached, so the new platform
                        // data replaces the old derived lists.
                        mCurrentProvince = null;
                        refreshDataByProvince(provinceCode);

                        if (listener != null) {
                            listener.onSuccess(null);
                        }
                    }

                    @Override
                    public void onFailed(String errorCode) {

                        if (listener != null) {
                            listener.onFailed(errorCode);
                        }
                    }
                });
            }

            @Override
            public void onFailed(String errorCode) {

                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * 更新指定省份的数据
     *
     * @param provinceCode 所属省份编码
     */
    private void refreshDataByProvince(@NonNull String provinceCode) {

        // The rebuild runs only on a province change; with the same code the province lists are
        // left untouched even if the full lists were reloaded meanwhile, unless mCurrentProvince
        // was first reset to null.
        if (mCurrentProvince == null || !mCurrentProvince.equals(provinceCode)) {
            mCurrentProvince = provinceCode;

            // The province lists and map are emptied in place rather than replaced, so references
            // handed out earlier see the new contents.
            mAvailableDeviceTypes.clear();
            mAvailableDeviceBrands.clear();
            mAvailablePopularDeviceTypes.clear();
            mAvailableDeviceTypesByBrands.clear();

            for (SmartHomeDeviceType deviceType : mAllDeviceTypes) {

                // Entries without a populated attribute map build it first, because the whitelist
                // and brand tests below read it.
                if (deviceType.getAttributeMap() == null || deviceType.getAttributeMap().size() == 0) {
                    deviceType.initAttributeMap();
                }

                // 首先检查设备类型是否拥有在白名单属性
                if (deviceType.getAttributeMap().containsKey("H5WhiteList") && deviceType.getAttributeMap().containsKey("brandOwner")) {
                    // Only types carrying both the H5WhiteList and brandOwner attributes are
                    // considered; an empty brand name drops the type.
                    String brandName = deviceType.getAttributeMap().get("brandOwner").getValue();

                    if (!TextUtils.isEmpty(brandName)) {
                        // A brand already in the map was checked against mAllDeviceBrands when its
                        // first type was seen, so later types of that brand skip the scan.
                        if (mAvailableDeviceTypesByBrands.containsKey(brandName)) {
                            // 可用设备类型品牌分类数据中已存在对应的品牌名称, 将设备类型添加进对应列表中
                            mAvailableDeviceTypesByBrands.get(brandName).add(deviceType);

                            mAvailableDeviceTypes.add(deviceType);

                        } else {
                            // 可用设备类型品牌分类数据中不存在对应的品牌名称, 检查对应品牌是否可用
                            for (SmartHomeDeviceBrand deviceBrand : mAllDeviceBrands) {
                                // The first time a brand name is seen it must match a known brand;
                                // for example, a type with brandOwner "X" is dropped when no brand
                                // named "X" exists, and each later type of "X" repeats the scan
                                // and is dropped too.
                                if (brandName.equals(deviceBrand.getBrandName())) {
                                    // 品牌可用, 添加到可用列表中
                                    List<SmartHomeDeviceType> deviceTypeList = new ArrayList<>();
                                    deviceTypeList.add(deviceType);
                                    // Creating the map entry together with adding the brand keeps
                                    // mAvailableDeviceBrands free of duplicates and in first-seen
                                    // order.
                                    mAvailableDeviceTypesByBrands.put(brandName, deviceTypeList);

                                    mAvailableDeviceBrands.add(deviceBrand);

                                    mAvailableDeviceTypes.add(deviceType);

                                    break;
                                }
                            }
                        }
                    }
                }
            }

            // Popular types are resolved against the province list just built, so this loop must
            // run after the one above; for example, IDs [7, 3] with both available give the types
            // for 7 then 3.
            for (int popularDeviceTypeId : mAllPopularDeviceTypeIds) {
                for (SmartHomeDeviceType deviceType : mAvailableDeviceTypes) {
                    if (popularDeviceTypeId == deviceType.getId()) {
                        mAvailablePopularDeviceTypes.add(deviceType);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 检查本地是否存在数据缓存
     *
     * @param listener 获取所有数据缓存完毕监听器
     */
    @Override
    public synchronized void checkIfDataCacheReady(@NonNull final String provinceCode, @NonNull final OnRequestDataListener<Object> listener) {

        // Types must be in memory before brands and popular IDs are loaded, and the province
        // rebuild runs only after both succeed; a failure at either stage passes its error code on
        // and skips the rebuild. synchronized guards only the code run during this call, and any
        // callback delivered later from another thread runs without this lock.
        checkIfAllDeviceTypesCacheExist(new OnRequestDataListener<Object>() {
            @Override
            public void onSuccess(Object data) {
                checkIfAllDeviceBrandsAndPopularDeviceTypeIdsCacheExist(new OnRequestDataListener<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        refreshDataByProvince(provinceCode);
                        listener.onSuccess(null);
                    }

                    @Override
                    public void onFailed(String errorCode) {
                        listener.onFailed(errorCode);
                    }
                });
            }

            @Override
            public void onFailed(String errorCode) {
                listener.onFailed(errorCode);
            }
        });
    }

    /**
     * 检查是否存在所有的设备类型数据缓存
     *
     * @param listener 获取所有数据缓存完毕监听器
     */
    private void checkIfAllDeviceTypesCacheExist(@NonNull final OnRequestDataListener<Object> listener) {

        // Any non-empty in-memory list counts as ready, with no check of its age.
        if (mAllDeviceTypes.size() > 0) {
            // 判断是否存在内存缓存数据，存在的话返回成功结果
            MyLogger.getLogger(SmartHomeDeviceTypeManager2.class.getSimpleName()).d("180511 debug: device types using memory cache");

            listener.onSuccess(null);
        } else {
            // 获取文件缓存数据，失败的话则从接口获取
            getAllDeviceTypesFromDataSource(listener);
        }
    }

    /**
     * 从数据源获取最新的所有设备类型数据
     *
     * @param listener 获取所有数据缓存完毕监听器
     */
    private void getAllDeviceTypesFromDataSource(final OnRequestDataListener<Object> listener) {

        // The file read and the possible platform request run inside the Runnable given to
        // ThreadUtil.runInThreadPool, so the listener is called from that work, not from the
        // caller's code path.
        ThreadUtil.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                List<SmartHomeDeviceType> deviceTypesFromFile = mDataSource.readDeviceTypeFromFile();
                // A null or empty file result falls through to the platform request with the same
                // listener, which may be null for the reloads started by the synchronous lookups.
                if (deviceTypesFromFile != null && deviceTypesFromFile.size() > 0) {
                    // 判断是否存在设备列表文件缓存数据，存在的话保存到内存缓存里后返回成功结果
                    mAllDeviceTypes = new ArrayList<>(deviceTypesFromFile);
                    MyLogger.getLogger(SmartHomeDeviceTypeManager2.class.getSimpleName()).d("180511 debug: device types using file cache");

                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                } else {
                    // Only this branch contacts the platform; any listener passed in receives the
                    // outcome of that request.
                    getAllDeviceTypesFromInternet(listener);
                }
            }
        });
    }

    /**
     * 从平台获取并更新本地设备类型数据缓存
     *
     * @param listener 获取数据缓存完毕监听器
     */
    private void getAllDeviceTypesFromInternet(final OnRequestDataListener<Object> listener) {

        // On success the full type list is replaced, but the province lists stay as they are until
        // refreshDataByProvince runs with a different province or after mCurrentProvince is reset.
        mDataSource.requestDeviceTypes(new OnRequestDataListener<List<SmartHomeDeviceType>>() {
            @Override
            public void onSuccess(List<SmartHomeDeviceType> allDeviceTypes) {
                // A new list replaces the field, so a loop over the old list is not disturbed.
                mAllDeviceTypes = new ArrayList<>(allDeviceTypes);
                MyLogger.getLogger(SmartHomeDeviceTypeManager2.class.getSimpleName()).d("180511 debug: device types using platform data");

                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            // On failure the previous full list is kept unchanged, and a null listener means the
            // error is dropped.
            @Override
            public void onFailed(String errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * 检查是否存在所有的品牌商列表及热门设备设备类型ID列表数据缓存
     *
     * @param listener 获取所有数据缓存完毕监听器
     */
    private void checkIfAllDeviceBrandsAndPopularDeviceTypeIdsCacheExist(@NonNull final OnRequestDataListener<Object>
                                                                                 listener) {
        // Both lists must be non-empty for the memory cache to count; if either is empty, both are
        // reloaded together.
        if (mAllDeviceBrands.size() > 0 && mAllPopularDeviceTypeIds.size() > 0) {
            // 判断是否存在内存缓存数据，存在的话返回成功结果
            MyLogger.getLogger(SmartHomeDeviceTypeManager2.class.getSimpleName()).d("180511 debug: device brands and popular device type ids using memory cache");

            listener.onSuccess(null);
        } else {
            // 获取文件缓存数据，失败的话则从接口获取
            getAllDeviceBrandsAndPopularDeviceTypeIdsFromDataSource(listener);
        }
    }

    /**
     * 从数据源获取最新的全部品牌商列表及热门设备设备类型ID列表缓存数据
     *
     * @param listener 获取数据缓存完毕监听器
     */
    private void getAllDeviceBrandsAndPopularDeviceTypeIdsFromDataSource(final OnRequestDataListener<Object> listener) {

        // Parses the stored file text as one JSON object holding brands and hotDeviceTypes, and
        // falls back to the platform request when any part of that is missing or unusable.
        ThreadUtil.runInThreadPool(new Runnable() {
            @Override
            public void run() {
                // 判断是否存在品牌商列表及热门设备设备类型ID列表文件缓存数据，存在的话保存到内存缓存里后返回成功结果
                String stringBrandsAndHotDevicesFromFile = mDataSource.readBrandsAndHotDevicesFromFile();

                boolean isFileCacheOk = false;

                try {
                    // Any exception thrown while parsing or reading keys is caught below and
                    // leaves isFileCacheOk false, which sends control to the platform request.
                    JSONObject sourceJsonObject = JSON.parseObject(stringBrandsAndHotDevicesFromFile);
                    if (sourceJsonObject.containsKey("brands") && sourceJsonObject.containsKey("hotDeviceTypes")) {
                        String stringDeviceBrands = sourceJsonObject.getString("brands");
                        String stringPopularDeviceTypeIds = sourceJsonObject.getString("hotDeviceTypes");

                        // An empty value is normalised to the empty string before parsing, so each
                        // parse gets a non-null argument.
                        stringDeviceBrands = TextUtils.isEmpty(stringDeviceBrands) ? "" : stringDeviceBrands;
                        stringPopularDeviceTypeIds = TextUtils.isEmpty(stringPopularDeviceTypeIds) ? "" :
                                stringPopularDeviceTypeIds;

                        List<SmartHomeDeviceBrand> deviceBrandsFromFile = JSON.parseArray(stringDeviceBrands,
                                SmartHomeDeviceBrand.class);
                        // The stored IDs are wrapped in brackets before parsing; for example, a
                        // value of "12,34" is parsed as "[12,34]" and yields [12, 34].
                        List<Integer> popularDeviceTypeIdsFromFile = JSON.parseArray("[" + stringPopularDeviceTypeIds
                                + "]", Integer.class);

                        // Both parsed lists must be non-null and non-empty; otherwise the fields
                        // keep their old lists and the platform is asked instead.
                        if (deviceBrandsFromFile != null && deviceBrandsFromFile.size() > 0 && popularDeviceTypeIdsFromFile != null && popularDeviceTypeIdsFromFile.size() > 0) {
                            // The fields now refer to the parsed lists; the old instances stay
                            // as they are for whoever still iterates them.
                            mAllDeviceBrands = deviceBrandsFromFile;

                            mAllPopularDeviceTypeIds = popularDeviceTypeIdsFromFile;

                            isFileCacheOk = true;
                            MyLogger.getLogger(SmartHomeDeviceTypeManager2.class.getSimpleName()).d("180511 " +
                                    "debug: device brands and popular device type ids using file cache");
                        }
                    }
                } catch (Exception e) {
                    MyLogger.getLogger(SmartHomeDeviceTypeManager2.class.getSimpleName()).d("180511 debug: device brands and popular device type ids exception");
                    e.printStackTrace();
                }

                // The listener is called at most once, either here or through the platform request
                // below.
                if (isFileCacheOk) {
                    if (listener != null) {
                        listener.onSuccess(null);
                    }
                } else {
                    getAllDeviceBrandsAndPopularDeviceTypeIdsFromInternet(listener);
                }
            }
        });
    }

    /**
     * 从平台获取并更新全部品牌商列表及热门设备设备类型ID列表缓存数据
     *
     * @param listener 获取数据缓存完毕监听器
     */
    private void getAllDeviceBrandsAndPopularDeviceTypeIdsFromInternet(final OnRequestDataListener<Object> listener) {

        // The data source callback supplies the popular IDs first and the brands second, matching
        // the order of its two parameters.
        mDataSource.requestDeviceBrandsAndPopularDeviceTypes(new OnRequestDataListener2<List<Integer>,
                List<SmartHomeDeviceBrand>>() {
            @Override
            public void onSuccess(List<Integer> allPopularDeviceTypeIds,
                                  List<SmartHomeDeviceBrand> allDeviceBrands) {
                // New lists are swapped in, as on the file path, so no iteration sees them change.
                mAllPopularDeviceTypeIds = new ArrayList<>(allPopularDeviceTypeIds);

                mAllDeviceBrands = new ArrayList<>(allDeviceBrands);
                MyLogger.getLogger(SmartHomeDeviceTypeManager2.class.getSimpleName()).d("180511 debug: " +
                        "device brands and popular device type ids using platform data");

                if (listener != null) {
                    listener.onSuccess(null);
                }
            }

            // On failure both previous lists are kept, and a null listener drops the error.
            @Override
            public void onFailed(String errorCode) {
                if (listener != null) {
                    listener.onFailed(errorCode);
                }
            }
        });
    }

    /**
     * 检查设备类型是否属于当前省份可用
     *
     * @param deviceTypeId 设备类型ID
     * @return <code>true</code> - 对应的设备类型属于当前省份可用 <br>
     * <code>false</code> - 对应的设备类型不属于当前省份可用
     */
    @Override
    public boolean isAvailable(int deviceTypeId) {
        boolean isAvailable = false;

        // Checks only the province list built by the last rebuild; before any rebuild, or for a
        // province where nothing was kept, every ID is reported unavailable.
        if (mAvailableDeviceTypes != null && mAvailableDeviceTypes.size() > 0) {
            for (SmartHomeDeviceType deviceType : mAvailableDeviceTypes) {
                if (deviceTypeId == deviceType.getId()) {
                    isAvailable = true;
                    break;
                }
            }
        }

        return isAvailable;
    }

}
