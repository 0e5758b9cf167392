/*
 * Process-wide cache of the current family's devices, backed by SzsDeviceService calls. Each
 * network method wraps the caller's callback and updates the cache on success before forwarding
 * the response: query replaces the list, bind adds, unbind removes, rename edits and detail sets
 * the online flag. Errors are forwarded unchanged and leave the cache as it was.
 * AndLinkDeviceManager also writes online flags into it, and getDevices returns the live list. A
 * holder class creates the singleton.
 */
package com.fenvato.smarthome.manager;

import com.fenvato.common.exception.AppException;
import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.DoorbellState;
import com.fenvato.smarthome.entity.device.ECommDevice;
import com.fenvato.smarthome.entity.device.EDeviceDetail;
import com.fenvato.smarthome.entity.emun.DeviceTypeEnums;
import com.fenvato.smarthome.entity.emun.IotPlatformTypeEnums;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsDeviceService;

import java.util.ArrayList;
import java.util.List;

public class AppDeviceManager {
    private final static String TAG = AppDeviceManager.class.getSimpleName();
    private List<ECommDevice> devices = new ArrayList<>();

    private AppDeviceManager() {
    }

    public void logout() {
        devices.clear();
    }

    public static AppDeviceManager getInstance() {
        return Inner.instance;
    }

    public void queryDeviceList(String familyCode, HttpCallback<DataResult<List<ECommDevice>>> callback) {
        SzsDeviceService.queryDeviceList(familyCode, new HttpCallback<DataResult<List<ECommDevice>>>() {
            @Override
            public void onResponse(DataResult<List<ECommDevice>> response) {
                // A null data list empties the cache. Otherwise each new entry takes the online
                // flag of the cached entry with the same deviceId before the list is replaced. For
                // example, cached A online plus server A and B gives A online, and B keeps the
                // flag it arrived with.
                List<ECommDevice> newdata=response.data;
                if(newdata==null){
                    devices.clear();
                }else{
                    for (ECommDevice newE : newdata) {
                        for (ECommDevice oldE : devices) {
                            if(newE.deviceId.equals(oldE.deviceId)){
                                newE.online=oldE.online;
                                break;
                            }
                        }
                    }
                    devices.clear();
                    devices.addAll(newdata);
                }
                callback.onResponse(response);
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }


    public void bindDevice(ECommDevice device, HttpCallback<DataResult<Void>> callback) {
        SzsDeviceService.bindDevice(device, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                // A freshly bound device is marked online and appended without a duplicate check.
                device.online=true;
                devices.add(device);
                callback.onResponse(response);
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * Static pass-through that does not touch the cache; the wrapper only forwards both outcomes.
     */
    public static void checkDeviceState(ECommDevice device, HttpCallback<DataResult<DoorbellState>> callback) {
        SzsDeviceService.checkDeviceState(device, new HttpCallback<DataResult<DoorbellState>>() {
            @Override
            public void onResponse(DataResult<DoorbellState> response) {
                callback.onResponse(response);
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    public void unBindDevice(String deviceId, String familyCode, HttpCallback<DataResult<Void>> callback) {
        // The device must already be cached, because its cached object is what gets sent. Its
        // familyCode is set before the request, so it stays changed if the call fails.
        ECommDevice commDevice = getDeviceById(deviceId);
        commDevice.familyCode=familyCode;
        SzsDeviceService.unBindDevice(commDevice, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                removeDeviceById(deviceId);
                callback.onResponse(response);
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    public void updateDeviceName(String deviceId, String deviceName, String familyCode, HttpCallback<DataResult<Void>> callback) {
        SzsDeviceService.updateDeviceName(deviceId, deviceName, familyCode, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                // The new name goes onto the cached object only after the server accepts it, and
                // the device must still be cached at that point.
                ECommDevice device = getDeviceById(deviceId);
                device.deviceName = deviceName;
                callback.onResponse(response);
            }

            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    public ECommDevice getDeviceById(String deviceId) {
        for (ECommDevice device : devices) {
            // The cached id is the receiver, so a null deviceId finds nothing; returns the first
            // match or null.
            if (device.deviceId.equals(deviceId)) {
                return device;
            }
        }
        return null;
    }

    public List<ECommDevice> getDeviceByType(DeviceTypeEnums deviceTypeEnums) {
        List<ECommDevice> newDevices = new ArrayList<>();
        for (ECommDevice device : devices) {
            // Compares by enum identity and builds a new list on each call, so changing the result
            // does not touch the cache.
            if (device.deviceType==deviceTypeEnums) {
                newDevices.add(device);
            }
        }
        return newDevices;
    }

    public List<ECommDevice> getDeviceByIotType(IotPlatformTypeEnums iotPlatformTypeEnums) {
        List<ECommDevice> newDevices = new ArrayList<>();
        for (ECommDevice device : devices) {
            if (device.devicePlatform==iotPlatformTypeEnums) {
                newDevices.add(device);
            }
        }
        return newDevices;
    }
    public List<ECommDevice> getDevices() {
        return devices;
    }
    public void removeDeviceById(String deviceId) {
        // Stops at the first match, so only one entry per id is removed.
        for (int i = 0; i < devices.size(); i++) {
            ECommDevice device = devices.get(i);
            if (device.deviceId.equals(deviceId)) {
                devices.remove(i);
                break;
            }
        }
    }
    public void queryDeviceDetail(ECommDevice device, HttpCallback<DataPageResult<EDeviceDetail>> callback) {
        SzsDeviceService.queryDevicOnline(device.devicePlatform, device.deviceType, device.deviceId, new HttpCallback<DataPageResult<EDeviceDetail>>() {
            @Override
            public void onResponse(DataPageResult<EDeviceDetail> response) {
                ECommDevice commDevice = null;
                // With data present, both the cached entry and the passed device get the reported
                // flag. They may be one object or two sharing an id, and the cached one must
                // exist.
                if (response.data != null) {
                    commDevice=getDeviceById(device.deviceId);
                    commDevice.online=response.data.isOline();
                    device.online=response.data.isOline();
                }
                callback.onResponse(response);
            }
            @Override
            public void onError(AppException exception) {
                callback.onError(exception);
            }
        });
    }

    /**
     * Holder idiom: Inner is initialised on the first getInstance call, which gives a single
     * lazily created instance without explicit locking.
     */
    private static class Inner {
        private static AppDeviceManager instance = new AppDeviceManager();
    }
}
