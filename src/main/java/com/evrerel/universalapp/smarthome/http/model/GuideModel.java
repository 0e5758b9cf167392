/*
 * Carries the step-by-step instructions for adding one device type: its identity, timing values,
 * an ordered list of pages with tips, failure texts and help links. It implements Serializable, as
 * do the GuidePage and GuideTip objects it nests. A whole guide can therefore be passed as one
 * serializable object, provided the list implementations it holds are serializable too. All state
 * is set and read through plain accessors with no checks.
 */
package com.evrerel.universalapp.smarthome.http.model;

import java.io.Serializable;
import java.util.List;

public class GuideModel implements Serializable {
    String deviceTypeId;
    String deviceName;
    String deviceFactory;
    String deviceType;

    /**
     * Both periods are plain ints left at 0 until set; no unit or range is enforced here.
     */
    int searchDevicePeriod;
    int windowPeriod;
    String videoUrl;
    /**
     * Pages are kept in the list's order, and each GuidePage carries its own tip lists.
     */
    List<GuidePage> pageList;

    String cannotConnectDesc;
    List<GuideTip> cannotConnectTips;
    String deviceAddFailedTips;
    /**
     * Boxed Boolean starting at false; the setter stores whatever it is given, including null, so
     * code that unboxes the getter's result must allow for that case.
     */
    Boolean deviceAddFailedRetryShow = false;
    String guideLink;
    String guideTestLink;
    /**
     * Same boxed pattern as the retry flag: false by default, and null only if a caller sets it.
     */
    Boolean permitJoinTag = false;

    String version;
    /**
     * Defaults to 1 when never set; other values are not checked here.
     */
    int guideType = 1;
    /**
     * Primitive flag, so unlike the boxed flags above it can never be null.
     */
    boolean supportCloud = false;

    public String getGuideLink() {
        return guideLink;
    }

    public void setGuideLink(String guideLink) {
        this.guideLink = guideLink;
    }

    public String getGuideTestLink() {
        return guideTestLink;
    }

    public void setGuideTestLink(String guideTestLink) {
        this.guideTestLink = guideTestLink;
    }

    public int getGuideType() {
        return guideType;
    }

    public void setGuideType(int guideType) {
        this.guideType = guideType;
    }

    public boolean isSupportCloud() {
        return supportCloud;
    }

    public void setSupportCloud(boolean supportCloud) {
        this.supportCloud = supportCloud;
    }

    public Boolean getPermitJoinTag() {
        return permitJoinTag;
    }

    public void setPermitJoinTag(Boolean permitJoinTag) {
        this.permitJoinTag = permitJoinTag;
    }

    public String getDeviceAddFailedTips() {
        return deviceAddFailedTips;
    }

    public void setDeviceAddFailedTips(String deviceAddFailedTips) {
        this.deviceAddFailedTips = deviceAddFailedTips;
    }

    public String getCannotConnectDesc() {
        return cannotConnectDesc;
    }

    public void setCannotConnectDesc(String cannotConnectDesc) {
        this.cannotConnectDesc = cannotConnectDesc;
    }

    public Boolean getDeviceAddFailedRetryShow() {
        return deviceAddFailedRetryShow;
    }

    public void setDeviceAddFailedRetryShow(Boolean deviceAddFailedRetryShow) {
        this.deviceAddFailedRetryShow = deviceAddFailedRetryShow;
    }


    public List<GuideTip> getCannotConnectTips() {
        return cannotConnectTips;
    }

    public void setCannotConnectTips(List<GuideTip> cannotConnectTips) {
        this.cannotConnectTips = cannotConnectTips;
    }

    public String getDeviceTypeId() {
        return deviceTypeId;
    }

    public void setDeviceTypeId(String deviceTypeId) {
        this.deviceTypeId = deviceTypeId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceFactory() {
        return deviceFactory;
    }

    public void setDeviceFactory(String deviceFactory) {
        this.deviceFactory = deviceFactory;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public int getSearchDevicePeriod() {
        return searchDevicePeriod;
    }

    public void setSearchDevicePeriod(int searchDevicePeriod) {
        this.searchDevicePeriod = searchDevicePeriod;
    }

    public int getWindowPeriod() {
        return windowPeriod;
    }

    public void setWindowPeriod(int windowPeriod) {
        this.windowPeriod = windowPeriod;
    }

    public List<GuidePage> getPageList() {
        return pageList;
    }

    public void setPageList(List<GuidePage> pageList) {
        this.pageList = pageList;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
