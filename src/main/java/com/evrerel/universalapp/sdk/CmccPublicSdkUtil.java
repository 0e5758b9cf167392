/*
 * Forwards a fixed set of business calls by reflection to a class looked up by name at run time,
 * so there is no compile-time reference to it. Each public method names a target method and passes
 * the caller's callback to one of two helpers. The helpers build the argument list, create a new
 * instance of the target class and invoke the method on it. Any reflection or invocation failure
 * is answered at once through the callback with a JSON error string carrying errorCode -1.
 */
package com.evrerel.universalapp.sdk;

import java.lang.reflect.Method;

/**
 * @desc  通过反射调用 sdk 业务方法并回调结果的工具类
 */

public class CmccPublicSdkUtil {

    /**
     * Resolved with Class.forName on every call; if the class is absent, every call ends in the
     * error callback.
     */
    private final String BUSINESSNAME = "com.leadeon.cmcc.core.util.CmccPublicSdkBusiness";

    //基础sdk工具类回调 需要实现的回调接口
    public interface CmccPublicSdkCallBack{
        //只有一个出口
        public void responseCallBack(String responseString);
    }

    //单例
    private enum CommonSdkUtilEnum{
        /**
         * The enum constant is created once when the enum is initialised, which gives a single
         * CmccPublicSdkUtil without explicit locking.
         */
        INSTANCE;
        private CmccPublicSdkUtil commonSdkUtil;
        private CommonSdkUtilEnum(){
            commonSdkUtil = new CmccPublicSdkUtil();
        }
        public CmccPublicSdkUtil getInstance(){
            return commonSdkUtil;
        }

    }

    //获取单例对象
    public static CmccPublicSdkUtil getInstance(){
        return CommonSdkUtilEnum.INSTANCE.getInstance();
    }

    private CmccPublicSdkUtil(){
    }

    //Webtrends数据统计
    public void webtrendsStatistics(String reqStr,CmccPublicSdkCallBack sdkCallBack){
        invokeMethodWithParam("webtrendsStatistics", reqStr, sdkCallBack);
    }

    //session是否失效
    public void checkSession(CmccPublicSdkCallBack sdkCallBack){
        invokeMethod("checkSession",sdkCallBack);
    }

    //session失效
    public void sessionInvalid(CmccPublicSdkCallBack sdkCallBack){
        invokeMethod("sessionInvalid",sdkCallBack);
    }

    //用户基本信息
    public void getUserInfo(CmccPublicSdkCallBack sdkCallBack){
        invokeMethod("getUserInfo",sdkCallBack);
    }

    //跳转到二维码扫描界面
    public void qrScan(CmccPublicSdkCallBack sdkCallBack){
        invokeMethod("qrScan",sdkCallBack);
    }

    //校验uid是否一致
    public void checkUid(String reqStr,CmccPublicSdkCallBack sdkCallBack){
        invokeMethodWithParam("checkUid",reqStr,sdkCallBack);
    }


    private void invokeMethod( String methodName,
                                CmccPublicSdkCallBack sdkCallBack) {
        Class[] classes = new Class[]{String.class,Object.class};
        // The target receives the callback's class name as a String and the callback itself as an
        // Object, matching the (String, Object) signature looked up below.
        Object[] objects = new Object[]{sdkCallBack.getClass().getName(),sdkCallBack};
        try {
            Class obj_class = Class.forName(BUSINESSNAME);
            // getDeclaredMethod matches exact parameter types, so the target must declare (String,
            // Object); a method taking a narrower callback type would not be found.
            Method method = obj_class.getDeclaredMethod(methodName, classes);
            if(!method.isAccessible()){
                method.setAccessible(true);
            }
            // A fresh instance is made on each call through the no-argument constructor. An
            // exception thrown inside the target method arrives wrapped in
            // InvocationTargetException and also reaches the catch below.
            method.invoke(Class.forName(BUSINESSNAME).newInstance(),objects);
        } catch (Exception e) {
            // The error callback runs synchronously on the caller's thread. If the target already
            // answered before it threw, the caller receives two responses.
            sdkCallBack.responseCallBack("{\"errorCode\":\"-1\",\"errorDes\":\"出现错误\"}");
            e.printStackTrace();
        }

    }

    private void invokeMethodWithParam( String methodName, String reqStr,
                                        CmccPublicSdkCallBack sdkCallBack) {
        // Same flow as invokeMethod, with reqStr as the middle argument, so the target must
        // declare (String, String, Object).
        Class[] classes = new Class[]{String.class,String.class,Object.class};
        Object[] objects = new Object[]{sdkCallBack.getClass().getName(),reqStr,sdkCallBack};
        try {
            Class obj_class = Class.forName(BUSINESSNAME);
            Method method = obj_class.getDeclaredMethod(methodName, classes);
            if(!method.isAccessible()){
                method.setAccessible(true);
            }
            method.invoke(Class.forName(BUSINESSNAME).newInstance(),objects);
        } catch (Exception e) {
            sdkCallBack.responseCallBack("{\"errorCode\":\"-1\",\"errorDes\":\"出现错误\"}");
            e.printStackTrace();
        }
    }


}
