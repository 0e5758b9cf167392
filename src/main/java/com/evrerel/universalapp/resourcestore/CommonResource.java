/*
 * Holds the app-wide Context and the login session id in a lazily created singleton. It also keeps
 * a list of IClear hooks that other modules register; clearOtherModuleResource runs them once and
 * then drops them. setContext must be called before getSp, setSessionId or a getSessionId with an
 * empty cache, because all three reach SharedPreferences through the stored context. The session
 * id is cached in memory and persisted under SpTag.SP_TAG_SESSION_ID after AESEncryptor and then
 * CmccUtil encryption; getSessionId undoes these steps in reverse order when the cache is empty.
 * SpTag gathers the preference file name and key strings.
 */
package com.evrerel.universalapp.resourcestore;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evrerel.universalapp.base.http.SessionProvider;
import com.evrerel.universalapp.util.AESEncryptor;
import com.evrerel.universalapp.util.CmccUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 共通资源类
 */
public class CommonResource {
    /**
     * Created by the first getInstance call and never reset in this class.
     */
    private static CommonResource resource;
    /**
     * In-memory copy of the id; when it is null or empty, getSessionId reloads it from
     * preferences.
     */
    private String sessionId;
    private Context context;
    /**
     * Duplicates are kept, so a hook added twice runs twice on clear.
     */
    private List<IClear> needClears = new ArrayList<>();

    private CommonResource() {
    }

    public void addClear(IClear clear) {
        needClears.add(clear);
    }

    public void removeClear(IClear clear) {
        // List.remove drops only the first matching entry when the same hook was added more than
        // once.
        needClears.remove(clear);
    }

    /**
     * Calls clear on each hook in the order it was added, then empties the list, so a module must
     * register again to be cleared next time. Hooks must not call addClear or removeClear from
     * clear(), because changing the ArrayList during the for-each loop makes its iterator throw
     * ConcurrentModificationException.
     */
    public void clearOtherModuleResource() {
        for (IClear clear : needClears) {
            clear.clear();
        }
        needClears.clear();
    }

    public static CommonResource getInstance() {
        if (resource == null) {
            resource = new CommonResource();
        }
        return resource;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Context getAppContext() {
        return context;
    }

    /**
     * Looks up the private preference file named SP_TAG on every call; if setContext has not run,
     * context is null and this throws NullPointerException.
     */
    public SharedPreferences getSp() {
        return context.getSharedPreferences(SpTag.SP_TAG, Context.MODE_PRIVATE);
    }

    public void setSessionId(String sessionid) {
        // A null id is stored as empty. The memory cache treats empty as unset, so a later
        // getSessionId reloads the persisted, encrypted empty value.
        if (sessionid == null) {
            sessionid = "";
        }
        this.sessionId = sessionid;

        String AESstring = sessionId;
        try {
            // If AES encryption throws, AESstring keeps the plain id, and CmccUtil then encrypts
            // that unencrypted value.
            AESstring = AESEncryptor.encrypt(null, sessionId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //对sessionId进行二次加密处理
        AESstring = CmccUtil.encrypt(AESstring);
        // commit writes synchronously, so the new value is stored before the network layer is
        // updated below.
        getSp().edit().putString(SpTag.SP_TAG_SESSION_ID, AESstring).commit();

        //更新sessionID到基础网络库
        SessionProvider.setSessionID(sessionid);

    }

    public String getSessionId() {
        // Preferences are read only when the cache is empty, so an id set earlier in this process
        // is returned without any decryption.
        if (TextUtils.isEmpty(sessionId)) {
            sessionId = getSp().getString(SpTag.SP_TAG_SESSION_ID, "");
            // Reverses setSessionId: CmccUtil is undone first, then AES. If AES decryption throws,
            // the CmccUtil result is kept as the id.
            sessionId = CmccUtil.decrypt(sessionId);
            try {
                sessionId = AESEncryptor.decrypt(null, sessionId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Guards against a null result from either decryption step, so this method always
            // returns a non-null string.
            if (sessionId == null) {
                sessionId = "";
            }
        }
        return sessionId;
    }

    /**
     * Key strings for the SP_TAG preference file. Some constants share one value, such as
     * SP_APP_CONFIG_VALUE and SP_APP_CONFIG_OBJECT_VALUE, so writing under either name changes the
     * same entry.
     */
    @SuppressWarnings({"WeakerAccess", "unused"})
    public interface SpTag {
        //SharedPreferences 文件名
        String SP_TAG = "UniAppSp";
        //Sessionid
        String SP_TAG_SESSION_ID = "sessionId";
        String SP_TAG_CITY_LIST = "cityList";
        String SP_TAG_CITY_PROCODE = "city_procode";
        String SP_TAG_PASS_ID = "passId";
        String SP_TAG_TEL = "tel";

        //获取新消息标志
        String SP_TAG_NEW_NOTICE = "new_notice";
        String IS_MANAGER = "isManager";

        //消息通知相关OPTION
        String SP_TAG_MSG_NOTIFY_VIBRATE = "msgVibrateFlag"; //是否震动
        String SP_TAG_MSG_NOTIFY_RINGTONE = "msgRingtoneFlag";//是否有铃声
        String SP_TAG_MSG_NOTIFY_MAIN_SW = "msgMainSwFlag";  //通知消息总开关
        String SP_TAG_SYS_MSG_NOTIFICATION_SW = "sysMsgNotifySwFlag";  //系统推送消息通知开关

        //是否新版本
        String SP_TAG_HAS_NEW_APPCORE_UPDATE = "hasNewAppCoreUpdateFlag";

        //是否签到
        String SP_SIGNED = "signed_today";

        //是否已经显示过登录引导提示
        String SP_LOGIN_GUIDE_SHOWED = "sp_login_guide_showed";
        String SP_NAV_HEADREMIND_SHOWED = "sp_nav_headremind_notshowed";

        String SP_NAV_MYTVNEW_NOTSHOWED = "sp_nav_mytvnew_notshowed";
        String SP_NAV_MYBEANNEW_NOTSHOWED = "sp_nav_mybeannew_notshowed";

        String SP_MINE_TV_NEW_SET = "sp_mine_tv_new_set";

        //证书的版本标识
        String SP_CERTIFICATE_VERSION = "sp_certificate_version";

        String SP_SET_STATIC_PASSWORD = "sp_set_static_password";

        //配置版本记录
        String SP_APP_CONFIG_VALUE = "sp_app_config_value";
        String SP_APP_CONFIG_VERSION = "sp_app_config_version";
        // Same string as SP_APP_CONFIG_VALUE, so both names read and write one entry.
        String SP_APP_CONFIG_OBJECT_VALUE = "sp_app_config_value";
        String SP_APP_CONFIG_UPDATE_TIME = "sp_app_config_update_time";
        //上次请求的广告链接
        String SP_LAST_SPLASH_AD_URL = "sp_last_splash_ad_url";
        String SP_SHOW_HE_PASS_NOTICE = "sp_show_he_pass_notice";
        String SP_MAIN_COLD_START = "sp_main_cold_start";

        String SP_SHOW_QINLIAO_TIP = "sp_show_qinliao_tip";

        //是否显示设置家庭成员界面
        String SP_SHOULD_SET_FAMILY_MEMBER_MASK_SHOW = "shouldSetFamilyMemberMaskShow";

        /**
         * 个人信息提醒完善
         */
        String SP_SHOW_USER_IMPROVEMENT = "sp_show_user_improvement";

        // All three guidance keys resolve to "isfirst", so they share a single preference entry.
        String SP_GUIDANCE_ONE_ISFIRST = "isfirst";
        String SP_GUIDANCE_TWO_ISFIRST = "isfirst";
        String SP_GUIDANCE_FOUR_ISFIRST = "isfirst";


        String SP_TAG_SUGGEST_CONTACT = "suggestContact";

        String SP_PHONENUM_FOR_LOGIN = "phonenum_for_login";      // 登录的电话号码

        /**
         * 本地个人信息
         */
        String SP_TAG_PERSONAL_INFOR = "PersonalInfo";         //本地个人信息sp存储
        String SP_TAG_PERSONAL_PHONE_NUM = "phoneNo";
        String SP_PERSONINFOGUIDANCE_ISSHOW = "personInfoGuidanceIsShow";

        String SP_LOGIN_IN_DEVICE_FILE = "device_login_record";//登录记录SP文件

        String SP_TAG_HAS_NEW_KAQUANBAO_PUSH_MSG = "hasNewKaquanbaoPushMsgFlag";//新的基础服务提醒
        String SP_TAG_HAS_NEW_FAMILY_PUSH_MSG = "hasNewFamilyPushMsgFlag";//新的基础服务提醒
        String SP_TAG_HAS_NEW_FAMILY_PUSH_MSG_OLD = "hasNewFamilyPushMsg";//新的基础服务提醒

        /**
         * 之前轨迹服务上一次打开的location和应用
         */
        String SP_TAG_LAST_TRACE_LOCATION = "sp_tag_last_trace_location";
        String SP_TAG_LAST_TRACE_APPS = "sp_tag_last_trace_apps";
        String SP_TRACE_ON = "sp_trace_on";//轨迹服务状态

    }
}
