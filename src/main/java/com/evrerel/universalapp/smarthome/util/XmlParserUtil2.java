/*
 * Reads device description XML files with Android's pull parser and turns them into DeviceModel
 * and GuideModel objects, plus a version number per file. The saveType argument picks the source:
 * 2 opens an app asset, and any other value opens a filesystem path. Each model lookup walks start
 * tags in document order. It creates a model when it meets the wanted entry, fills fields from the
 * tags that follow, and stops at the next entry's opening tag. The version, by-id device and guide
 * lookups keep their results in three static maps that clearMaps empties, while the by-name lookup
 * always parses the file again. A device entry that names a sub-device file is completed by
 * sparseSubDevice, which reads that second file into the same model object.
 */
package com.evrerel.universalapp.smarthome.util;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.Xml;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.smarthome.http.model.AllowedValue;
import com.evrerel.universalapp.smarthome.http.model.AllowedValueRange;
import com.evrerel.universalapp.smarthome.http.model.DeviceModel;
import com.evrerel.universalapp.smarthome.http.model.GuideModel;
import com.evrerel.universalapp.smarthome.http.model.GuidePage;
import com.evrerel.universalapp.smarthome.http.model.GuideTip;
import com.evrerel.universalapp.smarthome.http.model.Property;
import com.evrerel.universalapp.smarthome.util.downloadzip.DownLoadZipToUnzipUtil;
import com.evrerel.universalapp.util.FileUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析配置文件
 *
 * @see DeviceModel
 */
public class XmlParserUtil2 {

    /**
     * Element names compared with parser.getName() in the string switches below. Matching is exact
     * and case-sensitive, so each constant must equal the tag exactly as it is written in the XML.
     * Short names such as name, index, value and desc are matched wherever they appear, not only
     * inside their expected parent. The only guard is whether the object they write into currently
     * exists.
     */
    private static final String MULTIPLE_SWITCH_CONTROL_PARAMETER = "multipleSwitchControlParameter";
    private static final String PUBLIC_CONTROL_PARAMETER = "publicControlParameter";
    private static final String MAX_CONTROL_PARAMETER_INDEX = "maxControlParameterIndex";
    private static final String MIN_CONTROL_PARAMETER_INDEX = "minControlParameterIndex";
    private static final String PARAMETER_NAME = "parameterName";
    private final static String FACTORY = "factory";
    private final static String VERSION = "version";
    private final static String DEVICE_TAG = "device";
    private static final String SUB_DEVICE_XML = "subDeviceXml";
    private final static String PERMIT_JOIN_TAG = "permitJoinTag";
    private final static String PROPERTY_TAG = "property";
    private final static String DEVICE_TYPE = "deviceType";
    private final static String DEVICE_NAME = "deviceName";
    private final static String DEVICE_TYPE_ID = "deviceTypeId";
    private final static String DEVICE_BUY_LINK = "buyLink";
    private final static String DEVICE_IS_PARENT = "isParent";
    private final static String DEVICE_FACTORTY = "deviceFactory";
    private final static String DEVICE_PARENT_DEVICE_TYPE_ID = "parentDeviceTypeId";
    private final static String PROPERTY_ACCURACY = "accuracy";
    private final static String PROPERTY_NAME = "name";
    private final static String PROPERTY_INDEX = "index";
    private final static String PROPERTY_DATATYPE = "dataType";
    private final static String PROPERTY_IS_SHOW_DESC = "isShowDes";
    private final static String PROPERTY_VALUE_DESC = "valueDesc";
    private final static String PROPERTY_UNIT = "unit";
    private final static String ALLOWED_VALUE_RANGE_MINIMUM = "minimum";
    private final static String ALLOWED_VALUE_RANGE_MAXIMUM = "maximum";
    private final static String PROPERTY_DESCRIPTION = "description";
    private final static String PROPERTY_SETTABLE = "settable";
    private final static String PROPERTY_CONTROLLABLE = "controllable";
    private final static String PROPERTY_INSTANT_SWITCH = "instantSwitch";
    private final static String PROPERTY_INSTANT_PROTECT = "instantProtect";
    private final static String PROPERTY_ISHISTORY = "isHistory";
    /**
     * A value element opens a new AllowedValue. Its content and desc children fill that value, and
     * the desc tag is distinct from the property-level description tag.
     */
    private final static String ALLOWED_VALUES_VALUE = "value";
    private final static String VALUE_CONTENT = "content";
    private final static String VALUE_DESC = "desc";
    private static final String IS_WINDOWPERIOD_SHOW = "isWindowPeriodShow";
    private static final String CHECK_STATE_DESC = "checkStateDesc";
    private static final String NEXT_BUTTON = "nextButton";
    private static final String NOT_READY_DESC = "notReadyDesc";
    private static final String NOT_READY = "notReady";
    private static final String IS_NOT_READY_RETRY_SHOW = "isNotReadyRetryShow";
    private static final String SEND_REQUEST = "sendRequest";
    private static final String GUIDE_TIP = "guideTip";
    private static final String IMAGE_URL = "imageUrl";
    private static final String IMAGE_HTTP_URL = "imageHttpUrl";
    private static final String MAIN_TIPS = "mainTips";

    private static final String INPUT_LENGTH = "inputLength";
    private static final String PAGE_TYPE = "pageType";
    private static final String IS_SHOW_TEMPERATURE_HISTORY = "isShowTemperatureHistory";
    private static final String IS_SHOW_HUMIDITY_HISTORY = "isShowHumidityHistory";
    private static final String IS_POWER_COUNT_SHOW = "isPowerCountShow";
    private static final String IS_ENERGY_COUNT_SHOW = "isEnergyCountShow";
    private static final String IS_NOW_STATE_SHOW = "isNowStateShow";
    private static final String IS_BUTTON_LINE_SHOW = "isButtonLineShow";
    private static final String IS_SOCKET_TIP_SHOW = "isSocketTipShow";
    private static final String IS_SOCKET_OPEN_SHOW = "isSocketOpenShow";
    private static final String IS_SHOW_TIME = "isShowTime";
    private static final String ON_ICON_URL = "onIconUrl";
    private static final String ON_ICON_ID = "onIconId";
    private static final String CLOSE_ICON_URL = "closeIconUrl";
    private static final String CLOSE_ICON_ID = "closeIconId";
    private static final String ALERT_ICON_URL = "alertIconUrl";
    private static final String ALERT_ICON_ID = "alertIconId";
    private static final String GATEWAY_DESC = "gatewayDesc";
    private static final String IS_SHOW_ANIMATOR = "isShowAnimator";
    private static final String IS_HAVE_PARAMETER_INDEX = "isHaveParameterIndex";
    private static final String BIND_DESC = "bindDesc";
    private static final String BUY_DESC = "buyDesc";
    private static final String PM_TAG = "pmTAG";

    /**
     * Tags read by getGuideById. deviceGuide separates entries and guidePage opens a page.
     * guideTip, notReady and cannotConnect each open a GuideTip, and the image and text tags that
     * follow fill that GuideTip.
     */
    private static final String GUIDE_PAGE = "guidePage";
    private static final String GUIDE_TYPE = "guideType";
    private static final String VIDEO_URL = "videoUrl";
    private static final String TITLE = "title";
    private static final String SUB_TITLE = "subTitle";
    private static final String DEVICE_GUIDE = "deviceGuide";
    private static final String SUPPORT_CLOUD = "supportCloud";
    private static final String GUIDE_LINK = "guideLink";
    private static final String GUIDE_TEST_LINK = "guideTestLink";
    private static final String SEARCH_DEVICE_PERIOD = "searchDevicePeriod";
    private static final String WINDOW_PERIOD = "windowPeriod";
    private static final String DEVICE_CONTROL = "deviceControl";
    private static final String DEVICE_GUIDE_CONTROL_TYPE = "controlType";
    private static final String DEVICE_GUIDE_CONTROL_LINK = "controlLink";
    private static final String DEVICE_GUIDE_CONTROL_TEST_LINK = "controlTestLink";
    private static final String DEVICE_ADD_FAILED_RETRY_SHOW = "deviceAddFailedRetryShow";
    private static final String CANNOT_CONNECT_DESC = "cannotConnectDesc";
    private static final String DEVICE_ADD_FAILED_TIPS = "deviceAddFailedTips";
    private static final String CANNOT_CONNECT = "cannotConnect";
    private static final String NO_GATEWAY_GUIDE = "gatewayGuide";

    /**
     * 设备model存储地点
     */
    private static final Map<String, DeviceModel> deviceMap = new HashMap<>();
    /**
     * Guide models keyed by the requested device type id, as deviceMap is for devices. The file
     * name and saveType are not part of either key, so once an id is stored, a later call that
     * names another file still gets the stored model until clearMaps runs.
     */
    private static final Map<String, GuideModel> guideMap = new HashMap<>();
    /**
     * Versions keyed by the brand string, which is also the asset name or file path that was
     * parsed. Only versions actually found in a file are stored, so a file with no version element
     * is read again on every call.
     */
    private static final Map<String, Double> versionMap = new HashMap<>();

    /**
     * Drops every cached version, device and guide model, so the next lookup of each opens and
     * parses its file again.
     */
    public static void clearMaps() {
        versionMap.clear();
        deviceMap.clear();
        guideMap.clear();
    }

    /**
     * Returns the number in the first version element of the file named by brand, which is used
     * directly as the asset name or file path. The result is -1 for an empty brand, for a file
     * with no version element, or for any failure, such as a missing file or text that
     * Double.parseDouble rejects. Example: a file whose first version element holds 1.5 yields 1.5
     * and stores that brand with 1.5 in versionMap.
     */
    public static double getVersionByBrand(String brand, int saveType) {
        if (TextUtils.isEmpty(brand)) {
            return -1;
        }

        // A cached version is returned without opening the file. Because the key is brand alone,
        // the same name read once as an asset and once as a path shares one entry.
        if (versionMap.containsKey(brand)) {
            return versionMap.get(brand);
        } else {
            // Flips to true as soon as the version is read, which ends the loop early instead of
            // parsing the rest of the document.
            boolean isCanReturn = false;
            InputStream is = null;
            try {
                double version = -1;
                // saveType 2 reads from the APK assets through the application context held by
                // CommonResource. Every other value treats the same string as a path on the
                // filesystem.
                if (saveType == 2) {
                    Resources resources = CommonResource.getInstance().getAppContext().getResources();
                    is = resources.getAssets().open(brand);
                } else {
                    is = new FileInputStream(brand);
                }
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "UTF-8");
                // The parser starts at START_DOCUMENT and advances with next(). Only START_TAG
                // events are acted on, so text, end tags and nesting depth are ignored, and the
                // first version element anywhere in the document wins.
                int event = parser.getEventType();
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();
                            switch (tag) {
                                case VERSION:
                                    isCanReturn = true;
                                    // nextText consumes the element's text and leaves the parser
                                    // on its END_TAG. parseDouble throws on empty or non-numeric
                                    // text, and the catch below turns that into -1.
                                    version = Double.parseDouble(parser.nextText());
                                    break;
                            }
                            break;
                    }
                    // This break exits the while loop, not the switch, so the version is cached
                    // and the stream closed without reading further.
                    if (isCanReturn) {
                        versionMap.put(brand, version);
                        break;
                    }
                    event = parser.next();
                }
                // When the document ends without a version element, version is still -1 and
                // nothing is cached.
                is.close();
                return version;
            } catch (Exception e) {
                e.printStackTrace();
                FileUtil.closeQuietly(is);
            }
        }
        return -1;
    }

    /**
     * Finds the deviceGuide entry whose deviceTypeId equals mDeviceTypeId and builds a GuideModel
     * with its pages and tips. Returns null on empty arguments, when no entry matches, or on any
     * exception. That includes an Integer.parseInt failure on guideType, searchDevicePeriod,
     * windowPeriod or inputLength. A match is stored in guideMap only when another deviceGuide tag
     * follows it. The last entry of a file is returned by the check at the end without being
     * stored.
     */
    public static GuideModel getGuideById(String mDeviceTypeId, String fileName, int saveType) {
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(mDeviceTypeId)) {
            return null;
        }

        // A cache hit returns the stored object itself without touching the file, so every caller
        // shares that instance.
        if (guideMap.containsKey(mDeviceTypeId)) {
            return guideMap.get(mDeviceTypeId);
        } else {
            boolean isCanReturn = false;
            // Stays null until the target deviceTypeId is seen, and every model setter below is
            // guarded by it. Tags belonging to earlier entries therefore pass through without
            // effect.
            GuideModel guideModel = null;
            InputStream is = null;
            try {
                if (saveType == 2) {
                    Resources resources = CommonResource.getInstance().getAppContext().getResources();
                    is = resources.getAssets().open(fileName);
                } else {
                    is = new FileInputStream(fileName);
                }
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "UTF-8");
                int event = parser.getEventType();
                // page and tip point at the most recently opened page and tip. Child tags write
                // into whichever is current, so a tip's imageUrl, imageHttpUrl and mainTips go to
                // the last guideTip, notReady or cannotConnect seen, whichever list that tip
                // belongs to.
                GuidePage page = null;
                GuideTip tip = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();
                            switch (tag) {
                                // The opening tag of the next entry marks the end of the matched
                                // one. At the first deviceGuide, and at any deviceGuide before the
                                // match, guideModel is null and nothing happens.
                                case DEVICE_GUIDE:
                                    if (guideModel != null) {
                                        isCanReturn = true;
                                    }
                                    break;
                                // The model is created here, so deviceTypeId must precede the
                                // other fields of its entry. Comparison uses equals and is
                                // case-sensitive. Example: searching for X with an entry that
                                // holds deviceName and then deviceTypeId X yields a model without
                                // a deviceName, because the name was read while guideModel was
                                // still null.
                                case DEVICE_TYPE_ID:
                                    String deviceTypeId = parser.nextText();
                                    if (!TextUtils.isEmpty(deviceTypeId) && deviceTypeId.equals(mDeviceTypeId)) {
                                        guideModel = new GuideModel();
                                        // Both lists start empty, so pages and cannotConnect tips
                                        // can be appended below without null checks.
                                        guideModel.setPageList(new ArrayList<GuidePage>());
                                        guideModel.setCannotConnectTips(new ArrayList<GuideTip>());
                                        guideModel.setDeviceTypeId(deviceTypeId);
                                    }
                                    break;
                                case DEVICE_NAME:
                                    if (guideModel != null) {
                                        guideModel.setDeviceName(parser.nextText());
                                    }
                                    break;
                                case DEVICE_FACTORTY:
                                    if (guideModel != null) {
                                        guideModel.setDeviceFactory(parser.nextText());
                                    }
                                    break;
                                case DEVICE_TYPE:
                                    if (guideModel != null) {
                                        guideModel.setDeviceType(parser.nextText());
                                    }
                                    break;
                                case GUIDE_TYPE:
                                    if (guideModel != null) {
                                        // Integer.parseInt throws on empty or non-numeric text.
                                        // The catch then returns null for the whole guide, even
                                        // though the model was already partly built, and nothing
                                        // is cached.
                                        guideModel.setGuideType(Integer.parseInt(parser.nextText()));
                                    }
                                    break;
                                case GUIDE_LINK:
                                    if (guideModel != null) {
                                        guideModel.setGuideLink(parser.nextText());
                                    }
                                    break;
                                case SUPPORT_CLOUD:
                                    if (guideModel != null) {
                                        // Boolean.parseBoolean yields true only for the text true,
                                        // in any letter case. Anything else, including an empty
                                        // element or 1, gives false.
                                        guideModel.setSupportCloud(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case GUIDE_TEST_LINK:
                                    if (guideModel != null) {
                                        guideModel.setGuideTestLink(parser.nextText());
                                    }
                                    break;
                                case SEARCH_DEVICE_PERIOD:
                                    if (guideModel != null) {
                                        guideModel.setSearchDevicePeriod(Integer.parseInt(parser.nextText()));
                                    }
                                    break;
                                case WINDOW_PERIOD:
                                    if (guideModel != null) {
                                        guideModel.setWindowPeriod(Integer.parseInt(parser.nextText()));
                                    }
                                    break;
                                case VERSION:
                                    if (guideModel != null) {
                                        guideModel.setVersion(parser.nextText());
                                    }
                                    break;
                                case PERMIT_JOIN_TAG:
                                    if (guideModel != null) {
                                        guideModel.setPermitJoinTag(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case DEVICE_ADD_FAILED_RETRY_SHOW:
                                    if (guideModel != null) {
                                        guideModel.setDeviceAddFailedRetryShow(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case CANNOT_CONNECT_DESC:
                                    if (guideModel != null) {
                                        guideModel.setCannotConnectDesc(parser.nextText());
                                    }
                                    break;
                                case DEVICE_ADD_FAILED_TIPS:
                                    if (guideModel != null) {
                                        guideModel.setDeviceAddFailedTips(parser.nextText());
                                    }
                                    break;
                                case CANNOT_CONNECT:
                                    if (guideModel != null) {

                                        // cannotConnect only creates an empty tip and appends it
                                        // to the model's list. Its imageUrl, imageHttpUrl and
                                        // mainTips arrive later as separate tags through the tip
                                        // cursor.
                                        tip = new GuideTip();
                                        guideModel.getCannotConnectTips().add(tip);

                                    }
                                    break;
                                case VIDEO_URL:
                                    if (guideModel != null) {
                                        guideModel.setVideoUrl(parser.nextText());
                                    }
                                    break;
                                case GUIDE_PAGE:
                                    if (guideModel != null) {
                                        // A new page becomes the target of the page-level tags
                                        // below. The previous page is already in the list, so
                                        // replacing the cursor loses nothing. The tip cursor is
                                        // not reset here.
                                        page = new GuidePage();
                                        page.setGuideTipList(new ArrayList<GuideTip>());
                                        page.setNotReadyTips(new ArrayList<GuideTip>());
                                        guideModel.getPageList().add(page);
                                    }
                                    break;
                                case TITLE:
                                    // Page fields are dropped while no page has been opened, even
                                    // inside the matched entry.
                                    if (page != null) {
                                        page.setTitle(parser.nextText());
                                    }
                                    break;
                                case SUB_TITLE:
                                    if (page != null) {
                                        page.setSubTitle(parser.nextText());
                                    }
                                    break;

                                case INPUT_LENGTH:
                                    if (page != null) {
                                        page.setInputLength(Integer.parseInt(parser.nextText()));
                                    }
                                    break;
                                case PAGE_TYPE:
                                    if (page != null) {
                                        page.setPageType(parser.nextText());
                                    }
                                    break;
                                case IS_WINDOWPERIOD_SHOW:
                                    if (page != null) {
                                        page.setWindowPeriodShow(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case CHECK_STATE_DESC:
                                    if (page != null) {
                                        page.setCheckStateDesc(parser.nextText());
                                    }
                                    break;
                                case NEXT_BUTTON:
                                    if (page != null) {
                                        page.setNextButton(parser.nextText());
                                    }
                                    break;
                                case NOT_READY_DESC:
                                    if (page != null) {
                                        page.setNotReadyDesc(parser.nextText());
                                    }
                                    break;
                                case NOT_READY:
                                    if (page != null) {

                                        // notReady tips go into the current page's notReadyTips
                                        // list rather than its guide tip list, but they are filled
                                        // by the same image and text tags.
                                        tip = new GuideTip();
                                        page.getNotReadyTips().add(tip);

                                    }
                                    break;
                                case IS_NOT_READY_RETRY_SHOW:
                                    if (page != null) {
                                        page.setNotReadyRetryShow(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case SEND_REQUEST:
                                    if (page != null) {
                                        page.setSendRequest(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case GUIDE_TIP:
                                    if (page != null) {

                                        // guideTip appends to the current page's guide tip list
                                        // and becomes the target for the tags that follow.
                                        tip = new GuideTip();
                                        page.getGuideTipList().add(tip);

                                    }
                                    break;
                                case IMAGE_URL:
                                    // Because tip is not cleared when a new page opens, an image
                                    // tag that comes before the first tip of a page updates the
                                    // last tip of the previous page.
                                    if (tip != null) {
                                        tip.setImageUrl(parser.nextText());
                                    }
                                    break;
                                case IMAGE_HTTP_URL:
                                    if (tip != null) {
                                        tip.setImageHttpUrl(parser.nextText());
                                    }
                                    break;
                                case MAIN_TIPS:
                                    if (tip != null) {
                                        tip.setMainTips(parser.nextText());
                                    }
                                    break;

                            }
                            break;
                    }
                    // This break leaves the while loop once the next deviceGuide has closed the
                    // matched entry. The model is cached under the requested id before the stream
                    // is closed.
                    if (isCanReturn) {
                        guideMap.put(mDeviceTypeId, guideModel);
                        break;
                    }
                    event = parser.next();
                }
                // Reaching this point without isCanReturn means END_DOCUMENT arrived, either with
                // no match or with the match as the last entry.
                is.close();
                if (isCanReturn) {
                    return guideModel;
                }
            } catch (Exception e) {
                // A failure anywhere, including inside the matched entry, discards the partial
                // model, and guideMap is left unchanged.
                e.printStackTrace();
                FileUtil.closeQuietly(is);
                return null;
            }
            // Covers a match that was the file's last entry, with the id test repeated from when
            // the model was created. This path does not add the model to guideMap, so the next
            // call for the same id parses the file again.
            if (guideModel != null && !TextUtils.isEmpty(guideModel.getDeviceTypeId()) && guideModel.getDeviceTypeId().equals(mDeviceTypeId)) {
                return guideModel;
            } else {
                return null;
            }
        }
    }

    /**
     * 根据deviceTypeId获取device的model
     */
    public static DeviceModel getDeviceModelById(String mDeviceTypeId, String fileName, int saveType) {
        // Looks up the device entry whose deviceTypeId equals mDeviceTypeId, first in deviceMap
        // and then by scanning fileName. Returns null for empty arguments, no match or any
        // exception. The scan mirrors getGuideById: the model is created at the matching
        // deviceTypeId tag, filled by the tags that follow, and closed by the next device tag.
        // Only that closing path stores the model in deviceMap.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(mDeviceTypeId)) {
            return null;
        }

        // The cached object itself is returned, so a caller that modifies it changes what every
        // later lookup for this id sees.
        if (deviceMap.containsKey(mDeviceTypeId)) {
            return deviceMap.get(mDeviceTypeId);
        } else {
            boolean isCanReturn = false;
            // Stays null until the target id is read. Fields placed before deviceTypeId in the
            // matching entry are therefore not captured.
            DeviceModel deviceModel = null;
            InputStream is = null;
            try {
                if (saveType == 2) {
                    Resources resources = CommonResource.getInstance().getAppContext().getResources();
                    // 使用之后注意关流
                    is = resources.getAssets().open(fileName);
                } else {
                    is = new FileInputStream(fileName);
                }
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "UTF-8");
                int event = parser.getEventType();
                // property and value point at the last opened property and allowed value. Property
                // tags such as name, index and unit write into the current property, and content
                // and desc write into the current value.
                Property property = null;
                AllowedValue value = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();
                            //对比中间tag是否已找到符合目标
                            switch (tag) {
                                // Before the match, deviceModel is null and a device tag does
                                // nothing. After the match, the next device tag ends the scan.
                                case DEVICE_TAG:
                                    if (deviceModel != null) {
                                        isCanReturn = true;
                                    }
                                    break;
                                case DEVICE_TYPE_ID:
                                    String deviceTypeId = parser.nextText();
                                    // Exact, case-sensitive comparison: x1 does not match X1. A
                                    // second matching id before the next device tag would start a
                                    // fresh model and drop the fields read so far.
                                    if (!TextUtils.isEmpty(deviceTypeId) && deviceTypeId.equals(mDeviceTypeId)) {
                                        deviceModel = new DeviceModel();
                                        // The list starts empty. A later subDeviceXml tag swaps it
                                        // for a new list when the sub-device file contains a
                                        // device tag.
                                        deviceModel.setPropertys(new ArrayList<Property>());
                                        deviceModel.setDeviceTypeId(deviceTypeId);
                                    }
                                    break;
                                case DEVICE_NAME:
                                    if (deviceModel != null) {
                                        deviceModel.setDeviceName(parser.nextText());
                                    }
                                    break;
                                case DEVICE_FACTORTY:
                                    if (deviceModel != null) {
                                        deviceModel.setDeviceFactorty(parser.nextText());
                                    }
                                    break;
                                case DEVICE_TYPE:
                                    if (deviceModel != null) {
                                        deviceModel.setDeviceType(parser.nextText());
                                    }
                                    break;
                                case DEVICE_BUY_LINK:
                                    if (deviceModel != null) {
                                        deviceModel.setBuyLink(parser.nextText());
                                    }
                                    break;
                                case DEVICE_IS_PARENT:
                                    if (deviceModel != null) {
                                        deviceModel.setParent(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case SUB_DEVICE_XML:
                                    if (deviceModel != null) {
                                        // Merges the named sub-device file into this same model.
                                        // On success sparseSubDevice returns the same object. On
                                        // failure it returns null, which leaves deviceModel null,
                                        // so the rest of the entry is ignored and the call ends in
                                        // null unless a later entry repeats the id. Properties
                                        // read before this tag are lost when the sub file's device
                                        // tag installs a new list, while properties after it are
                                        // appended to that new list.
                                        deviceModel = sparseSubDevice(deviceModel, parser.nextText(),saveType);
                                    }
                                    break;
                                case DEVICE_PARENT_DEVICE_TYPE_ID:
                                    if (deviceModel != null) {
                                        deviceModel.setParentDeviceTypeId(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_TAG:
                                    if (deviceModel != null) {
                                        // Each property starts with an empty values list and an
                                        // empty AllowedValueRange, so minimum, maximum and value
                                        // tags can write into it without null checks.
                                        property = new Property();
                                        property.setValues(new ArrayList<AllowedValue>());
                                        property.setValueRange(new AllowedValueRange());
                                        deviceModel.getPropertys().add(property);
                                    }
                                    break;
                                case PROPERTY_NAME:
                                    // Any name element is accepted once a property exists, so
                                    // within the matched entry it always overwrites the most
                                    // recent property's name, whatever element encloses it.
                                    if (property != null) {
                                        property.setName(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_INDEX:
                                    if (property != null) {
                                        property.setIndex(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_DESCRIPTION:
                                    if (property != null) {
                                        property.setDescription(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_SETTABLE:
                                    if (property != null) {
                                        property.setSettable(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_CONTROLLABLE:
                                    if (property != null) {
                                        property.setControllable(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_INSTANT_SWITCH:
                                    if (property != null) {
                                        property.setInstantSwitch(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_INSTANT_PROTECT:
                                    if (property != null) {
                                        property.setInstantProtect(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_ISHISTORY:
                                    if (property != null) {
                                        property.setHistory(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_DATATYPE:
                                    if (property != null) {
                                        property.setDataType(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_ACCURACY:
                                    if (property != null) {
                                        property.setAccuracy(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_IS_SHOW_DESC:
                                    if (property != null) {
                                        property.setShowDes(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_VALUE_DESC:
                                    if (property != null) {
                                        property.setValueDesc(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_UNIT:
                                    if (property != null) {
                                        property.setUnit(parser.nextText());
                                    }
                                    break;
                                case ALLOWED_VALUE_RANGE_MINIMUM:
                                    if (property != null) {
                                        // minimum and maximum are kept as raw strings, and nothing
                                        // here converts them or checks that minimum does not
                                        // exceed maximum.
                                        property.getValueRange().setMinimum(parser.nextText());
                                    }
                                    break;
                                case ALLOWED_VALUE_RANGE_MAXIMUM:
                                    if (property != null) {
                                        property.getValueRange().setMaximum(parser.nextText());
                                    }
                                    break;
                                case ALLOWED_VALUES_VALUE:
                                    // A new AllowedValue is made for every value tag, even when no
                                    // property is current. It is attached only when a property
                                    // exists, so value tags in entries before the match produce
                                    // objects that are filled but never returned.
                                    value = new AllowedValue();
                                    if (property != null) {
                                        property.getValues().add(value);
                                    }
                                    break;
                                case VALUE_CONTENT:
                                    if (value != null) {
                                        value.setContent(parser.nextText());
                                    }
                                    break;
                                case VALUE_DESC:
                                    if (value != null) {
                                        value.setDesc(parser.nextText());
                                    }
                                    break;
                            }
                    }
                    // Breaks out of the loop once the next device tag has ended the matched entry.
                    // The model is stored under the requested id even if a sub-device file changed
                    // its own deviceTypeId.
                    if (isCanReturn) {
                        deviceMap.put(mDeviceTypeId, deviceModel);
                        break;
                    }
                    event = parser.next();
                }
                is.close();
                if (isCanReturn) {
                    return deviceModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileUtil.closeQuietly(is);
                return null;
            }
            // Handles a match in the file's last entry, which is returned but not cached. If
            // sparseSubDevice replaced deviceTypeId with a different non-empty id, this comparison
            // fails and null is returned here, while the early-exit path above would still have
            // returned and cached the model.
            if (deviceModel != null && !TextUtils.isEmpty(deviceModel.getDeviceTypeId()) && deviceModel.getDeviceTypeId().equals(mDeviceTypeId)) {
                return deviceModel;
            } else {
                return null;
            }
        }
    }

    /**
     * 根据名字获取device的model
     */
    public static DeviceModel getDeviceModelByName(String name, String fileName, int saveType) {
        // Returns the first device entry whose deviceName contains name after toUpperCase on both
        // sides. Example: a query of lamp matches Desk LAMP 2, because DESK LAMP 2 contains LAMP.
        // This lookup neither reads nor writes deviceMap, so each call parses the file again.
        // Returns null for empty arguments, no match or any exception.
        if (TextUtils.isEmpty(fileName) || TextUtils.isEmpty(name)) {
            return null;
        }
        {
            boolean isCanReturn = false;
            DeviceModel deviceModel = null;
            InputStream is = null;
            try {
                if (saveType == 2) {
                    Resources resources = CommonResource.getInstance().getAppContext().getResources();
                    // 使用之后注意关流
                    is = resources.getAssets().open(fileName);
                } else {
                    is = new FileInputStream(fileName);
                }
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "UTF-8");
                int event = parser.getEventType();
                //查找目标符合则直接使用
                boolean isWanted = false;
                Property property = null;
                AllowedValue value = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();
                            switch (tag) {
                                // Each device tag either ends the search, when the entry just read
                                // matched, or starts a fresh model for the entry it opens. The
                                // model of a non-matching entry is simply replaced. Because the
                                // model exists from the device tag onward, fields placed before
                                // deviceName are kept, unlike the by-id lookup, where fields
                                // before deviceTypeId are missed.
                                case DEVICE_TAG:
                                    if (isWanted) {
                                        isCanReturn = true;
                                        break;
                                    } else {
                                        deviceModel = new DeviceModel();
                                        deviceModel.setPropertys(new ArrayList<Property>());
                                        break;
                                    }
                                case DEVICE_TYPE_ID:
                                    if (deviceModel != null) {
                                        // Every entry's model records its id here whether or not
                                        // its name matches. Only the matching entry's model
                                        // survives to be returned.
                                        deviceModel.setDeviceTypeId(parser.nextText());
                                    }
                                    break;
                                case DEVICE_NAME:
                                    String deviceName = parser.nextText();
                                    // Uses a substring match rather than equality, so searching
                                    // for Plug accepts Smart Plug or Plug Mini, whichever comes
                                    // first in the file. Once isWanted is true it stays true, so
                                    // the very next device tag ends the scan.
                                    if (!TextUtils.isEmpty(deviceName) && deviceName.toUpperCase().contains(name.toUpperCase())) {
                                        deviceModel.setDeviceName(deviceName);
                                        isWanted = true;
                                    }
                                    break;
                                case DEVICE_FACTORTY:
                                    if (deviceModel != null) {
                                        deviceModel.setDeviceFactorty(parser.nextText());
                                    }
                                    break;
                                case DEVICE_TYPE:
                                    if (deviceModel != null) {
                                        deviceModel.setDeviceType(parser.nextText());
                                    }
                                    break;
                                case DEVICE_BUY_LINK:
                                    if (deviceModel != null) {
                                        deviceModel.setBuyLink(parser.nextText());
                                    }
                                    break;
                                case DEVICE_IS_PARENT:
                                    if (deviceModel != null) {
                                        deviceModel.setParent(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case SUB_DEVICE_XML:
                                    if (deviceModel != null) {
                                        // Same merge as in the by-id lookup. A failing sub file
                                        // leaves deviceModel null, and the null checks then skip
                                        // the rest of the entry.
                                        deviceModel = sparseSubDevice(deviceModel, parser.nextText(),saveType);
                                    }
                                    break;
                                case DEVICE_PARENT_DEVICE_TYPE_ID:
                                    if (deviceModel != null) {
                                        deviceModel.setParentDeviceTypeId(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_TAG:
                                    if (deviceModel != null) {
                                        property = new Property();
                                        property.setValues(new ArrayList<AllowedValue>());
                                        property.setValueRange(new AllowedValueRange());
                                        deviceModel.getPropertys().add(property);
                                    }
                                    break;
                                case PROPERTY_NAME:
                                    if (property != null) {
                                        property.setName(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_INDEX:
                                    if (property != null) {
                                        property.setIndex(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_DESCRIPTION:
                                    if (property != null) {
                                        property.setDescription(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_SETTABLE:
                                    if (property != null) {
                                        property.setSettable(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_CONTROLLABLE:
                                    if (property != null) {
                                        property.setControllable(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_INSTANT_SWITCH:
                                    if (property != null) {
                                        property.setInstantSwitch(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_INSTANT_PROTECT:
                                    if (property != null) {
                                        property.setInstantProtect(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_ISHISTORY:
                                    if (property != null) {
                                        property.setHistory(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_DATATYPE:
                                    if (property != null) {
                                        property.setDataType(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_ACCURACY:
                                    if (property != null) {
                                        property.setAccuracy(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_IS_SHOW_DESC:
                                    if (property != null) {
                                        property.setShowDes(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_VALUE_DESC:
                                    if (property != null) {
                                        property.setValueDesc(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_UNIT:
                                    if (property != null) {
                                        property.setUnit(parser.nextText());
                                    }
                                    break;
                                case ALLOWED_VALUE_RANGE_MINIMUM:
                                    if (property != null) {
                                        property.getValueRange().setMinimum(parser.nextText());
                                    }
                                    break;
                                case ALLOWED_VALUE_RANGE_MAXIMUM:
                                    if (property != null) {
                                        property.getValueRange().setMaximum(parser.nextText());
                                    }
                                    break;
                                case ALLOWED_VALUES_VALUE:
                                    value = new AllowedValue();
                                    if (property != null) {
                                        property.getValues().add(value);
                                    }
                                    break;
                                case VALUE_CONTENT:
                                    if (value != null) {
                                        value.setContent(parser.nextText());
                                    }
                                    break;
                                case VALUE_DESC:
                                    if (value != null) {
                                        value.setDesc(parser.nextText());
                                    }
                                    break;
                            }
                    }
                    // Stops at the device tag that follows the matching entry. Unlike the other
                    // lookups, nothing is cached.
                    if (isCanReturn) {
                        break;
                    }
                    event = parser.next();
                }
                is.close();
                if (isCanReturn) {
                    return deviceModel;
                }
            } catch (Exception e) {
                e.printStackTrace();
                FileUtil.closeQuietly(is);
                return null;
            }
            // Reached when the document ended, either because the match was the last entry or
            // because no entry matched. Repeating the case-insensitive containment test on the
            // stored name tells the two apart.
            if (deviceModel != null && !TextUtils.isEmpty(deviceModel.getDeviceName()) && deviceModel.getDeviceName().toUpperCase().contains(name.toUpperCase())) {
                return deviceModel;
            } else {
                return null;
            }
        }
    }

    /**
     * 子设备部分属性解析
     *
     * @param deviceModel 父设备model
     * @param strings     子设备xml文件名（不含后缀）
     * @return 解析后的model，解析出错时为null
     */
    private static DeviceModel sparseSubDevice(DeviceModel deviceModel, String strings,int saveType) {
        // Reads the sub-device file named by strings, given without its .xml suffix, and merges it
        // into deviceModel in place. Returns that same object, or null if opening or parsing
        // fails. There is no early stop, so the whole file is read. With several device entries,
        // the property list holds only the last entry's properties and the scalar fields end with
        // the last value the rules below accept.
        if (!TextUtils.isEmpty(strings) && deviceModel != null) {
            InputStream is = null;
            try {
                // Example: strings plug opens the asset devices/plug.xml. Any other saveType opens
                // plug.xml inside the directory returned by
                // DownLoadZipToUnzipUtil.getDeviceXmlLoadPath.
                if (saveType == 2) {
                    Resources resources = CommonResource.getInstance().getAppContext().getResources();
                    // 使用之后注意关流
                    is = resources.getAssets().open("devices/" + strings + ".xml");
                } else {
                    String loadPath = DownLoadZipToUnzipUtil.getDeviceXmlLoadPath();
                    String fileNames = loadPath + "/" + strings + ".xml";
                    is = new FileInputStream(fileNames);
                }
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(is, "UTF-8");
                int event = parser.getEventType();
                Property property = null;
                AllowedValue value = null;
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            String tag = parser.getName();
                            switch (tag) {
                                case DEVICE_TAG:
                                    //初始化属性集合
                                    deviceModel.setPropertys(new ArrayList<Property>());
                                    break;
                                case DEVICE_TYPE_ID:
                                    if (deviceModel != null) {
                                        String deviceTypeId = parser.nextText();
                                        // Identity fields (deviceTypeId, deviceName,
                                        // deviceFactory, deviceType) replace the parent's values
                                        // only when the sub file gives non-empty text. Example:
                                        // parent name A and an empty deviceName in the sub file
                                        // leave A in place.
                                        if (!TextUtils.isEmpty(deviceTypeId)) {
                                            deviceModel.setDeviceTypeId(deviceTypeId);
                                        }
                                    }
                                    break;
                                case DEVICE_NAME:
                                    if (deviceModel != null) {
                                        String deviceName = parser.nextText();
                                        if (!TextUtils.isEmpty(deviceName)) {
                                            deviceModel.setDeviceName(deviceName);
                                        }
                                    }
                                    break;
                                case DEVICE_IS_PARENT:
                                    if (deviceModel != null) {
                                        boolean isParent = Boolean.parseBoolean(parser.nextText());
                                        // isParent can only go from false to true here. A model
                                        // already marked as parent stays a parent whatever the sub
                                        // file says, so the result is the OR of both files.
                                        if (!deviceModel.isParent()) {
                                            deviceModel.setParent(isParent);
                                        }
                                    }
                                    break;
                                case DEVICE_FACTORTY:
                                    if (deviceModel != null) {
                                        String deviceFactorty = parser.nextText();
                                        if (!TextUtils.isEmpty(deviceFactorty)) {
                                            deviceModel.setDeviceFactorty(deviceFactorty);
                                        }
                                    }
                                    break;
                                case DEVICE_TYPE:
                                    if (deviceModel != null) {
                                        String deviceType = parser.nextText();
                                        if (!TextUtils.isEmpty(deviceType)) {
                                            deviceModel.setDeviceType(deviceType);
                                        }
                                    }
                                    break;
                                case DEVICE_BUY_LINK:
                                    if (deviceModel != null) {
                                        // buyLink and parentDeviceTypeId are overwritten
                                        // unconditionally, so an empty element in the sub file
                                        // replaces the parent's value with empty text.
                                        deviceModel.setBuyLink(parser.nextText());
                                    }
                                    break;
                                case DEVICE_PARENT_DEVICE_TYPE_ID:
                                    if (deviceModel != null) {
                                        deviceModel.setParentDeviceTypeId(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_TAG:
                                    if (deviceModel != null) {
                                        property = new Property();
                                        property.setValues(new ArrayList<AllowedValue>());
                                        property.setValueRange(new AllowedValueRange());
                                        deviceModel.getPropertys().add(property);
                                    }
                                    break;
                                case PROPERTY_NAME:
                                    if (property != null) {
                                        property.setName(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_INDEX:
                                    if (property != null) {
                                        property.setIndex(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_DESCRIPTION:
                                    if (property != null) {
                                        property.setDescription(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_SETTABLE:
                                    if (property != null) {
                                        property.setSettable(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_CONTROLLABLE:
                                    if (property != null) {
                                        property.setControllable(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_INSTANT_SWITCH:
                                    if (property != null) {
                                        property.setInstantSwitch(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_INSTANT_PROTECT:
                                    if (property != null) {
                                        property.setInstantProtect(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_ISHISTORY:
                                    if (property != null) {
                                        property.setHistory(Boolean.parseBoolean(parser.nextText()));
                                    }
                                    break;
                                case PROPERTY_DATATYPE:
                                    if (property != null) {
                                        property.setDataType(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_ACCURACY:
                                    if (property != null) {
                                        property.setAccuracy(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_IS_SHOW_DESC:
                                    if (property != null) {
                                        // Here isShowDes becomes true whenever the tag is present,
                                        // whatever its text. The text is not consumed and is
                                        // passed over as an ordinary text event on the next step.
                                        property.setShowDes(true);
                                    }
                                    break;
                                case PROPERTY_VALUE_DESC:
                                    if (property != null) {
                                        property.setValueDesc(parser.nextText());
                                    }
                                    break;
                                case PROPERTY_UNIT:
                                    if (property != null) {
                                        property.setUnit(parser.nextText());
                                    }
                                    break;
                                case ALLOWED_VALUE_RANGE_MINIMUM:
                                    if (property != null) {
                                        property.getValueRange().setMinimum(parser.nextText());
                                    }
                                    break;
                                case ALLOWED_VALUE_RANGE_MAXIMUM:
                                    if (property != null) {
                                        property.getValueRange().setMaximum(parser.nextText());
                                    }
                                    break;
                                case ALLOWED_VALUES_VALUE:
                                    value = new AllowedValue();
                                    if (property != null) {
                                        property.getValues().add(value);
                                    }
                                    break;
                                case VALUE_CONTENT:
                                    if (value != null) {
                                        value.setContent(parser.nextText());
                                    }
                                    break;
                                case VALUE_DESC:
                                    if (value != null) {
                                        value.setDesc(parser.nextText());
                                    }
                                    break;
                            }
                    }
                    // The loop advances until END_DOCUMENT, since nothing sets an early exit in
                    // this parse.
                    event = parser.next();
                }
                is.close();
                // Returns the caller's own model object, now carrying the merged fields.
                return deviceModel;
            } catch (Exception e) {
                e.printStackTrace();
                FileUtil.closeQuietly(is);
                // The caller assigns this null to its deviceModel. Fields already merged remain on
                // the original object, but the caller no longer holds a reference to it.
                return null;
            }
        }
        // Reached only when strings is empty or deviceModel is null, so the model comes back
        // unchanged.
        return deviceModel;
    }
}
