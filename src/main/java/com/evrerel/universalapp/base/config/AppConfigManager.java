/*
 * Holds the app's per-module configuration as one lazily loaded AppConfigModel singleton, filled
 * from the server, from the last saved copy in SharedPreferences, or from one of two embedded JSON
 * defaults. getAppConfigFromServer runs only after login (a passid is required), saves the raw
 * reply and its updateTime to preferences, and swaps the in-memory model. getConfigOject resolves
 * the model on first use in the order memory, preferences, default. Most getters re-parse one
 * module's JSON text on every call and turn any failure into null. getSoFromServer separately
 * queries a shared-library file record for the running app version.
 */
package com.evrerel.universalapp.base.config;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.evrerel.universalapp.base.config.model.AppConfigGateWayModel;
import com.evrerel.universalapp.base.config.model.AppConfigModel;
import com.evrerel.universalapp.base.config.model.AppConfigResultModel;
import com.evrerel.universalapp.base.config.model.GetSoCallback;
import com.evrerel.universalapp.base.config.model.SoFileModel;
import com.evrerel.universalapp.base.http.CommonHttpResult;
import com.evrerel.universalapp.base.http.retrofit.CommonObserver;
import com.evrerel.universalapp.base.http.retrofit.RetrofitService;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.PackageUtil;

import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 控制所有模块是否显示或后端参数配置等
 */
public class AppConfigManager {


    /**
     * Selects which module's raw JSON getModelJson returns; each constant maps to one
     * AppConfigModel getter.
     */
    public enum Module {
        LIFE,
        HARDWARE,
        COMMON,
        JSSDK,
        GATEWAY;
    }

    /**
     * Sends fileName and the displayed app version, and passes only the first SoFileModel of the
     * reply to the callback. When the data list is null or empty, neither onSuccess nor onFailed
     * is called, so a caller waiting on the callback gets no signal in that case.
     */
    public void getSoFromServer(String fileName, final GetSoCallback callback){
        HashMap<String, Object> map = new HashMap<>();
        map.put("fileName",fileName);
        // The version sent is the package version name after PackageUtil.getShowVersionName. It is
        // read from the application context held by CommonResource, which must already be set up.
        String appversion = PackageUtil.getShowVersionName( PackageUtil.getPackageVersionName(CommonResource.getInstance().getAppContext(), CommonResource.getInstance().getAppContext().getPackageName()));
        map.put("appVersion",appversion);
        getApi().querySo(map)

                .subscribeOn(Schedulers.io())
                .onErrorReturn(new Function<Throwable, CommonHttpResult<List<SoFileModel>>>() {
                    @Override
                    public CommonHttpResult<List<SoFileModel>> apply(@NonNull Throwable throwable) throws Exception {
                        CommonHttpResult<List<SoFileModel>> result = new CommonHttpResult<>();
                        result.setCode("failed");
                        SMYLOGGER.e("getSoFromServer := " + throwable.getMessage());
                        result.setMessage("");
                        return result;
                    }
                })


                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CommonObserver<CommonHttpResult<List<SoFileModel>>>() {
                    // Because of observeOn(Schedulers.io()), both handlers and the GetSoCallback
                    // run on an io worker thread, not the main thread. Callers must switch threads
                    // before touching views.
                    @Override
                    protected void onSuccess(CommonHttpResult<List<SoFileModel>> object, String resultMessage) {
                        if(object != null && object.getData() != null){
                            List<SoFileModel> sos = object.getData();
                            // The callback null check sits inside the data check. A reply with
                            // null data is therefore dropped quietly even when a callback was
                            // given.
                            if(callback != null && sos != null && sos.size() > 0){
                                callback.onSuccess(sos.get(0));
                            }
                        }

                    }
                    @Override
                    protected void onFailed(String code, String message) {
                        // TAG and the code and message are joined with no separator, so the log
                        // line reads as one run of text.
                        SMYLOGGER.e(TAG + code + message);
                        if(callback != null)
                        callback.onFailed(code,message);
                    }
                });

    }

    /**
     * Used when HttpConstant.VERSION is not "xianshang". It holds one top-level key per module
     * (start_life, start_gateway, start_jssdk, start_hardware, start_common) plus updateTime. Each
     * module value is itself a JSON document stored as an escaped string, not a nested object.
     */
    private static final String DEFAULT_CONFIG_TEST = "{\"start_life\":\"{\\n  \\\"hotCity\\\": [\\n    {\\n      \\\"cityCode\\\": \\\"32\\\",\\n      \\\"cityName\\\": \\\"北京\\\",\\n      \\\"pinyin\\\": \\\"beijing\\\",\\n      \\\"provCode\\\": \\\"32\\\",\\n      \\\"provName\\\": \\\"北京\\\"\\n    },\\n    {\\n      \\\"cityCode\\\": \\\"40\\\",\\n      \\\"cityName\\\": \\\"上海\\\",\\n      \\\"pinyin\\\": \\\"shanghai\\\",\\n      \\\"provCode\\\": \\\"40\\\",\\n      \\\"provName\\\": \\\"上海\\\"\\n    },\\n    {\\n      \\\"cityCode\\\": \\\"440100\\\",\\n      \\\"cityName\\\": \\\"广州\\\",\\n      \\\"pinyin\\\": \\\"guangzhou\\\",\\n      \\\"provCode\\\": \\\"50\\\",\\n      \\\"provName\\\": \\\"广东\\\"\\n    },\\n    {\\n      \\\"cityCode\\\": \\\"440300\\\",\\n      \\\"cityName\\\": \\\"深圳\\\",\\n      \\\"pinyin\\\": \\\"shenzhen\\\",\\n      \\\"provCode\\\": \\\"50\\\",\\n      \\\"provName\\\": \\\"广东\\\"\\n    },\\n    {\\n      \\\"cityCode\\\": \\\"53\\\",\\n      \\\"cityName\\\": \\\"重庆\\\",\\n      \\\"pinyin\\\": \\\"chongqing\\\",\\n      \\\"provCode\\\": \\\"53\\\",\\n      \\\"provName\\\": \\\"重庆\\\"\\n    },\\n    {\\n      \\\"cityCode\\\": \\\"33\\\",\\n      \\\"cityName\\\": \\\"天津\\\",\\n      \\\"pinyin\\\": \\\"tianjin\\\",\\n      \\\"provCode\\\": \\\"33\\\",\\n      \\\"provName\\\": \\\"天津\\\"\\n    },\\n    {\\n      \\\"cityCode\\\": \\\"330100\\\",\\n      \\\"cityName\\\": \\\"杭州\\\",\\n      \\\"pinyin\\\": \\\"hangzhou\\\",\\n      \\\"provCode\\\": \\\"42\\\",\\n      \\\"provName\\\": \\\"浙江\\\"\\n    },\\n    {\\n      \\\"cityCode\\\": \\\"320100\\\",\\n      \\\"cityName\\\": \\\"南京\\\",\\n      \\\"pinyin\\\": \\\"nanjing\\\",\\n      \\\"provCode\\\": \\\"41\\\",\\n      \\\"provName\\\": \\\"江苏\\\"\\n    },\\n    {\\n      \\\"cityCode\\\": \\\"420100\\\",\\n      \\\"cityName\\\": \\\"武汉\\\",\\n      \\\"pinyin\\\": \\\"wuhan\\\",\\n      \\\"provCode\\\": \\\"48\\\",\\n      \\\"provName\\\": \\\"湖北\\\"\\n    },\\n    {\\n      \\\"cityCode\\\": \\\"510100\\\",\\n      \\\"cityName\\\": \\\"成都\\\",\\n      \\\"pinyin\\\": \\\"chengdu\\\",\\n      \\\"provCode\\\": \\\"54\\\",\\n      \\\"provName\\\": \\\"四川\\\"\\n    },\\n    {\\n      \\\"cityCode\\\": \\\"620100\\\",\\n      \\\"cityName\\\": \\\"兰州\\\",\\n      \\\"pinyin\\\": \\\"lanzhou\\\",\\n      \\\"provCode\\\": \\\"58\\\",\\n      \\\"provName\\\": \\\"甘肃\\\"\\n    },\\n     {\\n      \\\"cityCode\\\": \\\"340100\\\",\\n      \\\"cityName\\\": \\\"合肥\\\",\\n      \\\"pinyin\\\": \\\"hefei\\\",\\n      \\\"provCode\\\": \\\"43\\\",\\n      \\\"provName\\\": \\\"安徽\\\"\\n    }\\n  ]\\n}\",\"start_gateway\":\"{\\n  \\\"routers\\\": [\\n    {\\n      \\\"icon\\\": \\\"gateway_icon_bindrouterlist_an1201\\\",\\n      \\\"name\\\": \\\"中国移动AN1201路由器\\\",\\n      \\\"type\\\": \\\"cmcc_an1201\\\",\\n      \\\"version\\\": \\\"3.1.0\\\"\\n    },\\n    {\\n      \\\"icon\\\": \\\"gateway_icon_bindrouterlist_an1202l\\\",\\n      \\\"name\\\": \\\"中国移动AN1202L路由器\\\",\\n      \\\"type\\\": \\\"cmcc_an1202l\\\",\\n      \\\"version\\\": \\\"3.2.0\\\"\\n    },\\n    {\\n      \\\"icon\\\": \\\"gateway_icon_bindrouterlist_an1301\\\",\\n      \\\"name\\\": \\\"中国移动AN1301路由器\\\",\\n      \\\"type\\\": \\\"cmcc_an1301\\\",\\n      \\\"version\\\": \\\"3.2.0\\\"\\n    }\\n  ],\\n  \\\"broadbandSpeedUp\\\": {\\n    \\\"showProvinceCode\\\": [\\n      58,\\n      32\\n    ]\\n  },\\n  \\\"securityWarning\\\": {\\n    \\\"showProvinceCode\\\": [\\n      41,\\n      46\\n    ],\\n    \\\"mainUrl\\\": \\\"http://203.0.113.11:7001/hjq/index\\\"\\n  },\\n  \\\"staffHelpBind\\\": {\\n    \\\"hideScanProvinceCode\\\": [\\n      41\\n    ],\\n    \\\"showQRScanProvinceCode\\\": [\\n      41\\n    ]\\n  },\\n  \\\"wifiCaptivePortal\\\": {\\n    \\\"testUrl\\\": [\\n      \\\"http://www.apple.com/library/test/success.html\\\",\\n      \\\"http://captive.apple.com/hotspotdetect.html\\\"\\n    ]\\n  },\\n  \\\"innerNetwork\\\": {\\n    \\\"isOpen\\\": 1\\n  },\\n  \\\"fakeWifiDetect\\\": {\\\"url\\\":\\\"http://ip.taobao.com/service/getIpInfo.php?ip=myip\\\",\\\"regex\\\":\\\"\\\\\\\"isp\\\\\\\":\\\\\\\".+?\\\\\\\"\\\",\\\"keyWord\\\":\\\"移动\\\"}\\n}\",\"start_jssdk\":\"{\\\"tokenDomainWhiteList\\\":[\\\"partner1.example\\\",\\\"partner2.example\\\",\\\"203.0.113.13\\\",\\\"192.168.0.113\\\",\\\"partner4.example\\\",\\\"partner3.example\\\"],\\\"bindDeviceDomainWhiteList\\\":[\\\"partner5.example \\\",\\\"partner6.example\\\"]}\",\"start_hardware\":\"{\\\"fujianSecurityDomain\\\":\\\"http://203.0.113.10:8083\\\",\\\"andlinkWireDevice\\\":[30187,30513,30299,30201],\\\"showSecurityProvince\\\":[44],\\\"securityDefaultUrl\\\":\\\"http://203.0.113.10:8083/orderApp/index.html#/introduce?token=${token}\\\",\\\"addDeviceURLPrefixKey\\\":\\\"https://devices.example/ioe/h5/andlink\\\",\\\"controlDeviceURLPrefixKey\\\":\\\"https://devices.example/ioe/h5\\\",\\\"notifyAndLinkUpdate\\\":1,\\\"shareDeviceWhiteList\\\":[10074,10075,10076,10077,10078,10079,10080],\\\"showHeHuiYan\\\":0}\",\"updateTime\":\"1531446549000\",\"start_common\":\"{\\\"photoShareServerAddr\\\":\\\"http://portal-test.example:18080\\\",\\\"customerServiceUrl\\\":\\\"http://203.0.113.12:20980/ngmmgw/channelapi/web/index/\\\",\\\"channelInterfenceHelpUrl\\\":\\\"http://portal-test.example:18080/dh-apph5/wifiExaHelp/wifiExaHelpFCW.html\\\",\\\"deviceHelpUrl\\\":\\\"http://portal-test.example:18080/dh-apph5/wifiExaHelp/wifiExaHelpXD.html\\\",\\\"questionUrl \\\":\\\"https://portal-test.example:10443/appclientH5/questionnaire/questionnaire.html\\\",\\\"appDownloadUrl\\\":\\\"http://portal-test.example:18080/dh-apph5/appdl2018/\\\",\\\"postCardUrl\\\":\\\"https://portal-test.example:10443/appclientH5/postCard/postcard.html?\\\",\\\"makeAlbumUrl\\\":\\\"https://portal-test.example:10443/appclientH5/photo-album/photoAlbum.html?\\\",\\\"userImproveUrl\\\":\\\"https://portal-test.example:10443/ReadmeText/readme-text.html\\\",\\\"agreementUrl\\\":\\\"https://portal-test.example:10443/agreement/agreement.html\\\",\\\"staticFileDomain\\\":\\\"https://portal-test.example:10443/public/appresource/image/\\\",\\\"openFreeFlowIntercept\\\":0,\\\"openUmengOperationPush\\\":0,\\\"beanRuleUrl\\\":\\\"https://portal-test.example:10443/appclientH5/bean/explain.html\\\",\\\"myWelfare\\\":\\\"https://portal-test.example:10443/dh-apph5/myWelfare/index.html?passId=${passId}&JSESSIONID=${JSESSIONID}&phoneNum=${phoneNum}\\\",\\\"myOrder\\\":\\\"https://mall-test.example/site/order/myOrder?usessionid=${token}&platformid=1003&district={district}&appversion=${appversion}\\\",\\\"freindShareUrl\\\":\\\"https://portal-test.example:10443/appclientH5/shareToFriends/addBestFriend.html\\\"}\"}";
    /**
     * Used when HttpConstant.VERSION equals "xianshang", ignoring case. Its module values are
     * nested objects, and it has no updateTime. Its start_common object lacks appDownloadUrl,
     * photoShareServerAddr, freindShareUrl, customerServiceUrl, channelInterfenceHelpUrl and
     * deviceHelpUrl, so those getters return null whenever this default is in use.
     */
    private static final String DEFAULT_CONFIG_ONLINE = "{\"start_life\":{\"hotCity\":[{\"provCode\":\"32\",\"cityName\":\"北京\",\"provName\":\"北京\",\"pinyin\":\"beijing\",\"cityCode\":\"32\"},{\"provCode\":\"40\",\"cityName\":\"上海\",\"provName\":\"上海\",\"pinyin\":\"shanghai\",\"cityCode\":\"40\"},{\"provCode\":\"50\",\"cityName\":\"广州\",\"provName\":\"广东\",\"pinyin\":\"guangzhou\",\"cityCode\":\"440100\"},{\"provCode\":\"50\",\"cityName\":\"深圳\",\"provName\":\"广东\",\"pinyin\":\"shenzhen\",\"cityCode\":\"440300\"},{\"provCode\":\"53\",\"cityName\":\"重庆\",\"provName\":\"重庆\",\"pinyin\":\"chongqing\",\"cityCode\":\"53\"},{\"provCode\":\"33\",\"cityName\":\"天津\",\"provName\":\"天津\",\"pinyin\":\"tianjin\",\"cityCode\":\"33\"},{\"provCode\":\"42\",\"cityName\":\"杭州\",\"provName\":\"浙江\",\"pinyin\":\"hangzhou\",\"cityCode\":\"330100\"},{\"provCode\":\"41\",\"cityName\":\"南京\",\"provName\":\"江苏\",\"pinyin\":\"nanjing\",\"cityCode\":\"320100\"},{\"provCode\":\"48\",\"cityName\":\"武汉\",\"provName\":\"湖北\",\"pinyin\":\"wuhan\",\"cityCode\":\"420100\"},{\"provCode\":\"54\",\"cityName\":\"成都\",\"provName\":\"四川\",\"pinyin\":\"chengdu\",\"cityCode\":\"510100\"},{\"provCode\":\"58\",\"cityName\":\"兰州\",\"provName\":\"甘肃\",\"pinyin\":\"lanzhou\",\"cityCode\":\"620100\"},{\"provCode\":\"43\",\"cityName\":\"合肥\",\"provName\":\"安徽\",\"pinyin\":\"hefei\",\"cityCode\":\"340100\"}]},\"start_jssdk\":{\"tokenDomainWhiteList\":[\"partner1.example\",\"partner2.example\",\"partner3.example\",\"partner4.example\"]},\"start_common\":{\"agreementUrl\":\"https://portal.example:10444/agreement/agreement.html\",\"beanRuleUrl\":\"https://portal.example:10444/appclientH5/bean/explain.html\",\"userImproveUrl\":\"https://portal.example:10444/ReadmeText/readme-text.html\",\"postCardUrl\":\"https://portal.example:10444/appclientH5/postCard/postcard.html?\",\"openUmengOperationPush\":0,\"makeAlbumUrl\":\"https://portal.example:10444/appclientH5/photo-album/photoAlbum.html?\",\"myWelfare\":\"cmcc://digitalhome/bean/function_intimateBeans\",\"openFreeFlowIntercept\":0,\"myOrder\":\"https://mall.example/site/order/myOrder?usessionid=${token}&platformid=1003&appversion=${version}\",\"staticFileDomain\":\"https://portal.example:10444/file16/appclientH5/appresource/image/\"},\"start_hardware\":{\"controlDeviceURLPrefixKey\":\"https://devices.example/ioe/h5\",\"securityDefaultUrl\":\"http://203.0.113.10:8083/orderApp/index.html#/introduce?token=${token}\",\"showSecurityProvince\":[44],\"addDeviceURLPrefixKey\":\"https://devices.example/ioe/h5/andlink\",\"shareDeviceWhiteList\":[10074,10075,10076,10077,10078,10079,10080],\"showHeHuiYan\":false,\"notifyAndLinkUpdate\":true},\"start_gateway\":{\"broadbandSpeedUp\":{\"showProvinceCode\":[58,32]},\"staffHelpBind\":{\"hideScanProvinceCode\":[41]},\"routers\":[{\"icon\":\"gateway_icon_bindrouterlist_an1201\",\"name\":\"中国移动AN1201路由器\",\"type\":\"cmcc_an1201\",\"version\":\"3.1.0\"},{\"icon\":\"gateway_icon_bindrouterlist_an1202l\",\"name\":\"中国移动AN1202L路由器\",\"type\":\"cmcc_an1202l\",\"version\":\"3.2.0\"},{\"icon\":\"gateway_icon_bindrouterlist_an1301\",\"name\":\"中国移动AN1301路由器\",\"type\":\"cmcc_an1301\",\"version\":\"3.2.0\"}],\"wifiCaptivePortal\":{\"testUrl\":[\"http://www.apple.com/library/test/success.html\",\"http://captive.apple.com/hotspotdetect.html\"]},\"securityWarning\":{\"showProvinceCode\":[41,46],\"mainUrl\":\"http://203.0.113.11:7001/hjq/index\"}}}";

    private static final MyLogger SMYLOGGER = MyLogger.getLogger(AppConfigManager.class.getSimpleName());
    /**
     * Prefix for every log line written by this class, including the ones in getSoFromServer.
     */
    private static final String TAG = "getAppConfig := ";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking and always returns
     * this same object.
     */
    private static final AppConfigManager INSTANCE = new AppConfigManager();
    /**
     * In-memory configuration, null until getConfigOject or a successful server fetch sets it.
     * Reads and writes go through the synchronized getConfigOject and setConfigObject, because the
     * fetch writes it from an io thread.
     */
    private AppConfigModel appConfigObject;
    /**
     * Built on the first getApi call from the default Retrofit instance and reused by both network
     * methods.
     */
    private static ConfigApi sApiService;

    private AppConfigManager() {

    }

    public static AppConfigManager getInstance() {
        return INSTANCE;
    }


    /**
     * Fire-and-forget. It returns at once, and the result lands later on an io thread through
     * setConfigObject, so a config read right after this call may still be the old one.
     */
    public void getAppConfigFromServer() {

        String passid = PersonalInfo.getInstance().getPassId();

        if (passid == null || passid.length() == 0) {
            //如果没有passid,暂时不执行动态配置的更新
            return;
        }

        HashMap<String,Object> map = new HashMap<>();
        map.put("type","android&ios");
        // The last stored server updateTime is sent as "version". It is "0" before any successful
        // fetch. The request key "start" matches the start_ prefix of the module keys in the
        // defaults.
        map.put("version",CommonResource.getInstance().getSp().getString("sp_app_config_update_time","0") );
        map.put("key","start");

        getApi().getAppConfig(passid,map)
                .subscribeOn(Schedulers.io())
                .onErrorReturn(new Function<Throwable, CommonHttpResult<AppConfigResultModel>>() {
                    // Maps any thrown error to a "failed" result with an empty message. The error
                    // text reaches only the log.
                    @Override
                    public CommonHttpResult<AppConfigResultModel> apply(@NonNull Throwable throwable) throws Exception {
                        CommonHttpResult<AppConfigResultModel> result = new CommonHttpResult<>();
                        result.setCode("failed");
                        SMYLOGGER.e(TAG + throwable.getMessage());
                        result.setMessage("");
                        return result;
                    }
                })

                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new CommonObserver<CommonHttpResult<AppConfigResultModel>>() {
                    @Override
                    protected void onSuccess(CommonHttpResult<AppConfigResultModel> object, String resultMessage) {
                        // The updateTime is saved before data is checked, so a reply with empty
                        // data still advances the stored version. If updateTime is null,
                        // SharedPreferences treats putString(key, null) as remove, and the next
                        // request sends "0" again.
                        if(object != null && object.getData() != null){

                            String data = object.getData().getData();
                            String updateTime = object.getData().getUpdateTime();
                            SMYLOGGER.e(TAG + "updateTime"+ updateTime);
                            CommonResource.getInstance().getSp().edit().putString("sp_app_config_update_time",updateTime).apply();


                            // Empty data ends the handler here, leaving both the in-memory model
                            // and the cached JSON as they were.
                            if(data == null || data.length() <= 0){
                                return;
                            }

                            // A parse failure is logged and leaves model null, so a bad reply
                            // never replaces a working configuration. Only its updateTime has been
                            // stored.
                            AppConfigModel model = null;
                            try {
                                model = parseModel(data);
                            }catch (Exception e){
                                SMYLOGGER.e(TAG + e.getMessage());
                            }

                            SMYLOGGER.i(TAG + data);

                            // The model is set in memory first, then the raw JSON is persisted, so
                            // that getConfigOject can rebuild it after a restart. Only text that
                            // parsed without error is ever cached.
                            if(model != null){
                                setConfigObject(model);
                                SMYLOGGER.e(TAG + "use net value");
                                CommonResource.getInstance().getSp().edit().putString("sp_app_config_value",data).apply();
                            }

                        }
                    }
                    // Failures are only logged. There is no retry, and the current configuration
                    // stays in use.
                    @Override
                    protected void onFailed(String code, String message) {
                        SMYLOGGER.e(TAG +code+message);
                    }
                });

    }
    /**
     * Parses with fastjson into AppConfigModel, then calls parseAllModels on the result.
     * Exceptions are not caught here; every caller wraps this in its own try block.
     */
    private AppConfigModel parseModel(String value){
        AppConfigModel appConfigModel = JSON.parseObject(value,AppConfigModel.class);
        appConfigModel.parseAllModels();
        return appConfigModel;
    }

    /**
     * 读取的顺序为：
     * 1.已设置的配置（从网络获得）
     * 2.读取缓存的配置
     * 3.默认配置表
     */
    public synchronized AppConfigModel getConfigOject() {
        // The fallback chain runs only while the field is null. Once any source succeeds, later
        // calls return the same object without reading preferences again, until setConfigObject
        // replaces it.
        if(appConfigObject == null){
            String sp = CommonResource.getInstance().getSp().getString("sp_app_config_value","");
            if(sp != null && sp.length() > 0 ){
                // A corrupt cached value is logged and skipped, so the code drops through to the
                // embedded default instead of failing.
                try{
                    appConfigObject = parseModel(sp);
                }catch (Exception e){
                    SMYLOGGER.e(TAG + e.getMessage());
                }
            }
            try{
                SMYLOGGER.e(TAG + "use cache value");
                if(appConfigObject == null){
                    // Example: VERSION "XianShang" selects DEFAULT_CONFIG_ONLINE, and any other
                    // value, including null, selects DEFAULT_CONFIG_TEST. If even the default
                    // fails to parse, the exception is caught below and this method returns null.
                    if("xianshang".equalsIgnoreCase(HttpConstant.VERSION)){
                        appConfigObject = parseModel(DEFAULT_CONFIG_ONLINE);
                    }else {
                        appConfigObject = parseModel(DEFAULT_CONFIG_TEST);
                    }
                    SMYLOGGER.e(TAG + "use local value");

                }


            }catch (Exception e){
                SMYLOGGER.e(TAG + e.getMessage());
            }
        }
        return appConfigObject;
    }
    /**
     * Private and synchronized on the same monitor as getConfigOject. Only the server fetch calls
     * it.
     */
    private synchronized void setConfigObject(AppConfigModel configObject) {
        this.appConfigObject = configObject;
    }

    /**
     * There is no locking here. Two threads calling at the same time may each create a service
     * before one reference is kept.
     */
    private static ConfigApi getApi() {
        if (sApiService == null) {
            sApiService = RetrofitService.getDefaultRetrofit().create(ConfigApi.class);
        }
        return sApiService;
    }


    /************************************** COMMON **********************************************/
    public String getBeanRuleUrl(){
        // Each call re-reads the common module JSON with org.json and returns one key. A missing
        // key makes getString throw, and a null configuration causes a NullPointerException. Both
        // are caught, printed and turned into null. For example, with DEFAULT_CONFIG_TEST in use
        // this returns its beanRuleUrl string.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("beanRuleUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getAppDownloadUrl(){
        // Same pattern with key appDownloadUrl. Only DEFAULT_CONFIG_TEST carries it, so with the
        // online default and no server value the result is null.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("appDownloadUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getPhotoShareServerAddr(){
        // Same pattern with key photoShareServerAddr. It returns null unless the server or
        // DEFAULT_CONFIG_TEST supplies it.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("photoShareServerAddr");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getShareFriendUrl(){
        // Looks up the key spelled exactly "freindShareUrl". A server value must use that spelling
        // to be found.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("freindShareUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getPostCardUrl(){
        // Same pattern with key postCardUrl. Both defaults carry a value ending in "?", and
        // callers append the query themselves.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("postCardUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getMakeAlbumUrl(){
        // Same pattern with key makeAlbumUrl. Both defaults also end this value in "?".
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("makeAlbumUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getCustomerServiceUrl(){
        // Same pattern with key customerServiceUrl. It is absent from DEFAULT_CONFIG_ONLINE.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("customerServiceUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getQuestionUrl(){
        // Same pattern with key questionUrl. The key must match exactly, since getString does no
        // trimming or case folding.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("questionUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getAgreementUrl(){
        // Same pattern with key agreementUrl. Both defaults provide it.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("agreementUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getUserImproveUrl(){
        // Same pattern with key userImproveUrl. Both defaults provide it.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("userImproveUrl");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public String getChannelInterfenceHelpUrl() {
        // Same pattern with key channelInterfenceHelpUrl, spelled as it stands.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("channelInterfenceHelpUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getDeviceHelpUrl() {
        // Same pattern with key deviceHelpUrl.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("deviceHelpUrl");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 流量老设备，拦截路由器请求地址
     */
    public List<String> getFreeFlowOldInterceptUrls() {
        // Never returns null. Empty entries are skipped, and if an error occurs partway through,
        // the entries collected so far are still returned. Neither default contains
        // freeFlowOldInterceptUrls, so the list stays empty until the server sends it.
        List<String> urlList = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            JSONArray urlJsonArray = object.getJSONArray("freeFlowOldInterceptUrls");
            for (int i = 0; i < urlJsonArray.length(); i++) {
                String url = urlJsonArray.getString(i);
                if (!TextUtils.isEmpty(url)) {
                    urlList.add(url);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return urlList;
    }

    /**
     * 是否是流量老设备，拦截路由器请求地址转发
     */
    public static boolean isFreeFlowOldInterceptUrl(List<String> freeFlowOldInterceptUrls, String url) {
        // This is a case-insensitive substring match after trimming both sides. For example, the
        // entry "/CGI-BIN" matches the url " /cgi-bin/login " and returns true. A null or empty
        // list, or an empty url, returns false without scanning, and null entries are skipped.
        if(freeFlowOldInterceptUrls == null || freeFlowOldInterceptUrls.size() == 0 || TextUtils.isEmpty(url)){
            return false;
        }
        String urlLowerCase = url.trim().toLowerCase();
        for(String urlIntercept : freeFlowOldInterceptUrls){
            if(urlIntercept != null && urlLowerCase.contains(urlIntercept.trim().toLowerCase())){
                return true;
            }
        }
        return false;
    }

    /**
     * 积分商城我的订单
     */
    public String getOrderServiceUrl() {
        // The template is returned as stored, with placeholders such as ${token} left for the
        // caller to fill. The two defaults name the version placeholder differently, as
        // ${appversion} and ${version}.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("myOrder");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getMyWelfareUrl(){
        // In DEFAULT_CONFIG_ONLINE this value is an in-app scheme link rather than an http page.
        // In DEFAULT_CONFIG_TEST it is a page URL with ${passId}, ${JSESSIONID} and ${phoneNum}
        // left unfilled.
        try {
            JSONObject object = new JSONObject(getConfigOject().getCommonModelJson());
            return object.getString("myWelfare");
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /************************************** GATEWAY **********************************************/
    public String getFakeWifiDetectConfig(){
        // Reads the gateway module. The fakeWifiDetect value is an object, and org.json's
        // getString returns it as JSON text for the caller to parse. Only DEFAULT_CONFIG_TEST
        // includes it.
        try {
            JSONObject object = new JSONObject(getConfigOject().getGatewayModelJson());
            return object.getString("fakeWifiDetect");
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * 路由器推荐列表
     */
    public String getGatewayRouterRecommendSchemeUrl(){
        // Reads from the typed gateway model instead of raw JSON. A null at any level
        // (configuration, gateway model or recommend bean) returns null, and exceptions also
        // become null.
        try {
            AppConfigModel configModel = getConfigOject();
            if(configModel == null){
                return null;
            }
            AppConfigGateWayModel configGateWayModel = configModel.getAppConfigGateWayModel();
            if(configGateWayModel == null){
                return null;
            }
            AppConfigGateWayModel.RouterRecommendBean bean = configGateWayModel.getGatewayRouterRecommendScheme();
            if(bean == null){
                return null;
            }
            return bean.getURLScheme();
        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns null when no configuration could be loaded, or when module is null, because no
     * branch matches. The JSON text itself comes from AppConfigModel unchanged, and no exceptions
     * are caught here.
     */
    public String getModelJson(Module module){
        AppConfigModel configModel = getConfigOject();

        if(configModel == null){
            return null;
        }
        String json = null;
        if(module == Module.LIFE){
            json = configModel.getLifeModelJson();
        }else if( module == Module.HARDWARE){
            json = configModel.getHardwareModelJson();
        }else if( module == Module.COMMON){
            json = configModel.getCommonModelJson();
        }else if( module == Module.GATEWAY){
            json = configModel.getGatewayModelJson();
        }else if( module == Module.JSSDK){
            json = configModel.getJssdkModelJson();
        }

        return json;
    }

}
