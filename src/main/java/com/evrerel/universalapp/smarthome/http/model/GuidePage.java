/*
 * Describes one page of a device-adding guide: headings, a page type string, an expected input
 * length, texts for the not-ready state and two separate tip lists. It is Serializable so it can
 * travel inside a GuideModel. Its toString prints every field except inputLength, for logging.
 */
package com.evrerel.universalapp.smarthome.http.model;

import java.io.Serializable;
import java.util.List;

public class GuidePage implements Serializable {
    String title;
    String subTitle;
    String pageType;
    /**
     * Plain int defaulting to 0; no range is checked here.
     */
    int inputLength;
    /**
     * Primitive flag read through isWindowPeriodShow; the boxed flags below can instead hold null
     * if set that way.
     */
    boolean isWindowPeriodShow = false;
    String checkStateDesc;

    /**
     * Kept apart from guideTipList; the two lists are read and set independently.
     */
    List<GuideTip> notReadyTips;
    String nextButton;
    /**
     * Boxed Boolean starting at false; its accessors drop the is prefix, as getNotReadyRetryShow
     * and setNotReadyRetryShow.
     */
    Boolean isNotReadyRetryShow = false;
    /**
     * Boxed like the retry flag, so a setter call with null replaces the false default.
     */
    Boolean sendRequest = false;

    List<GuideTip> guideTipList;

    String notReadyDesc;

    public int getInputLength() {
        return inputLength;
    }

    public void setInputLength(int inputLength) {
        this.inputLength = inputLength;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getNotReadyDesc() {
        return notReadyDesc;
    }

    public void setNotReadyDesc(String notReadyDesc) {
        this.notReadyDesc = notReadyDesc;
    }

    public Boolean getNotReadyRetryShow() {
        return isNotReadyRetryShow;
    }

    public void setNotReadyRetryShow(Boolean notReadyRetryShow) {
        isNotReadyRetryShow = notReadyRetryShow;
    }

    public Boolean getSendRequest() {
        return sendRequest;
    }

    public void setSendRequest(Boolean sendRequest) {
        this.sendRequest = sendRequest;
    }

    public String getNextButton() {
        return nextButton;
    }

    public void setNextButton(String nextButton) {
        this.nextButton = nextButton;
    }

    public List<GuideTip> getGuideTipList() {
        return guideTipList;
    }

    public void setGuideTipList(List<GuideTip> guideTipList) {
        this.guideTipList = guideTipList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isWindowPeriodShow() {
        return isWindowPeriodShow;
    }

    public void setWindowPeriodShow(boolean windowPeriodShow) {
        isWindowPeriodShow = windowPeriodShow;
    }

    public String getCheckStateDesc() {
        return checkStateDesc;
    }

    public void setCheckStateDesc(String checkStateDesc) {
        this.checkStateDesc = checkStateDesc;
    }

    public List<GuideTip> getNotReadyTips() {
        return notReadyTips;
    }

    public void setNotReadyTips(List<GuideTip> notReadyTips) {
        this.notReadyTips = notReadyTips;
    }

    /**
     * Builds a one-line dump. GuideTip defines no toString, so tip entries print as class name and
     * hash, and inputLength is left out.
     */
    @Override
    public String toString() {
        return "GuidePage{" +
                "title='" + title + '\'' +
                ", subTitle='" + subTitle + '\'' +
                ", pageType='" + pageType + '\'' +
                ", isWindowPeriodShow=" + isWindowPeriodShow +
                ", checkStateDesc='" + checkStateDesc + '\'' +
                ", notReadyTips=" + notReadyTips +
                ", nextButton='" + nextButton + '\'' +
                ", isNotReadyRetryShow=" + isNotReadyRetryShow +
                ", sendRequest=" + sendRequest +
                ", guideTipList=" + guideTipList +
                ", notReadyDesc='" + notReadyDesc + '\'' +
                '}';
    }
}
