/*
 * Posts the caller's value object unchanged as the JSON body and passes the callback to the
 * asynchronous execute. No field is checked or filled in here, so the caller decides the body; a
 * null object sends {}.
 */
package com.fenvato.smarthome.storage.szs.services;

import com.fenvato.smarthome.entity.DataPageResult;
import com.fenvato.smarthome.entity.EDevice;
import com.fenvato.smarthome.entity.device.doorlock.SetLockPasswordResultVo;
import com.fenvato.smarthome.entity.device.doorlock.SetLockPasswordVo;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean.DoorLockVo;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.HttpUtils;

/**
 * Static wrappers over the door-lock endpoints; each posts the given value object as the body.
 */
public class DoorLockService {

    /**
     * 检查门锁是否已被绑定
     * @param doorLockVo 门锁ID
     */
    public static void checkIsExit(DoorLockVo doorLockVo, HttpCallback<DataPageResult<Void>> callback) {
        // With Void as the type argument, only the envelope's status is of use to the caller.
        HttpUtils.post("/doorlock/checkIsExist", doorLockVo).build().execute(callback);
    }

    /**
     * 请求门锁验证码
     * @param doorLockVo 门锁ID、平台与类型
     */
    public static void getLockCode(DoorLockVo doorLockVo, HttpCallback<DataPageResult<Void>> callback) {
        HttpUtils.post("/doorlock/getLockCode", doorLockVo).build().execute(callback);
    }

    /**
     * 添加门锁
     * @param doorLockVo 门锁ID、验证码、名称、平台与类型
     */
    public static void addDevice(DoorLockVo doorLockVo, HttpCallback<DataPageResult<EDevice>> callback) {
        // Takes the same DoorLockVo type as the two calls before it, so one object can carry the
        // lock id through the check, the code request and the add.
        HttpUtils.post("/doorlock/addDevice", doorLockVo).build().execute(callback);
    }

    /**
     * 下发门锁密码，返回生成的密码
     * @param setLockPasswordVo 密码类型与有效期
     */
    public static void setPassword(SetLockPasswordVo setLockPasswordVo,
                                   HttpCallback<DataPageResult<SetLockPasswordResultVo>> callback) {
        // Returns at once. The generated password reaches the callback as a
        // SetLockPasswordResultVo.
        HttpUtils.post("/doorlock/setPassword", setLockPasswordVo).build().execute(callback);
    }
}
