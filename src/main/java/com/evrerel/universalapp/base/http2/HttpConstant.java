/*
 * Collects the HTTP layer's shared constants: server result codes as strings with their
 * user-facing messages, integer status values, header and JSON key names, and path fragments for
 * server modules. It also declares mutable static fields for server addresses, ports, protocols
 * and certificates, which are filled in at runtime. ZCommonObserver compares result codes with
 * String.equals, so a code here must match the server's text exactly to be recognised.
 */
package com.evrerel.universalapp.base.http2;

/**
 * Details         : 对http接口的返回码定义常量.
 */
public class HttpConstant {
	/**
	 * 表示当前无网络连接.
	 */
	public static final String NO_NETWORK_CONNECTION = "no_network_connection";

	/**
	 * 存储空间不足.
	 */
	public static final int LACK_OF_STORAGE_SPACE = 5214041;
	/**
	 * 网络异常.
	 */
	public static final String HTTP_NET_ERROR = "1100000";
	/**
	 * ZCommonObserver shows this text for every onError case, paired with HTTP_NET_ERROR,
	 * "timeout" or the system-error code.
	 */
	public static final String HTTP_NET_ERROR_STRING = "当前网络异常，请检查后重试!";

	/**
	 * WebSocket 返回结果字符串：成功
	 */
	public static final String PUSH_WEBSOCKET_RET_SUCCESS = "1000000";

	/**
	 * http 返回结果字符串：成功.
	 */
	public static final String REQUEST_SERVER_RET_SUCCESS = "1000000";

	/**
	 * http 返回结果字符串：网关未在线
	 */
	public static final String REQUEST_SERVER_RET_GATEWAY_DISCONNECTED = "5201006";

	/**
	 * http 返回结果字符串：用户未注册或网关未注册.
	 */
	public static final String REQUEST_SERVER_RET_NO_REGISTER = "5201009";

	/**
	 * http 返回结果字符串：网关未激活.
	 */
	public static final String REQUEST_GATEWAY_NOT_ACTIVATED = "2202003";

	/**
	 * http 返回结果字符串：网关已被绑定，无法再次绑定.
	 */
	public static final String REQUEST_GATEWAY_ALREADY_BOUND = "2202004";

	/**
	 * http 返回结果字符串：系统错误
	 */
	public static final String REQUEST_SERVER_RET_SYS_ERROR = "5000001";
	/**
	 * ZCommonObserver uses this both for a null response and as the starting message for code
	 * 5000001.
	 */
	public static final String REQUEST_SERVER_RET_SYS_ERROR_STRING = "服务器开小差中，请稍后再试！";

	/**
	 * 设备数量上限
	 */
	public static final String REQUEST_GATEWAY_NUM_LIMIT = "2202025";

	// ####################################################################定义常量
	// 网络访问成功
	public static final int NETWORK_ACCESS_SUCCESS = 0;
	// 网络访问失败
	public static final int NETWORK_ACCESS_FAILED = 1;
	// 网络访问超时
	public static final int NETWORK_ACCESS_TIMEOUT = 2;
	// 网络获取数据异常
	public static final int NETWORK_DATA_ERROR = 3;
	// 网络访问开始
	public static final int NETWORK_ACCESS_STARTED = 4;
	// 网络访问完成
	public static final int NETWORK_ACCESS_COMPLETED = 5;
	// wifi状态切换
	public static final int WIFI_STATUS_CHANGE = 6;
	public static final String TAG_HEAD_PROVCODE = "provCode";
	public static final String TAG_HEAD_CITYCODE = "cityCode";
	public static final String TAG_HEAD_VERSION = "version";
	public static final String TAG_HEAD_USER_SELECTED_PROVCODE = "userSelectedProvCode";
	public static final String TAG_HEAD_USER_SELECTED_CITYCODE = "userSelectedCityCode";
	public static final String TAG_ADD = "add";
	/**
	 * These names match the "code" and "message" keys that ZCommonObserver reads from an error
	 * body.
	 */
	public static final String TAG_CODE = "code";
	public static final String TAG_MESSAGE = "message";
	public static final String TAG_DATA = "data";

	// 会话相关参数
	public static final String TAG_SESSION_ID = "sessionId";
	public static final String TAG_COOKIE = "Cookie";

	// Http服务器地址以及端口.
	public static String SERVER;
	public static final String MODULE_DEFAULT = "/app/";
	/**
	 * These address, port and protocol fields are not final and have no initialiser, so until
	 * assigned the strings are null and the ints are 0.
	 */
	public static int PORT_DEFAULT;

	// 网关服务器地址以及端口.
	public static String SERVER_GATEWAY;
	public static int PORT_GATEWAY;

    public static String SERVER_APPCLIENT;

    // 平台服务器地址以及端口.
    public static final String SERVER_SOCKET_HOST = "192.168.1.1";
    public static final int SERVER_SOCKET_PORT = 17998;

	public static String CERTIFICATE;
	public static String CERTIFICATE_KEY;
	public static String HTTPPROTOCOL;
	public static String HTTPSPROTOCOL;

	public static int PORT_PLATFORM_WEBSOCKET;

    /**
     * 平台服务网关地址--appclient【HTTP】
     */
    public final static String MODULE_APPCLIENT = "/appclient";

    /**
     * 平台服务网关地址--用户【HTTP】
     */
    public final static String MODULE_USER = "/user";


    public final static String MODULE_FAMILY_COVER = "familyCover/";

    /**
     * Most module paths below are built on this prefix; for example, MODULE_CHARGE is "/base" +
     * "/charge/" = "/base/charge/". MODULE_FEEDBACK and MODULE_INDEX_MIGU do not use it.
     */
    public final static String MODULE_BASE = "/base";
    // 收入
    public final static String MODULE_CHARGE = MODULE_BASE + "/charge/";
    // 消息
    public final static String MODULE_MSG = MODULE_BASE + "/message/";
    // 照片
    public final static String MODULE_ALBUM = MODULE_BASE + "/photo/";
    // 首页
    public final static String MODULE_INDEX = MODULE_BASE + "/idx/";
    // 家庭圈-家庭
    public final static String MODULE_FAMILY = MODULE_BASE + "/family/";
    // 意见反馈
    public final static String MODULE_FEEDBACK = "/suggestionandfeedback/";
    // 任务
    public final static String MODULE_TASK = MODULE_BASE + "/task/";
    // TV
    public final static String MODULE_TV = MODULE_BASE + "/tv/";
    // 评论
    public final static String MODULE_COMENT = MODULE_BASE + "/comment/";
    // MIGU
    public final static String MODULE_INDEX_MIGU = "/auth/";

	public static String ORDER_SERVICE_URL;

	/**
	 * 大标准白名单用户
	 */
	public final static String MODULE_WHITEUSER = "/whiteuser";
	public final static String MODULE_WHITEUSER_CHECK = "/check/";

    /**
     * A plain class that imitates an enum's name() and ordinal(). It does not override equals, so
     * instances compare by reference.
     */
    public static class BUSINESSTYPE {

    	private String name;
        private int ordinal;

        public BUSINESSTYPE(String name, int ordinal) {
            this.name = name;
            this.ordinal = ordinal;
        }

        public String name() {
            return name;
        }

        public int ordinal() {
            return ordinal;
        }
        /**
         * The only predefined value, with ordinal 0. The field is not final, so it can be
         * reassigned.
         */
        public static BUSINESSTYPE HTTP_REQ_TYPE_PLATFORM_INFORMATION = new BUSINESSTYPE("HTTP_REQ_TYPE_PLATFORM_INFORMATION", 0);


    }

    public static final String MODULE_NEW_PHOTO = "/appclient/photo";
    //当前apk的版本名
    public static String VERSION = "";
}
