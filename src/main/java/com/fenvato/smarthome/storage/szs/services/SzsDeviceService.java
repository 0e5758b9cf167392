/*
 * Each method issues one request to the device endpoints. Lookups by family or device go as GET
 * with their keys as path segments, and changes go as POST with a value object or a map as the
 * JSON body. Results arrive through the callback, except in the one blocking overload of
 * queryDevicOnline, which returns the raw Response. Enums reach paths through name() and reach
 * bodies as map values written by the JSON serializer.
 */
package com.fenvato.smarthome.storage.szs.services;

import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.DoorbellState;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.device.EDeviceDetail;
import com.fenvato.smarthome.entity.device.doorlock.DimpModifyLockPasswordRequest;
import com.fenvato.smarthome.entity.device.doorlock.ENetopenLockPassword;
import com.fenvato.smarthome.entity.device.doorlock.OpenDoorLookRecord;
import com.fenvato.smarthome.entity.device.doorlock.QueryOpenPwdVo;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean.DoorLockVo;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.HttpUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

/**
 * Static wrappers over the device endpoints. Enums go out as their constant names, as Gson
 * writes them in the request bodies.
 */
public class SzsDeviceService {

    /**
     * 查询家庭的设备列表
     * @param familyCode 家庭编码
     */
    public static void queryDeviceList(String familyCode, HttpCallback<DataResult<List<ECommDevice>>> callback) {
        // familyCode becomes the segment after queryDeviceList. The callback expects the device
        // list directly as data.
        HttpUtils.get("/device/queryDeviceList", familyCode).build().execute(callback);
    }

    /**
     * 绑定设备到家庭
     * @param device 设备信息，familyCode 为目标家庭
     */
    public static void bindDevice(ECommDevice device, HttpCallback<DataResult<Void>> callback) {
        // The whole device object is serialized as the body, including familyCode for the target
        // family.
        HttpUtils.post("/device/bindDevice", device).build().execute(callback);
    }

    /**
     * 解绑设备
     * @param device 设备信息
     */
    public static void unBindDevice(ECommDevice device, HttpCallback<DataResult<Void>> callback) {
        // Same body shape as bindDevice; only the path differs.
        HttpUtils.post("/device/unBindDevice", device).build().execute(callback);
    }

    /**
     * 查询设备（门铃）是否已上线，data.deviceStatus 为 "ONLINE" 表示在线
     * @param device 设备信息
     */
    public static void checkDeviceState(ECommDevice device, HttpCallback<DataResult<DoorbellState>> callback) {
        // Sent as a POST with the full device as the body, even though it only reads state.
        HttpUtils.post("/device/checkDeviceState", device).build().execute(callback);
    }

    /**
     * 修改设备名称
     * @param deviceId 设备ID
     * @param deviceName 新名称
     * @param familyCode 家庭编码
     */
    public static void updateDeviceName(String deviceId, String deviceName, String familyCode,
                                        HttpCallback<DataResult<Void>> callback) {
        // All three values go in as given. None is checked here, so empty or null values reach the
        // server.
        Map<String, Object> params = new HashMap<>();
        params.put("deviceId", deviceId);
        params.put("deviceName", deviceName);
        params.put("familyCode", familyCode);
        HttpUtils.post("/device/updateDeviceName", params).build().execute(callback);
    }

    /**
     * 查询设备在线状态
     * @param devicePlatform 设备平台
     * @param deviceType 设备类型
     * @param deviceId 设备ID
     */
    public static void queryDevicOnline(IotPlatformTypeEnums devicePlatform, DeviceTypeEnums deviceType,
                                        String deviceId, HttpCallback<DataPageResult<EDeviceDetail>> callback) {
        // Shares onlineRequest with the blocking overload, so both forms hit the same URL.
        onlineRequest(devicePlatform, deviceType, deviceId).build().execute(callback);
    }

    /**
     * Same request as above, run on the calling thread; the caller reads and closes the response.
     */
    public static Response queryDevicOnline(IotPlatformTypeEnums devicePlatform, DeviceTypeEnums deviceType,
                                            String deviceId) throws IOException {
        // execute() runs on the calling thread, so on Android's main thread it throws
        // NetworkOnMainThreadException. A network failure comes back as a thrown IOException, not
        // through a callback.
        return onlineRequest(devicePlatform, deviceType, deviceId).build().execute();
    }

    /**
     * Builds a fresh request builder on every call, so the two overloads never share request
     * state.
     */
    private static HttpUtils.RequestBuilder onlineRequest(IotPlatformTypeEnums devicePlatform,
                                                          DeviceTypeEnums deviceType, String deviceId) {
        // For platform P, type T and deviceId "D1", the URL is
        // <base>/device/queryDeviceOnline/P/T/D1. A null enum throws NullPointerException at
        // name() before any request is made, while a null deviceId becomes an empty segment.
        return HttpUtils.get("/device/queryDeviceOnline", devicePlatform.name(), deviceType.name(), deviceId);
    }

    /**
     * 查询家庭中某个设备的详情（含消息推送开关 msgSwitch）
     * @param familyCode 家庭编码
     * @param deviceId 设备ID
     */
    public static void queryFamilyDeviceDetail(String familyCode, String deviceId,
                                               HttpCallback<DataResult<ECommDevice>> callback) {
        // The two segments go in this order: familyCode, then deviceId. For example,
        // /device/queryFamilyDeviceDetail/F1/D1.
        HttpUtils.get("/device/queryFamilyDeviceDetail", familyCode, deviceId).build().execute(callback);
    }

    /**
     * 设置设备消息开关
     * @param familyCode 家庭编码
     * @param deviceId 设备ID
     * @param switchType 开关类型
     * @param on 打开为 "1"，关闭为 "0"
     */
    public static void setDeviceMsgSwitch(String familyCode, String deviceId, String switchType, boolean on,
                                          HttpCallback<DataResult<Void>> callback) {
        Map<String, Object> params = new HashMap<>();
        params.put("familyCode", familyCode);
        params.put("deviceId", deviceId);
        params.put("switchType", switchType);
        // The flag is sent as a string: on=true gives "1", and false gives "0".
        params.put("msgSwitch", on ? "1" : "0");
        HttpUtils.post("/device/setDeviceMsgSwitch", params).build().execute(callback);
    }

    /**
     * 获取添加设备用的安全码（data.secCode）
     * @param doorLockVo 家庭、平台与设备类型
     */
    public static void secCode(DoorLockVo doorLockVo, HttpCallback<DataPageResult<DoorLockVo>> callback) {
        // The same DoorLockVo type serves as the request body and as the result's data type.
        HttpUtils.post("/device/secCode", doorLockVo).build().execute(callback);
    }

    /**
     * 查询用安全码新加入的设备，data 为空表示尚未加入
     * @param deviceType 设备类型
     * @param familyCode 家庭编码
     * @param devicePlatform 设备平台
     * @param secCode 安全码
     */
    public static void searchAddNewDevice(DeviceTypeEnums deviceType, String familyCode,
                                          IotPlatformTypeEnums devicePlatform, String secCode,
                                          HttpCallback<DataPageResult<ECommDevice>> callback) {
        Map<String, Object> params = new HashMap<>();
        // Enums go into the map as objects, not through name(), so their text is left to the JSON
        // writer.
        params.put("deviceType", deviceType);
        params.put("familyCode", familyCode);
        params.put("devicePlatform", devicePlatform);
        params.put("secCode", secCode);
        HttpUtils.post("/device/searchAddNewDevice", params).build().execute(callback);
    }

    /**
     * 分页查询门锁开门记录
     * @param queryOpenPwdVo 设备、时间段与分页
     */
    public static void getDoorLookOpenPwdRecord(QueryOpenPwdVo queryOpenPwdVo,
                                                HttpCallback<DataPageResult<OpenDoorLookRecord>> callback) {
        // Paging and the time range travel inside the value object; nothing is defaulted here.
        HttpUtils.post("/device/getDoorLockOpenRecord", queryOpenPwdVo).build().execute(callback);
    }

    /**
     * 查询门锁的用户密码、指纹与卡片
     * @param devicePlatform 设备平台
     * @param deviceId 设备ID
     * @param familyCode 家庭编码
     */
    public static void queryLockByUserPasswords(IotPlatformTypeEnums devicePlatform, String deviceId,
                                                String familyCode,
                                                HttpCallback<DataPageResult<ENetopenLockPassword>> callback) {
        Map<String, Object> params = new HashMap<>();
        // Put as the enum itself, as in searchAddNewDevice, not as a string.
        params.put("devicePlatform", devicePlatform);
        params.put("deviceId", deviceId);
        params.put("familyCode", familyCode);
        HttpUtils.post("/device/queryLockPasswords", params).build().execute(callback);
    }

    /**
     * 修改门锁密码信息（如名称）
     * @param request 修改内容
     */
    public static void updateDoorLockPasswordData(DimpModifyLockPasswordRequest request,
                                                  HttpCallback<DataPageResult<Void>> callback) {
        // The request object is sent as serialized, so the fields set on it are the change the
        // server applies.
        HttpUtils.post("/device/updateLockPassword", request).build().execute(callback);
    }
}
