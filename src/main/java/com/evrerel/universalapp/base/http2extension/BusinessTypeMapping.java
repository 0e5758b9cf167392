/*
 * Maps each request business type to the relative URL path for that backend call, filling any %s
 * placeholders from the caller's varargs. The single static method switches on the enum constant's
 * name and picks a prefix such as /base/family/, /device/ or /appclient/photo. It then appends a
 * formatted tail and returns the result. Callers must pass as many params, in order, as the chosen
 * pattern has placeholders. A type without a case yields an empty string rather than an exception.
 */
package com.evrerel.universalapp.base.http2extension;

import com.evrerel.universalapp.base.http2.HttpConstant;

/**
 * 根据业务类型返回相对应的Url PATH
 *
 */

public class BusinessTypeMapping {

    /**
     * Builds the path for one request. The params array is handed to String.format as its whole
     * argument array, so params[0] fills the first %s, params[1] the second, and extra elements
     * are ignored. If a pattern has more %s than params has elements, String.format throws
     * MissingFormatArgumentException. A null reqType throws NullPointerException at name().
     */
    public static String getPathByBusinessType(
            HttpConstant.BUSINESSTYPE reqType, Object... params) {

        // Starts empty so that an unmatched type returns "". The early cases append with += onto
        // this empty string and the later ones assign, which gives the same result.
        String path = "";
        // Matches on the constant's name string, not the enum constant itself. Renaming a constant
        // in the enum therefore makes its case stop matching silently, and the method returns the
        // empty path instead of failing to compile.
        switch (reqType.name()) {
            case "HTTP_REQ_TYPE_CHECK_TOKEN":
                path += "/app/user/login";
                break;
            //更新下载
            case "HTTP_REQ_TYPE_GET_APP_URL":
                path += "/appclient/app/getLatestApp/android";
                break;

            case "HTTP_REQ_TYPE_WHITEUSER_CHECK":
                // With params {"u1"} the path is /appclient/whiteuser/check/u1.
                path += "/appclient/whiteuser/check/" + String.format("%s", params);
                break;

            case "HTTP_REQ_TYPE_GET_FEEDBACK_LIST":
                path += "/base/user/suggestionandfeedback/" + String.format("%s", params);
                break;
            case "HTTP_REQ_TYPE_SUBMIT_FEEDBACK":
                // The pattern wraps the value in slashes, so {"u1"} gives
                // /base/user/suggestionandfeedback/add/u1/ with a trailing slash, unlike the list
                // path above, which has none.
                path += "/base/user/suggestionandfeedback/add" + String.format("/%s/", params);
                break;
            case "HTTP_REQ_TYPE_CHECK_SESSION":
                path += "/base/user/offlineValidate";
                break;

            case "HTTP_REQ_TYPE_PLATFORM_INFORMATION":
                path += "/base/user" + String.format("/platform/getInfo/%s", params);
                break;
            //家庭成员
            case "HTTP_REQ_TYPE_INQUIRY_FAMILY_MEMBER_LIST":
                // From here on the family cases share the /base/family/ prefix and take a single
                // value; {"f7"} here gives /base/family/member/f7.
                path = "/base/family/" + String.format("member/%s", params);
                break;
            //邀请家庭成员
            case "HTTP_REQ_TYPE_INVITE_FAMILY_MEMBER":
                path = "/base/family/" + String.format("member/invite/%s", params);
                break;
            //创建家庭并发送邀请好友信息
            case "HTTP_REQ_TYPE_INVITE_MEMBERS_AND_CREATE_FAMILY":
                path = "/base/family/" + String.format("invite/%s", params);
                break;
            //删除家庭成员
            case "HTTP_REQ_TYPE_DELETE_FAMILY_MEMBER":
                path = "/base/family/" + String.format("member/delete/%s", params);
                break;
            //退出家庭群组
            case "HTTP_REQ_TYPE_EXIT_FAMILY_GROUP":
                path = "/base/family/" + String.format("member/exit/%s", params);
                break;
            //解散家庭群组
            case "HTTP_REQ_TYPE_DISSOLVE_FAMILY_GROUP":
                // Produces the same path as the DELETE_FAMILY case further down, so both types hit
                // one endpoint; changing one pattern without the other splits them.
                path = "/base/family/" + String.format("delete/%s", params);
                break;
            //家庭申请验证列表
            case "HTTP_REQ_TYPE_GET_FAMILY_VERIFY_LIST":
                path = "/base/family/" + String.format("member/applylist/%s", params);
                break;
            case "HTTP_REQ_TYPE_ADMIN_CONFIRM":
                path = "/base/family/" + String.format("member/adminConfirm/%s", params);
                break;
            case "HTTP_REQ_TYPE_MEMBER_CONFIRM":
                path = "/base/family/" + String.format("member/confirm/%s", params);
                break;
            case "HTTP_REQ_TYPE_MODIFY_FAMILY_MEMBER_SHAPE":
                path = "/base/family/" + String.format("member/update/shape/%s", params);
                break;
            case "HTTP_REQ_TYPE_MODIFY_FAMILY_MEMBER_REMARK_NAME":
                path = "/base/family/" + String.format("member/update/remarkname/%s", params);
                break;
            case "HTTP_REQ_TYPE_FAMILY_MEMBER_CHECK":
                path = "/base/family/" + String.format("member/click/%s", params);
                break;
            case "HTTP_REQ_TYPE_CREATE_FAMILY":
                path = "/base/family/" + String.format("new/%s", params);
                break;
            case "HTTP_REQ_TYPE_RENAME_FAMILY":
                path = "/base/family/" + String.format("update/%s", params);
                break;
            case "HTTP_REQ_TYPE_SET_FAMILY_LOGO":
                path = "/base/family/" + String.format("logo/set/%s", params);
                break;
            case "HTTP_REQ_TYPE_GET_FAMILY_LOGO":
                path = "/base/family/" + String.format("logo/get/%s", params);
                break;
            case "HTTP_REQ_TYPE_DELETE_FAMILY":
                path = "/base/family/" + String.format("delete/%s", params);
                break;
            case "HTTP_REQ_TYPE_INQURY_FAMILY_ID":
                // The value becomes the last segment directly, so {"f7"} gives /base/family/f7,
                // right under the prefix every other family route shares.
                path = "/base/family/" + String.format("%s", params);
                break;
            //申请加入家庭
            case "HTTP_REQ_TYPE_APPLY_JOIN_FAMILY":
                path = "/base/family/" + String.format("member/join/%s", params);
                break;
            //等待验证列表
            case "HTTP_REQ_TYPE_GET_INVITE_LIST":
                path = "/base/family/" + String.format("member/invitelist/%s", params);
                break;
            //家庭小助手中的家庭天气
            case "HTTP_REQ_TYPE_FAMILY_WEATHER":
                path = "/base/family/" + String.format("member/weather/%s", params);
                break;
            //家庭封面
            case "HTTP_REQ_TYPE_GET_FAMILY_COVER_URL":
                path = "/base/family/familyCover/" + String.format("%s", params);
                break;
            case "HTTP_REQ_CHECK_TV_IS_VISIBLE":
                // There is no placeholder, so params are not read and the path is fixed at
                // /base/family/friend/tv/isVisible.
                path = "/base/family/" + String.format("friend/tv/isVisible");
                break;
            //家庭协作空间
            case "HTTP_REQ_TYPE_POST_NOTICE_NEW"://新增
            case "HTTP_REQ_TYPE_POST_NOTICE_EDIT"://编辑
                path = "/base" + String.format("/bulletin/add/%s", params);
                break;
            case "HTTP_REQ_TYPE_GET_NOTICE_LIST":
                path = "/base" + String.format("/bulletin/list/%s", params);
                break;
            case "HTTP_REQ_TYPE_POST_NOTICE_DELETE":
                path = "/base" + String.format("/bulletin/delete/%s", params);
                break;

            // 我的信息模块
            case "HTTP_REQ_TYPE_CHARGE_FLUX_FREE":        // 查询我的，可用免流量
                // Charge queries take one value appended under /base/charge/, so {"u1"} gives
                // /base/charge/queryFreeMin/u1.
                path = "/base/charge/" + String.format("queryFreeMin/%s", params);
                break;
            case "HTTP_REQ_TYPE_CHARGE_COMBO_REMAIN":     // 查询我的，套餐剩余
                path = "/base/charge/" + String.format("queryPackageRemain/%s", params);
                break;
            case "HTTP_REQ_TYPE_CHARGE_BILL":             // 查询我的账单
                path = "/base/charge/" + String.format("bill/%s", params);
                break;
            case "HTTP_REQ_TYPE_CHARGE_ACCOUNT_REMAIN":   // 查询我的，账户余额
                path = "/base/charge/" + String.format("balance/%s", params);
                break;

            // 家庭任务
            case "HTTP_REQ_TYPE_FAMILY_TASK_EXECUTE":     // 执行家庭任务
                // Task routes sit under /base/task/ with one value, so {"u1"} gives
                // /base/task/execution/u1.
                path = "/base/task/" + String.format("execution/%s", params);
                break;
            case "HTTP_REQ_TYPE_FAMILY_TASK_GAIN":        // 获取家庭任务积分
                path = "/base/task/" + String.format("getScore/%s", params);
                break;
            case "HTTP_REQ_TYPE_FAMILY_TASK_LIST":        // 查询家庭任务列表
                path = "/base/task/" + String.format("queryTaskList/%s", params);
                break;
            case "HTTP_REQ_TYPE_FAMILY_TASK_SCORE":       // 查询家庭任务积分
                // Unlike the other task cases, this one is under /base/family/, giving
                // /base/family/queryScore/ plus the value.
                path = "/base/family/" + String.format("queryScore/%s", params);
                break;
            case "HTTP_REQ_TYPE_FAMILY_TASK_SIGN":        // 完成家庭任务登陆任务，即签到
                path = "/base/task/" + String.format("sign/%s", params);
                break;
            case "HTTP_REQ_TYPE_FAMILY_TASK_ACTIVATION":  //激活并领取奖励
                path = "/base/task/" + String.format("activation/%s", params);
                break;

            // 电子相册接口
            case "HTTP_REQ_TYPE_UPLOAD_PHOTO":            // 添加照片
                // Photo and comment routes split between /base/photo/ and /base/comment/, each
                // taking one value; {"p3"} gives /base/photo/add/p3.
                path = "/base/photo/" + String.format("add/%s", params);
                break;
            case "HTTP_REQ_TYPE_GET_PHOTOS":              // 获取照片
                path = "/base/photo/" + String.format("getPhotos/%s", params);
                break;
            case "HTTP_REQ_TYPE_GET_UPLOAD_BATCH":        // 获取照片上传批次
                path = "/base/photo/" + String.format("getBatch/%s", params);
                break;
            case "HTTP_REQ_TYPE_COMMENT_PHOTO":           // 对照片添加文本评论
                path = "/base/comment/" + String.format("text/new/%s", params);
                break;
            case "HTTP_REQ_TYPE_UPLOAD_AUDIO":            // 对照片上传录音评论
                path = "/base/comment/" + String.format("voice/new/%s", params);
                break;
            case "HTTP_REQ_TYPE_MODIFY_COMMENT_STATUS":   // 更新录音语音评论的状态
                path = "/base/comment/" + String.format("voice/status/%s", params);
                break;
            case "HTTP_REQ_TYPE_GET_COMMENT_LIST":        // 根据照片id获取评论列表
                path = "/base/comment/" + String.format("photo/%s", params);
                break;
            case "HTTP_REQ_TYPE_DELETE_PHOTO":            // 删除照片
                // Deletion goes under /appclient/photo rather than /base/photo, so {"p3"} gives
                // /appclient/photo/deletePhoto/p3.
                path = "/appclient/photo" + String.format("/deletePhoto/%s", params);
                break;
            case "HTTP_REQ_TYPE_DELETE_COMMENT":          // 删除评论
                path = "/base/comment/" + String.format("delete/%s", params);
                break;
            case "HTTP_REQ_TYPE_GET_PHOTOS_BY_BATCHID":   // 根据批次id获取照片
                path = "/base/photo/" + String.format("getBatchPhotos/%s", params);
                break;
            case "HTTP_REQ_TYPE_GET_PHOTOS_BY_ID":        // 照片详情
                path = "/base/photo/" + String.format("get/%s", params);
                break;
            //设备管家
            //获取WIFI列表
            case "HTTP_REQ_TYPE_GET_WIFI_LIST":
                // Most device routes take two values in order: {"u1","gw9"} gives
                // /device/wifi/u1/gw9/list, while a one-element params throws
                // MissingFormatArgumentException.
                path = "/device/" + String.format("wifi/%s/%s/list", params);
                break;
            //开启或关闭wifi
            case "HTTP_REQ_TYPE_SWITCH_WIFI":
                path = "/device/" + String.format("wifi/%s/%s/switch", params);
                break;
            //设置wifi
            case "HTTP_REQ_TYPE_WIFI_SET":
                path = "/device/" + String.format("wifi/%s/%s/set", params);
                break;
            //绑定或解绑网关(访客用户)
            case "HTTP_REQ_TYPE_SYNC_BIND_GATEWAY":
                path = "/device/" + String.format("gateway/%s/%s/operate", params);
                break;
            //列出网关
            case "HTTP_REQ_TYPE_GATEWAY_LIST":
                // Only one placeholder here, so {"u1"} gives /device/gateway/u1/list, and any
                // second element is ignored.
                path = "/device/" + String.format("gateway/%s/list", params);
                break;
            //切换网关
            case "HTTP_REQ_TYPE_GATEWAY_SELECTION":
                path = "/device/" + String.format("gateway/%s/%s/select", params);
                break;
            //设置设备的限速
            case "HTTP_REQ_TYPE_SWITCH_SPEED_POLICY":
                path = "/device/" + String.format("device/%s/%s/speedPolicy", params);
                break;
            //获取应用下所有的插件下载安装信息
            case "HTTP_REQ_TYPE_PLUGIN_LIST":
                path = "/device/" + String.format("plugin/list");
                break;
            //启动插件
            case "HTTP_REQ_TYPE_PLUGIN_OPERATION":
                // One value follows plugin/ops/, so {"x"} gives /device/plugin/ops/x.
                path = "/device/" + String.format("plugin/ops/%s", params);
                break;
            //查询设备列表(获取网关在线设备信息)
            case "HTTP_REQ_TYPE_DEVICE_LIST":
                path = "/device/" + String.format("device/%s/%s/list", params);
                break;
            //获取终端上网历史记录
            case "HTTP_REQ_TYPE_DEVICE_HISTORY_LIST":
                path = "/device/" + String.format("device/%s/%s/historyList", params);
                break;
            //重启网关
            case "HTTP_REQ_TYPE_RESTART_GATEWAY":
                path = "/device/" + String.format("gateway/%s/%s/restart", params);
                break;
            //恢复出厂设置
            case "HTTP_REQ_TYPE_RESET_GATEWAY":
                path = "/device/" + String.format("device/%s/%s/reset", params);
                break;
            //获取/设置设备上线提醒
            case "HTTP_REQ_TYPE_GET_ONLINE_REMIND":
                path = "/device/" + String.format("device/%s/%s/getRemind", params);
                break;
            case "HTTP_REQ_TYPE_SET_ONLINE_REMIND":
                path = "/device/" + String.format("device/%s/%s/setRemind", params);
                break;
            //异步修改网关名称
            case "HTTP_REQ_TYPE_ASYNC_MODIFY_GATEWAY_NAME":
                path = "/device/" + String.format("gateway/%s/%s/rename", params);
                break;
            //查询家庭健康档案
            case "HTTP_REQ_TYPE_HEALTH_INFO":
                // The health archive paths have no placeholder, so params are not read and each
                // path is a fixed literal.
                path = "/device/" + String.format("health/info");
                break;
            //添加家庭健康档案
            case "HTTP_REQ_TYPE_HEALTH_ADD":
                path = "/device/" + String.format("health/add");
                break;
            //编辑家庭健康档案
            case "HTTP_REQ_TYPE_HEALTH_EDIT":
                path = "/device/" + String.format("health/edit");
                break;
            //删除家庭健康档案
            case "HTTP_REQ_TYPE_HEALTH_DELETE":
                path = "/device/" + String.format("health/delete");
                break;
            //开启/关闭健康档案
            case "HTTP_REQ_TYPE_HEALTH_SWITCH":
                path = "/device/" + String.format("health/switch");
                break;
            //勋章墙
            case "HTTP_REQ_TYPE_HEALTH_MEDAL_LIST":
                // Medal paths take two values: {"u1","f7"} gives /device/medal/u1/f7/getMedalList.
                path = "/device/" + String.format("medal/%s/%s/getMedalList", params);
                break;
            //阅读徽章
            case "HTTP_REQ_TYPE_HEALTH_MEDAL_READ":
                path = "/device/" + String.format("medal/%s/%s/medalRead", params);
                break;
            //消息中心（按类型获取消息列表）
            case "HTTP_REQ_TYPE_GET_SYS_MSG_LIST":
                // A fixed path with no placeholder, unlike the NEW variant below, which appends a
                // value.
                path = "/base/message/" + String.format("queryByType");
                break;
            //获取消息详情
            case "HTTP_REQ_TYPE_GET_SYS_MSG_DETAIL":
                path = "/base/message/" + String.format("query");
                break;
            //设置系统消息为已删除
            case "HTTP_REQ_TYPE_DEL_SYS_MSG":
                path = "/base/message/" + String.format("deleteByReceiver");
                break;
            //获取最新的消息类型
            case "HTTP_REQ_TYPE_GET_LATEST_SYS_MSG":
                path = "/base/message/" + String.format("queryNewestMsg/%s", params);
                break;

            //消息中心（按类型获取消息列表）NEW
            case "HTTP_REQ_TYPE_GET_SYS_MSG_LIST_NEW":
                // Takes one value as a path segment, so {"u1"} gives
                // /base/message/queryMsgByType/u1, whereas the older list case above takes none.
                path = "/base/message/" + String.format("queryMsgByType/%s", params);
                break;
            //设置系统消息为已读
            case "HTTP_REQ_TYPE_SET_SYS_MSG_AS_READ":
                path = "/base/message/" + String.format("updateMsgStatus/%s", params);
                break;
            //删除指定类型消息
            case "HTTP_REQ_TYPE_DEL_SYS_MSG_BY_TYPE":
                // Indexes params directly instead of passing the array, so it needs at least two
                // elements or throws ArrayIndexOutOfBoundsException. With {"u1","3"} it gives
                // /base/message/deleteMsgByType/u1?msgType=3, putting the type in the query
                // string.
                path = "/base/message/" + String.format("deleteMsgByType/%s?msgType=%s", params[0], params[1]);
                break;
            //查询设备列表(获取各设备限速信息)
            case "HTTP_REQ_TYPE_SPEED_LIMIT_INFO":
                // Builds the same /device/device/{a}/{b}/list path as the DEVICE_LIST case, so the
                // two types reach one endpoint.
                path = "/device/" + String.format("device/%s/%s/list", params);
                break;
            //设置设备的限速数值
            case "HTTP_REQ_TYPE_SPEED_LIMIT_MANUAL":
                path = "/device/" + String.format("smartNet/setManual", params);
                break;
            //一键体检开关
            case "HTTP_REQ_TYPE_ASYNC_SWITCH_ONE_KEY_CHECKUP":
                // The detection routes are plain literals with no formatting.
                path = "/device/detection/switch";
                break;
            //一键优化或手动优化
            case "HTTP_REQ_TYPE_ASYNC_SWITCH_OPTIMIZE":
                path = "/device/detection/opt";
                break;
            //网关宽带接口
            case "HTTP_REQ_TYPE_INQUIRY_BANDWIDTH":
                // Speed routes take one value as the segment after speed/, so {"gw9"} gives
                // /device/speed/gw9/getBandwidth.
                path = "/device/" + String.format("speed/%s/getBandwidth", params);
                break;
            //查询正在加速的服务列表接口
            case "HTTP_REQ_TYPE_INQUIRY_SPEED_UP_LIST":
                path = "/device/" + String.format("speed/%s/listService", params);
                break;
            //开启加速
            case "HTTP_REQ_TYPE_START_SPEED_UP_SERVICE":
                path = "/device/" + String.format("speed/%s/increase", params);
                break;
            //停止加速
            case "HTTP_REQ_TYPE_STOP_SPEED_UP_SERVICE":
                path = "/device/" + String.format("speed/%s/recover", params);
                break;
            //首页 获取首页内容
            case "HTTP_REQ_TYPE_INDEX_GET_CONTENT":
                // Home-page routes go under /base/idx/ with one value, so {"c1"} gives
                // /base/idx/getContent/c1.
                path = "/base/idx/" + String.format("getContent/%s", params);
                break;
            //首页 获取Banner
            case "HTTP_REQ_TYPE_INDEX_GET_BANNER_LIST":
                path = "/base/idx/" + String.format("getBannerList/%s", params);
                break;
            //首页 获取首页(新)内容
            case "HTTP_REQ_TYPE_INDEX_GET_CONTENT_NEW":
                path = "/base/idx/" + String.format("getContentNew/%s", params);
                break;
            //首页 获取banner(新)
            case "HTTP_REQ_TYPE_INDEX_GET_BANNER_LIST_WITH_CITY":
                path = "/base/idx/" + String.format("getBannerListWithCity/%s", params);
                break;
            //首页 获取和家e信(新)
            case "HTTP_REQ_TYPE_INDEX_GET_HEJIAMSG_LIST_WITH_CITY":
                path = "/base/idx/" + String.format("getAdvertiseList/%s", params);
                break;
            //首页 按城市获取首页内容
            case "HTTP_REQ_TYPE_INDEX_GET_CONTENT_WITH_CITY":
                path = "/base/idx/" + String.format("getContentWithCity/%s", params);
                break;
            //首页 获取城市列表
            case "HTTP_REQ_TYPE_INDEX_GET_CITY_LIST":
                path = "/base/idx/" + String.format("getCityList");
                break;
            //首页 获取咪咕音乐URL
            case "HTTP_REQ_TYPE_INDEX_GET_MIGU_URL":
                // Like the message-delete case, this indexes two params, and the second goes into
                // the phone query parameter; fewer than two elements throws
                // ArrayIndexOutOfBoundsException.
                path = "/auth/" + String.format("getMiguUrl/%s?phone=%s", params[0], params[1]);
                break;
            //获取邀请码(申请内测时)
            case "HTTP_REQ_TYPE_BATE_INVITATION":
                // The /appclient prefix is joined with /whiteuser/invite/one/, so {"u1"} gives
                // /appclient/whiteuser/invite/one/u1.
                path = "/appclient" + String.format("/whiteuser/invite/one/%s", params);
                break;

            //新版本相册
            //获取相册的批次列表
            case "HTTP_REQ_TYPE_GET_BATCH":
                // The newer album routes share /appclient/photo; {"b2"} gives
                // /appclient/photo/getBatch/b2, which is distinct from the /base/photo/getBatch/
                // route above.
                path = "/appclient/photo" + String.format("/getBatch/%s", params);
                break;
            //按批次获取照片
            case "HTTP_REQ_GET_PHOTO_BY_BATCH":
                path = "/appclient/photo" +  String.format("/getPhotoByBatch/%s",params);
                break;
            //按地点获取照片
            case "HTTP_REQ_GET_PHOTO_BY_PLACE":
                path = "/appclient/photo"  + String.format("/getPhotoByPlace/%s",params);
                break;
            //按时间获取照片列表
            case "HTTP_REQ_GET_PHOTO_BY_TIME":
                path = "/appclient/photo"  + String.format("/getPhotoByTime/%s",params);
                break;
            //上传照片到第三方
            case "HTTP_REQ_UPLOAD_PHOTO_TO_THIRD_PARTY":
                // A fixed upload path; params are not read.
                path = "/appclient/photo" +  "/upload";
                break;
            //照片上传完成通知
            case "HTTP_REQ_UPLOAD_PHOTO_COMPLETE":
                path = "/appclient/photo" +  String.format("/msgPush/%s",params);
                break;

        }
        // Returns "" for any type with no case, so a caller that needs a real path must check for
        // empty.
        return path;
    }


}
