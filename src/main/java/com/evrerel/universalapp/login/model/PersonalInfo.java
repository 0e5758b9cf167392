/*
 * Keeps the current user's profile, family, location and UI visibility flags in one eagerly
 * created, process-wide instance. Most members are plain accessors with no synchronization. A few
 * setters normalize their input: gender codes become display text, a null imFamilyId becomes
 * empty, and setProvince toggles the smart-hardware flag. Several getters derive fallbacks, such
 * as names taken from the phone number and province codes that default to "99". saveAll merges a
 * subset of fields into the encrypted JSON already stored in shared preferences; it only updates
 * an existing record and never creates one.
 */
package com.evrerel.universalapp.login.model;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.CmccUtil;

public class PersonalInfo {

    /**
     * Role values stored in roleflag, which starts at -1 and so matches ROLE_UNKONOWN until a role
     * is set.
     */
    public static final int ROLE_UNKONOWN = -1;
    public static final int ROLE_CREATOR = 0;
    public static final int ROLE_MEMBER = 1;

    private boolean isGetPrivacy;
    private String province;
    private String provinceCodeByLocation;
    private String city; // 名称
    private String cityCodeStatic;//区县编码
    private String cityStatic;// 区县名称
    private String cityCode;  // 区县编码
    private int roleflag = -1;
    private String gender;
    private String passId;
    private String fid;//家庭ID
    private String token;
    private String headUrl;
    private String familyUrl;
    private String nickname;
    private String birthday;
    private String familyName;
    private String creatorName;
    private String updateTime;
    private String registerTime;
    private boolean firstloginflag;//首次登录标记
    private boolean isLogin;
    private int familyScore;
    private boolean isShowSmartHardware = false;
    /**
     * Held only in memory; saveAll does not persist the bitmap.
     */
    private Bitmap mPersonHeadBitmap = null;
    private boolean isPersonalTvVisible = false;
    private boolean mIsPersonalTvBind = false;
    private boolean mValuableOrder = false;
    private boolean isScanBindVisible = false;
    private boolean isGetScanBindVisibleSuccess = false;

    /**
     * Both coordinates stay 0.0 until set, and saveAll writes them as doubles.
     */
    private double currentLatitude;
    private double currentLongitude;

    /**
     * provCode and provCodeStatic are separate values; each getter falls back to "99" on null or
     * empty independently.
     */
    private String provCode;//当前省份code
    private String provCodeStatic;

    /**
     * Integer visibility flags, persisted as ints by saveAll.
     */
    private int locationIsVisible;
    private int deviceIsVisible;

    private String lastUDN;
    private String syncTime;
    private UserLevelInfo userLevelInfo;

    /**
     * Created eagerly at class load; the private constructor means getInstance is the only way to
     * reach this object.
     */
    private static PersonalInfo personalInfo = new PersonalInfo();
    private String imFamilyId;
    private String location;
    private String phoneNo;

    private PersonalInfo() {
    }

    public static PersonalInfo getInstance() {
        return personalInfo;
    }

    public boolean isShowSmartHardware() {
        return isShowSmartHardware;
    }

    public void setShowSmartHardware(boolean showSmartHardware) {
        isShowSmartHardware = showSmartHardware;
    }

    public int getFamilyScore() {
        return familyScore;
    }

    public void setFamilyScore(int score) {
        this.familyScore = score;
    }

    public int getRoleflag() {
        return roleflag;
    }

    public void setRoleflag(int roleflag) {
        this.roleflag = roleflag;
    }

    public Bitmap getPersonHeadBitmap() {
        return mPersonHeadBitmap;
    }

    public void setPersonHeadBitmap(Bitmap headBitmap) {
        this.mPersonHeadBitmap = headBitmap;
    }

    public String getProvinceCodeByLocation() {
        return provinceCodeByLocation;
    }

    public void setProvinceCodeByLocation(String provinceCodeByLocation) {
        this.provinceCodeByLocation = provinceCodeByLocation;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        // Sets showSmartHardware to true only for this exact string; any other value, including
        // null, sets it to false. This overwrites any earlier setShowSmartHardware call.
        if ("甘肃".equals(province))
            setShowSmartHardware(true);
        else
            setShowSmartHardware(false);
        this.province = province;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityStatic() {
        return cityStatic;
    }

    /**
     * Whatever the parameter is named, the value goes into cityStatic.
     */
    public void setCityStatic(String cityCode) {
        this.cityStatic = cityCode;
    }

    public String getCityCodeStatic() {
        return cityCodeStatic;
    }

    public void setCityCodeStatic(String cityCode) {
        this.cityCodeStatic = cityCode;
    }


    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    /**
     * Alias of getFid that reads the same field.
     */
    public String getFamilyId() {
        return fid;
    }

    public String getImFamilyId() {
        return imFamilyId;
    }

    public void setImFamilyId(String imFamilyId) {
        // Null is stored as "", so after any call to this setter the getter never returns null;
        // before the first call it returns null.
        if (imFamilyId == null) {
            imFamilyId = "";
        }

        this.imFamilyId = imFamilyId;
    }

    public boolean isFirstloginflag() {
        return firstloginflag;
    }

    public void setFirstloginflag(boolean firstloginflag) {
        this.firstloginflag = firstloginflag;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        // Matching is case-insensitive: "U" becomes an empty string, while "M" and "F" become the
        // Chinese male and female labels; for example, "m" is stored as the male label. Any other
        // value, including null, is stored unchanged.
        if ("U".equalsIgnoreCase(gender)) {
            this.gender = "";
        } else if ("M".equalsIgnoreCase(gender)) {
            this.gender = "男";
        } else if ("F".equalsIgnoreCase(gender)) {
            this.gender = "女";
        } else {
            this.gender = gender;
        }
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    /**
     * With no nickname, the result falls back to the phone number from index 7 onward; an
     * 11-character number such as "12345678901" yields "8901". A phone number of 7 characters or
     * fewer gives null.
     */
    public String getNickname() {
        if (TextUtils.isEmpty(nickname)) {
            if (TextUtils.isEmpty(phoneNo)) {
                return null;
            } else {
                if (phoneNo.length() > 7) {
                    return phoneNo.substring(7);
                } else {
                    return null;
                }
            }
        }
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * Returns the raw nickname field, with no phone-number fallback.
     */
    public String getNickname2() {
        return nickname;
    }

    /**
     * 如果昵称为空拿手机尾号，手机尾号为空返回null
     * 只显示昵称的后两位
     */
    public String getDisplayName() {
        // The phone fallback is not cut to two characters, so an 11-character phone number still
        // yields 4 characters here.
        if (TextUtils.isEmpty(nickname)) {
            if (TextUtils.isEmpty(phoneNo)) {
                return null;
            } else {
                if (phoneNo.length() > 7) {
                    return phoneNo.substring(7);
                } else {
                    return null;
                }
            }
        }

        if (nickname.length() <= 2) {
            return nickname;
        }

        // Keeps the last two characters; for example, "abcde" yields "de".
        return nickname.substring(nickname.length() - 2);
    }

    /**
     * Like the display name, but the fallback is the whole phone number and nothing is truncated.
     */
    public String getDisplayNameHead() {
        if (TextUtils.isEmpty(nickname)) {
            if (TextUtils.isEmpty(phoneNo)) {
                return null;
            } else {
                return phoneNo;
            }
        }
        return nickname;
    }

    public String getPassId() {
        return passId;
    }

    public void setPassId(String passId) {
        this.passId = passId;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public String getFamilyUrl() {
        return familyUrl;
    }

    public void setFamilyUrl(String familyUrl) {
        this.familyUrl = familyUrl;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    @Deprecated
    public String getFamilyName2() {
        if (familyName == null) {
            if (roleflag == ROLE_CREATOR) {
                return nickname + "的家";
            } else if (roleflag == ROLE_MEMBER) {
                if (creatorName == null) {
                    return null;
                } else {
                    return creatorName + "的家";
                }
            } else {
                return null;
            }
        }
        return familyName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * Updates the stored profile in place and stops early if there is no app context, if the
     * stored value decrypts to empty, or if parsing yields null. Keys not written here stay as
     * they were in the stored JSON. Fields such as token, phoneNo, passId and province are never
     * written by this method.
     */
    public void saveAll() {
        if (CommonResource.getInstance().getAppContext() == null) {
            return;
        }

        // The record is keyed by the simple class name, "PersonalInfo".
        String original = CmccUtil.decrypt(CommonResource.getInstance().getSp().getString(
                PersonalInfo.class.getSimpleName(), null));

        if (TextUtils.isEmpty(original)) {
            return;
        }

        JSONObject jo = JSONObject.parseObject(original);

        if (jo == null) {
            return;
        }

        // Several JSON keys differ from the field names: headImg, fname, sex and bob. The gender
        // value written is the display form produced by setGender.
        jo.put("nickname", nickname);
        jo.put("headImg", headUrl);
        jo.put("fid", fid);
        jo.put("fname", familyName);
        jo.put("firstloginflag", firstloginflag);
        jo.put("sex", gender);
        jo.put("roleflag", roleflag);
        jo.put("bob", birthday);
        jo.put("imFamilyId", imFamilyId);

        jo.put("locationIsVisible", locationIsVisible);
        jo.put("deviceIsVisible", deviceIsVisible);
        jo.put("currentLatitude", currentLatitude);
        jo.put("currentLongitude", currentLongitude);
        jo.put("provinceCodeByLocation", provinceCodeByLocation);
        jo.put("valuableOrder", mValuableOrder);
        // Stored as an object; fastjson serializes it when toJSONString runs.
        jo.put("userLevelInfo", userLevelInfo);

        // commit() writes synchronously and blocks the calling thread until the preferences are on
        // disk.
        CommonResource.getInstance().getSp().edit().putString(
                PersonalInfo.class.getSimpleName(), CmccUtil.encrypt(jo.toJSONString())).commit();
    }

    public int getLocationIsVisible() {
        return locationIsVisible;
    }

    public void setLocationIsVisible(int locationIsVisible) {
        this.locationIsVisible = locationIsVisible;
    }

    public int getDeviceIsVisible() {
        return deviceIsVisible;
    }

    public void setDeviceIsVisible(int deviceIsVisible) {
        this.deviceIsVisible = deviceIsVisible;
    }

    public boolean isGetPrivacy() {
        return isGetPrivacy;
    }

    public void setGetPrivacy(boolean getPrivacy) {
        isGetPrivacy = getPrivacy;
    }

    public boolean isLogin() {
        return isLogin;
    }

    public void setLogin(boolean login) {
        isLogin = login;
    }

    public String getProvinceCodeStatic() {
        // A null or empty code yields "99".
        if (null == provCodeStatic || provCodeStatic.isEmpty()) {
            return "99";
        } else {
            return provCodeStatic;
        }
    }

    public void setProvinceCodeStatic(String provinceCodeStatic) {
        this.provCodeStatic = provinceCodeStatic;
    }

    public String getProvinceCode() {
        // Same rule as getProvinceCodeStatic, applied to provCode: a null or empty value yields
        // "99".
        if (null == provCode || provCode.isEmpty()) {
            return "99";
        } else {
            return provCode;
        }
    }

    public void setProvinceCode(String provinceCode) {
        this.provCode = provinceCode;
    }

    public String getLastUDN() {
        return lastUDN;
    }

    public void setLastUDN(String lastUDN) {
        this.lastUDN = lastUDN;
    }

    public double getCurrentLatitude() {
        return currentLatitude;
    }

    public void setCurrentLatitude(double currentLatitude) {
        this.currentLatitude = currentLatitude;
    }

    public double getCurrentLongitude() {
        return currentLongitude;
    }

    public void setCurrentLongitude(double currentLongitude) {
        this.currentLongitude = currentLongitude;
    }

    public boolean getPersonalTvVisible() {
        return isPersonalTvVisible;
    }

    public void setPersonalTvVisible(boolean personalTvVisible) {
        isPersonalTvVisible = personalTvVisible;
    }

    public boolean getIsPersonalTvBind() {
        return mIsPersonalTvBind;
    }

    public void setIsPersonalTvBind(boolean isPersonalTvBind) {
        mIsPersonalTvBind = isPersonalTvBind;
    }

    public UserLevelInfo getUserLevelInfo() {
        return userLevelInfo;
    }

    public void setUserLevelInfo(UserLevelInfo userLevelInfo) {
        this.userLevelInfo = userLevelInfo;
    }

    public boolean isValuableOrder() {
        return mValuableOrder;
    }

    public void setValuableOrder(boolean bValuableOrder) {
        mValuableOrder = bValuableOrder;
    }

    public boolean isScanBindVisible() {
        return isScanBindVisible;
    }

    public void setScanBindVisible(boolean scanBindVisible) {
        isScanBindVisible = scanBindVisible;
    }

    public boolean isGetScanBindVisibleSuccess() {
        return isGetScanBindVisibleSuccess;
    }

    public void setGetScanBindVisibleSuccess(boolean getScanBindVisibleSuccess) {
        isGetScanBindVisibleSuccess = getScanBindVisibleSuccess;
    }

    public String getSyncTime() {
        return syncTime;
    }

    public void setSyncTime(String syncTime) {
        this.syncTime = syncTime;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
