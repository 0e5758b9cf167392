/*
 * Holds the common section of the app config: a set of page URL strings, a static-file domain and
 * two int switches, each behind a plain getter and setter pair. AppConfigModel.parseAllModels
 * fills it with fastjson from the start_common JSON string. fastjson binds JSON keys through these
 * accessor names, so renaming a getter or setter changes which key it reads. Keys missing from
 * that string leave String fields null and int fields at 0.
 */
package com.evrerel.universalapp.base.config.model;

public class AppConfigCommonModel {
    /**
     * Plain String with no format check; whatever start_common sends is stored as is.
     */
    private String questionUrl;
    //频道问题帮助页面链接
    private String channelInterfenceHelpUrl;
    //机顶盒问题帮助页面链接
    private String deviceHelpUrl;
    //客户合同
    private String agreementUrl;
    private String customerServiceUrl;
    private String userImproveUrl;
    /**
     * 静态文件地址,用于拼接静态页面url使用
     */
    private String staticFileDomain;
    /**
     * 是否开启免流功能
     */
    private int openFreeFlowIntercept;
    //是否使用友盟运营推送
    private int openUmengOperationPush;

    /**
     * This field and the two below stay null whenever start_common omits their keys.
     */
    private String beanRuleUrl;

    private String myWelfare;

    private String myOrder;

    public String getQuestionUrl() {
        return questionUrl;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public String getChannelInterfenceHelpUrl() {
        return channelInterfenceHelpUrl;
    }

    public void setChannelInterfenceHelpUrl(String channelInterfenceHelpUrl) {
        this.channelInterfenceHelpUrl = channelInterfenceHelpUrl;
    }

    public String getDeviceHelpUrl() {
        return deviceHelpUrl;
    }

    public void setDeviceHelpUrl(String deviceHelpUrl) {
        this.deviceHelpUrl = deviceHelpUrl;
    }

    public String getCustomerServiceUrl() {
        return customerServiceUrl;
    }

    public void setCustomerServiceUrl(String customerServiceUrl) {
        this.customerServiceUrl = customerServiceUrl;
    }

    public String getUserImproveUrl() {
        return userImproveUrl;
    }

    public void setUserImproveUrl(String userImproveUrl) {
        this.userImproveUrl = userImproveUrl;
    }

    public String getAgreementUrl() {
        return agreementUrl;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public String getStaticFileDomain() {
        return staticFileDomain;
    }

    public void setStaticFileDomain(String staticFileDomain) {
        this.staticFileDomain = staticFileDomain;
    }

    /**
     * Reads 0 both when the flag is sent as 0 and when start_common omits it, since an int cannot
     * hold null.
     */
    public int getOpenFreeFlowIntercept() {
        return openFreeFlowIntercept;
    }

    public void setOpenFreeFlowIntercept(int openFreeFlowIntercept) {
        this.openFreeFlowIntercept = openFreeFlowIntercept;
    }

    /**
     * The same int switch rule applies: an absent key and an explicit 0 look alike here.
     */
    public int getOpenUmengOperationPush() {
        return openUmengOperationPush;
    }

    public void setOpenUmengOperationPush(int openUmengOperationPush) {
        this.openUmengOperationPush = openUmengOperationPush;
    }

    public String getBeanRuleUrl() {
        return beanRuleUrl;
    }

    public void setBeanRuleUrl(String beanRuleUrl) {
        this.beanRuleUrl = beanRuleUrl;
    }

    public String getMyWelfare() {
        return myWelfare;
    }

    public void setMyWelfare(String myWelfare) {
        this.myWelfare = myWelfare;
    }

    public String getMyOrder() {
        return myOrder;
    }

    public void setMyOrder(String myOrder) {
        this.myOrder = myOrder;
    }
}
