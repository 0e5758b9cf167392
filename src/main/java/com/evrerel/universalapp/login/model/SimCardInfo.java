/*
 * A serializable model of the device's SIM state: card count, SDK version, default data SIM id,
 * and a per-card list of SimInfoBean entries. parseInfoFromJson builds an instance from JSON with
 * fastjson, which fills the fields through the setters. toString produces a one-line summary for
 * logging.
 */
package com.evrerel.universalapp.login.model;

import com.alibaba.fastjson.JSON;
import com.evrerel.universalapp.util.MyLogger;

import java.io.Serializable;
import java.util.List;

public class SimCardInfo implements Serializable{

    private static MyLogger sMyLogger = MyLogger.getLogger(SimCardInfo.class.getSimpleName());

    private int simCount;
    private int sdkVersion;
    private int defaultDataSimId;
    /**
     * May be null or empty; toString handles both by skipping the per-card section.
     */
    private List<SimInfoBean> simInfo;

    public int getSimCount() {
        return simCount;
    }

    public void setSimCount(int simCount) {
        this.simCount = simCount;
    }

    public int getSdkVersion() {
        return sdkVersion;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public int getDefaultDataSimId() {
        return defaultDataSimId;
    }

    public void setDefaultDataSimId(int defaultDataSimId) {
        this.defaultDataSimId = defaultDataSimId;
    }

    public List<SimInfoBean> getSimInfo() {
        return simInfo;
    }

    public void setSimInfo(List<SimInfoBean> simInfo) {
        this.simInfo = simInfo;
    }

    /**
     * Static nested class, so fastjson can build it and it serializes together with its parent.
     * Properties are bound by name: simId, imsi, subId and operator.
     */
    public static class SimInfoBean implements Serializable {
        /**
         * SimId :
         * imsi :
         * operator :
         * subId :
         */

        private int simId;
        private String imsi;
        private String subId;
        private String operator;

        public int getSimId() {
            return simId;
        }

        public void setSimId(int simId) {
            this.simId = simId;
        }

        public String getImsi() {
            return imsi;
        }

        public void setImsi(String imsi) {
            this.imsi = imsi;
        }

        public String getSubId() {
            return subId;
        }

        public void setSubId(String subId) {
            this.subId = subId;
        }

        public String getOperator() {
            return operator;
        }

        public void setOperator(String operator) {
            this.operator = operator;
        }
    }

    /**
     * Any parsing exception is swallowed and turned into null, so callers must check for null.
     */
    public static SimCardInfo parseInfoFromJson(String cardInfo) {
        try {
            return JSON.parseObject(cardInfo,SimCardInfo.class);
        }catch (Exception e){
            return null;
        }
    }


    /**
     * Appends the count, default data SIM id and SDK version, then one segment per card with no
     * separator between them; the imsi is never included. For example, 2 cards with default 1 and
     * SDK 29 start with "simcards info:= card count := 2 getDefaultDataSimId = :1 getSdkVersion =
     * :29".
     */
    @Override
    public String toString() {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(String.format("simcards info:= card count := %1$d", getSimCount()));
            sb.append(String.format(" getDefaultDataSimId = :%1$d", getDefaultDataSimId()));
            sb.append(String.format(" getSdkVersion = :%1$d", getSdkVersion()));
            if (simInfo != null && simInfo.size() > 0) {
                for (SimInfoBean temp : simInfo) {
                    sb.append(String.format("cards info:= Operator:= %1$s SimId:=%2$d SubId = %3$s", temp.getOperator(), temp.getSimId(), temp.getSubId()));
                }
            }
            return sb.toString();
        } catch (Exception e) {
            sMyLogger.e(e.getMessage());
            return "";
        }
    }
}
