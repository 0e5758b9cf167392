/*
 * Mutable holder of settings and status values. Each private field is reached only through a plain
 * getter and setter that store or return it with no checks or conversion. Fields mix int and
 * String types: an unset int field reads as 0 and an unset String field as null, so a caller
 * cannot tell an unset int field from a real 0. Accessor names capitalize the letter after the
 * leading lowercase one, so bAlarmType is reached through setBAlarmType and getBAlarmType.
 */
package com.fenvato.smarthome.entity;

public class DoorbellBaseData {

    /**
     * battery is an int, while nBatteryVal is a separate String. Nothing keeps the two in step, so
     * setting one leaves the other unchanged.
     */
    private int battery;
    /**
     * Prefixed fields are not typed alike. bAlarmType, bSupportThumbnail, bAutoSwitch, bBellLight,
     * bStartGuide and bGsensorEnable are Strings, while bFriendAlarmEnable, bSntp, bPirEnable,
     * bEnableWdr, bMDetect, bSupportStorageFormat and bCoverEn are ints, so callers must use the
     * matching type.
     */
    private String bAlarmType;
    /**
     * nTotalSize and nUsedSize are held as text, so arithmetic on them needs parsing first, and
     * either may be null if never set.
     */
    private String nTotalSize;
    private int nChatMode;
    /**
     * CustomerService, Version and WebSite start with an uppercase letter, unlike the other
     * fields. Their accessors are getCustomerService, getVersion and getWebSite.
     */
    private String CustomerService;
    private int friendAlarmTime;
    private String bSupportThumbnail;
    private int bFriendAlarmEnable;
    /**
     * nWidth and nHeight are separate Strings and must both be parsed before numeric use.
     */
    private String nWidth;
    private int nMobileQuality;
    private String nSceneMode;
    /**
     * pirTime and friendAlarmTime are plain ints with no range check, so negative values are
     * stored as given.
     */
    private int pirTime;
    /**
     * nTimeZone is an int while nTimeFormat is a String, and each setter stores its value without
     * validation.
     */
    private int nTimeZone;
    private int bSntp;
    private String Version;
    private String nTimeFormat;
    private int bPirEnable;
    private String nRecordTime;
    private int bEnableWdr;
    private int bMDetect;
    private String bAutoSwitch;
    private int nLanguage;
    private int bSupportStorageFormat;
    private int bCoverEn;
    private String bBellLight;
    private String bStartGuide;
    private String nUsedSize;
    private String bGsensorEnable;
    private String nStorageResolution;
    private String nBatteryVal;
    private String WebSite;
    private String nHeight;


    /**
     * battery is the only field whose getter and setter sit together. For the other fields, all
     * the setters come first, followed by all the getters in the same field order.
     */
    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public void setBAlarmType(String bAlarmType) {
        this.bAlarmType = bAlarmType;
    }

    public void setNTotalSize(String nTotalSize) {
        this.nTotalSize = nTotalSize;
    }

    public void setNChatMode(int nChatMode) {
        this.nChatMode = nChatMode;
    }

    public void setCustomerService(String CustomerService) {
        this.CustomerService = CustomerService;
    }

    public void setFriendAlarmTime(int friendAlarmTime) {
        this.friendAlarmTime = friendAlarmTime;
    }

    public void setBSupportThumbnail(String bSupportThumbnail) {
        this.bSupportThumbnail = bSupportThumbnail;
    }

    public void setBFriendAlarmEnable(int bFriendAlarmEnable) {
        this.bFriendAlarmEnable = bFriendAlarmEnable;
    }

    public void setNWidth(String nWidth) {
        this.nWidth = nWidth;
    }

    public void setNMobileQuality(int nMobileQuality) {
        this.nMobileQuality = nMobileQuality;
    }

    public void setNSceneMode(String nSceneMode) {
        this.nSceneMode = nSceneMode;
    }

    public void setPirTime(int pirTime) {
        this.pirTime = pirTime;
    }

    public void setNTimeZone(int nTimeZone) {
        this.nTimeZone = nTimeZone;
    }

    public void setBSntp(int bSntp) {
        this.bSntp = bSntp;
    }

    public void setVersion(String Version) {
        this.Version = Version;
    }

    public void setNTimeFormat(String nTimeFormat) {
        this.nTimeFormat = nTimeFormat;
    }

    public void setBPirEnable(int bPirEnable) {
        this.bPirEnable = bPirEnable;
    }

    public void setNRecordTime(String nRecordTime) {
        this.nRecordTime = nRecordTime;
    }

    public void setBEnableWdr(int bEnableWdr) {
        this.bEnableWdr = bEnableWdr;
    }

    public void setBMDetect(int bMDetect) {
        this.bMDetect = bMDetect;
    }

    public void setBAutoSwitch(String bAutoSwitch) {
        this.bAutoSwitch = bAutoSwitch;
    }

    public void setNLanguage(int nLanguage) {
        this.nLanguage = nLanguage;
    }

    public void setBSupportStorageFormat(int bSupportStorageFormat) {
        this.bSupportStorageFormat = bSupportStorageFormat;
    }

    public void setBCoverEn(int bCoverEn) {
        this.bCoverEn = bCoverEn;
    }

    public void setBBellLight(String bBellLight) {
        this.bBellLight = bBellLight;
    }

    public void setBStartGuide(String bStartGuide) {
        this.bStartGuide = bStartGuide;
    }

    public void setNUsedSize(String nUsedSize) {
        this.nUsedSize = nUsedSize;
    }

    public void setBGsensorEnable(String bGsensorEnable) {
        this.bGsensorEnable = bGsensorEnable;
    }

    public void setNStorageResolution(String nStorageResolution) {
        this.nStorageResolution = nStorageResolution;
    }

    public void setNBatteryVal(String nBatteryVal) {
        this.nBatteryVal = nBatteryVal;
    }

    public void setWebSite(String WebSite) {
        this.WebSite = WebSite;
    }

    public void setNHeight(String nHeight) {
        this.nHeight = nHeight;
    }

    /**
     * Getters return the stored value directly. For a String field this is the same immutable
     * object the setter received, or null.
     */
    public String getBAlarmType() {
        return bAlarmType;
    }

    public String getNTotalSize() {
        return nTotalSize;
    }

    public int getNChatMode() {
        return nChatMode;
    }

    public String getCustomerService() {
        return CustomerService;
    }

    public int getFriendAlarmTime() {
        return friendAlarmTime;
    }

    public String getBSupportThumbnail() {
        return bSupportThumbnail;
    }

    public int getBFriendAlarmEnable() {
        return bFriendAlarmEnable;
    }

    public String getNWidth() {
        return nWidth;
    }

    public int getNMobileQuality() {
        return nMobileQuality;
    }

    public String getNSceneMode() {
        return nSceneMode;
    }

    public int getPirTime() {
        return pirTime;
    }

    public int getNTimeZone() {
        return nTimeZone;
    }

    public int getBSntp() {
        return bSntp;
    }

    public String getVersion() {
        return Version;
    }

    public String getNTimeFormat() {
        return nTimeFormat;
    }

    public int getBPirEnable() {
        return bPirEnable;
    }

    public String getNRecordTime() {
        return nRecordTime;
    }

    public int getBEnableWdr() {
        return bEnableWdr;
    }

    public int getBMDetect() {
        return bMDetect;
    }

    public String getBAutoSwitch() {
        return bAutoSwitch;
    }

    public int getNLanguage() {
        return nLanguage;
    }

    public int getBSupportStorageFormat() {
        return bSupportStorageFormat;
    }

    public int getBCoverEn() {
        return bCoverEn;
    }

    public String getBBellLight() {
        return bBellLight;
    }

    public String getBStartGuide() {
        return bStartGuide;
    }

    public String getNUsedSize() {
        return nUsedSize;
    }

    public String getBGsensorEnable() {
        return bGsensorEnable;
    }

    public String getNStorageResolution() {
        return nStorageResolution;
    }

    public String getNBatteryVal() {
        return nBatteryVal;
    }

    public String getWebSite() {
        return WebSite;
    }

    public String getNHeight() {
        return nHeight;
    }
}
