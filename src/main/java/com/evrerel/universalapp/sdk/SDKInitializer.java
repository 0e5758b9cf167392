/*
 * Sets up the SDK from the host Application. It stores the context, sets the debug flag and
 * channel id, then fills the global certificate, server, port and page-URL fields in HttpConstant
 * and AppConstant for the chosen environment. A system property can then point all of those hosts
 * at one base URL. Last, it installs the token manager and the smart-home module, after every
 * network field has its final value.
 */
package com.evrerel.universalapp.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.login.ITokenManager;
import com.evrerel.universalapp.login.TokenManager;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.smarthome.SmartHomeModuleInterface;
import com.evrerel.universalapp.smarthome.impl.SmartHomeModuleImpl;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.ToastUtils;

import java.net.URI;

/**
 * 生活SDK初始化类
 */

public class SDKInitializer {
    private static final MyLogger LOGGER = MyLogger.getLogger( SDKInitializer.class.getSimpleName() );

    /**
     * System property holding a base URL (e.g. "http://127.0.0.1:8080") that replaces every host
     * chosen by environment below.
     */
    public static final String PROPERTY_PLATFORM_URL = "smarthome.platform.url";

    /**
     * Synchronized on the class, so two initializations cannot interleave their writes to the
     * shared static fields. Order matters here. CHANNEL_ID is assigned before the environment
     * branches because SMART_GATEWAY concatenates it at that point. The property override runs
     * after the branches so that it rewrites their values.
     */
    public synchronized static void initialize(Application app, SDKConfiguration configuration) {

        // CommonResource needs this context before any preference or session access.
        CommonResource.getInstance().setContext(app);
        ToastUtils.init(app);
        AppConstant.DEBUG = configuration.isDebugable();
        // An env that matches none of the three constants skips every branch, and those static
        // fields keep whatever they held before.
        String env = configuration.getEnv();
        //全局基本的配置
        //传输类型 http | https
        HttpConstant.HTTPPROTOCOL = "http";
        HttpConstant.HTTPSPROTOCOL = "https";
        //证书密钥
        HttpConstant.CERTIFICATE_KEY = "CERTIFICATE_KEY_PLACEHOLDER";

        //渠道号
        AppConstant.CHANNEL_ID = configuration.getChannelId();

        // All three branches assign the same set of fields, so a new field must be added to each
        // one. The channel id is built into SMART_GATEWAY here, while GATEWAY_HOME_H5_URL leaves
        // it as a ${channelId} placeholder.
        if (SDKConfiguration.ENV_DEV.equals(env)) {
            //1.证书类型  *.bks
            HttpConstant.CERTIFICATE = "cer_debug.bks";
            //服务器地址
            HttpConstant.SERVER = "203.0.113.9";
            //默认服务器端口号
            HttpConstant.PORT_DEFAULT = 10443;
            //服务器版本路径  /dev
            HttpConstant.VERSION = "dev";

            //权限配置中心
            AppConstant.PEOPER_POWER_SERVER = "http://203.0.113.5";
            AppConstant.PEOPER_POWER_PORT = "18090";
            AppConstant.PEOPLE_POWER_STATIC_PREFIX = "";
            // Each environment gets its own ENVIRONMENT_ID: 1 for dev, 3 for test, 5 for online.
            AppConstant.ENVIRONMENT_ID = 1;

            //第三方平台
            AppConstant.PARTNER_PLATFORM_SERVER = "http://203.0.113.5";
            AppConstant.PARTNER_PLATFORM_PORT = "2080";

            //紫燕
            AppConstant.ZIYAN_PLATFORM_SERVER = "http://203.0.113.5";
            AppConstant.ZIYAN_PLATFORM_PORT = "1080";

            //智慧生活地址
            AppConstant.SMART_DETAIL = "https://test.api.example:10443/smarthomedev/DeviceDetailHwx?userId=${passId}&sid=${JSESSIONID}";
            AppConstant.SMART_SHOP = "https://test.api.example:10443/digitalhome/public/entry.html?type=";
            // pv is fixed to 791 in dev and test, while the online URL keeps a ${PV} placeholder
            // instead.
            AppConstant.SMART_GATEWAY = "https://test.api.example:10443/smarthomedev/networkHallHwx?env=0&userId=${passId}&sid=${JSESSIONID}&pv=791&mobile=${phoneNum}&channelId=" + AppConstant.CHANNEL_ID;
            AppConstant.GATEWAY_HOME_H5_URL = "https://test.api.example:10443/digitalhome/networkHall/?userId=${passId}&sid=${JSESSIONID}&mobile=${phoneNum}&channelId=${channelId}&provCode=${provCode}";
            AppConstant.SIGNAL_SURVEY_H5_URL = "https://test.api.example:10443/digitalhome/SignalSurvey/";
            AppConstant.SPEED_ESTIMATE_URL = "https://test.api.example:10443/digitalhome/computeSpeed/#/ComputeSpeed?sid=${JSESSIONID}" ;
            AppConstant.SMART_LIGHT_APP_LINK = "https://test.api.example:10443/digitalhome/public/entry.html?type=lightapp&target=";

        } else if (SDKConfiguration.ENV_TEST.equals(env)) {
            //1.证书类型  *.bks
            HttpConstant.CERTIFICATE = "cer_test.bks";
            //服务器地址
            HttpConstant.SERVER = "test.api.example";
            //默认服务器端口号
            HttpConstant.PORT_DEFAULT = 10443;
            //服务器版本路径
            HttpConstant.VERSION = "test";

            //权限配置中心
            AppConstant.PEOPER_POWER_SERVER = "http://203.0.113.5";
            AppConstant.PEOPER_POWER_PORT = "18090";
            AppConstant.PEOPLE_POWER_STATIC_PREFIX = "";
            AppConstant.ENVIRONMENT_ID = 3;

            //第三方平台
            AppConstant.PARTNER_PLATFORM_SERVER = "http://203.0.113.5";
            AppConstant.PARTNER_PLATFORM_PORT = "1080";

            //紫燕
            AppConstant.ZIYAN_PLATFORM_SERVER = "http://203.0.113.5";
            AppConstant.ZIYAN_PLATFORM_PORT = "1080";

            //智慧生活地址
            //详情H5
            AppConstant.SMART_DETAIL = "https://test.api.example:10443/smarthomedev/DeviceDetailHwx?userId=${passId}&sid=${JSESSIONID}";
            //应用商城H5
            AppConstant.SMART_SHOP = "https://test.api.example:10443/digitalhome/public/entry.html?type=";
            //智能网关H5
            AppConstant.SMART_GATEWAY = "https://test.api.example:10443/smarthomedev/networkHallHwx?env=0&userId=${passId}&sid=${JSESSIONID}&pv=791&mobile=${phoneNum}&channelId=" + AppConstant.CHANNEL_ID;
            AppConstant.GATEWAY_HOME_H5_URL = "https://test.api.example:10443/digitalhome/networkHall/?userId=${passId}&sid=${JSESSIONID}&mobile=${phoneNum}&channelId=${channelId}&provCode=${provCode}";
            AppConstant.SIGNAL_SURVEY_H5_URL = "https://test.api.example:10443/digitalhome/SignalSurvey/";
            AppConstant.SPEED_ESTIMATE_URL = "https://test.api.example:10443/digitalhome/computeSpeed/#/ComputeSpeed?sid=${JSESSIONID}" ;
            AppConstant.SMART_LIGHT_APP_LINK = "https://test.api.example:10443/digitalhome/public/entry.html?type=lightapp&target=";
        } else if (SDKConfiguration.ENV_ONLINE.equals(env)) {
            //1.证书类型  *.bks
            HttpConstant.CERTIFICATE = "cer_online_new.bks";
            //服务器地址
            HttpConstant.SERVER = "api.example";
            //默认服务器端口号
            HttpConstant.PORT_DEFAULT = 10444;
            //服务器版本路径
            HttpConstant.VERSION = "xianshang";

            //权限配置中心
            AppConstant.PEOPER_POWER_SERVER = "https://open.example";
            AppConstant.PEOPER_POWER_PORT = "443";
            // Only online sets a non-empty static prefix; the override below leaves this value
            // unchanged.
            AppConstant.PEOPLE_POWER_STATIC_PREFIX = "presence/";
            AppConstant.ENVIRONMENT_ID = 5;

            //第三方平台
            AppConstant.PARTNER_PLATFORM_SERVER = "https://open.example";
            AppConstant.PARTNER_PLATFORM_PORT = "443";

            //紫燕
            AppConstant.ZIYAN_PLATFORM_SERVER = "https://api.example";
            AppConstant.ZIYAN_PLATFORM_PORT = "443";

            //智慧生活地址
            //详情H5
            AppConstant.SMART_DETAIL = "https://api.example:10444/smarthomedev/DeviceDetailHwx?userId=${passId}&sid=${JSESSIONID}";
            //应用商城H5
            AppConstant.SMART_SHOP = "https://base.example/digitalhome/public/entry.html?type=";
            //智能网关H5
            AppConstant.SMART_GATEWAY = "https://api.example:10444/smarthome/networkHallHwx?env=1&userId=${passId}&sid=${JSESSIONID}&pv=${PV}&mobile=${phoneNum}&channelId=" + AppConstant.CHANNEL_ID;
            AppConstant.GATEWAY_HOME_H5_URL = "https://base.example/digitalhome/networkHall/?userId=${passId}&sid=${JSESSIONID}&mobile=${phoneNum}&channelId=${channelId}&provCode=${provCode}";
            AppConstant.SIGNAL_SURVEY_H5_URL = "https://base.example/digitalhome/SignalSurvey/";
            AppConstant.SPEED_ESTIMATE_URL = "https://base.example/digitalhome/computeSpeed/#/ComputeSpeed?sid=${JSESSIONID}" ;
            AppConstant.SMART_LIGHT_APP_LINK = "https://base.example/digitalhome/public/entry.html?type=lightapp&target=";
        }

        // Read after the branches so the override replaces their values; an unset or empty
        // property keeps them as they are. URI.create throws IllegalArgumentException on a
        // malformed value, which stops initialize before the token manager and the module are
        // installed.
        String platformUrl = System.getProperty(PROPERTY_PLATFORM_URL);
        if (!TextUtils.isEmpty(platformUrl)) {
            usePlatform(URI.create(platformUrl));
        }

        // Runs only after every network global, including any override, has its final value.
        ITokenManager.init(new TokenManager());
        /***********初始化模块*********************/

        //智能家居模块初始化
        SmartHomeModuleInterface.init(new SmartHomeModuleImpl(app));
    }

    /**
     * Points the servers, the platforms and the pages' origins at the one server named by url.
     */
    private static void usePlatform(URI url) {
        String origin = url.getScheme() + "://" + url.getHost();
        int portNumber = url.getPort() != -1 ? url.getPort()
                : ("https".equalsIgnoreCase(url.getScheme()) ? 443 : 80);
        String port = String.valueOf(portNumber);
        // Both protocol fields take the URL's scheme, so an http override also turns the HTTPS
        // protocol field into http.
        HttpConstant.HTTPPROTOCOL = url.getScheme();
        HttpConstant.HTTPSPROTOCOL = url.getScheme();
        // HttpConstant gets the bare host and a numeric port, while the AppConstant servers below
        // get scheme plus host and a string port, the same forms the branches assign. CERTIFICATE,
        // VERSION, the static prefix and ENVIRONMENT_ID keep their branch values.
        HttpConstant.SERVER = url.getHost();
        HttpConstant.PORT_DEFAULT = portNumber;
        AppConstant.PEOPER_POWER_SERVER = origin;
        AppConstant.PEOPER_POWER_PORT = port;
        AppConstant.PARTNER_PLATFORM_SERVER = origin;
        AppConstant.PARTNER_PLATFORM_PORT = port;
        AppConstant.ZIYAN_PLATFORM_SERVER = origin;
        AppConstant.ZIYAN_PLATFORM_PORT = port;
        String page = origin + ":" + port;
        AppConstant.SMART_DETAIL = onOrigin(AppConstant.SMART_DETAIL, page);
        AppConstant.SMART_SHOP = onOrigin(AppConstant.SMART_SHOP, page);
        AppConstant.SMART_GATEWAY = onOrigin(AppConstant.SMART_GATEWAY, page);
        AppConstant.GATEWAY_HOME_H5_URL = onOrigin(AppConstant.GATEWAY_HOME_H5_URL, page);
        AppConstant.SIGNAL_SURVEY_H5_URL = onOrigin(AppConstant.SIGNAL_SURVEY_H5_URL, page);
        AppConstant.SPEED_ESTIMATE_URL = onOrigin(AppConstant.SPEED_ESTIMATE_URL, page);
        AppConstant.SMART_LIGHT_APP_LINK = onOrigin(AppConstant.SMART_LIGHT_APP_LINK, page);
    }

    /**
     * The pattern matches a lowercase scheme and :// at the start, then everything up to the first
     * slash, so host, port and any user info are replaced together. A URL that does not match, for
     * example one with an uppercase scheme, comes back unchanged. A null field, which an unmatched
     * env can leave, stays null.
     */
    private static String onOrigin(String url, String origin) {
        return url == null ? null : url.replaceFirst("^[a-z]+://[^/]+", origin);
    }
}
