/*
 * Wraps the whole app config as five raw JSON strings, one per section, and turns them into typed
 * section models on demand. parseAllModels runs JSON.parseObject on each non-empty string and
 * stores the result in the matching transient field. The five model getters return that field
 * unchanged. Callers therefore need this order: let fastjson fill the strings, call
 * parseAllModels, then read the models.
 */
package com.evrerel.universalapp.base.config.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

/**
 * The server sends each section as a JSON string under a start_* key. The typed models stay null
 * until parseAllModels converts those strings; they are transient, so a deserialized copy parses
 * them again.
 */
public class AppConfigModel implements Serializable {

    /**
     * fastjson matches the incoming key through this JSONField name, so the wire key is
     * start_common while the Java property stays commonModelJson.
     */
    @JSONField(name = "start_common")
    private String commonModelJson;
    @JSONField(name = "start_hardware")
    private String hardwareModelJson;
    @JSONField(name = "start_life")
    private String lifeModelJson;
    @JSONField(name = "start_gateway")
    private String gatewayModelJson;
    @JSONField(name = "start_jssdk")
    private String jssdkModelJson;

    /**
     * None of these five fields has a setter, so only parseAllModels assigns them.
     */
    private transient AppConfigCommonModel appConfigCommonModel;
    private transient AppConfigHardwareModel appConfigHardwareModel;
    private transient AppConfigLifeModel appConfigLifeModel;
    private transient AppConfigGateWayModel appConfigGateWayModel;
    private transient AppConfigJssdkModel appConfigJssdkModel;

    public String getLifeModelJson() {
        return lifeModelJson;
    }

    public void setLifeModelJson(String lifeModelJson) {
        this.lifeModelJson = lifeModelJson;
    }

    public String getGatewayModelJson() {
        return gatewayModelJson;
    }

    public void setGatewayModelJson(String gatewayModelJson) {
        this.gatewayModelJson = gatewayModelJson;
    }

    public String getCommonModelJson() {
        return commonModelJson;
    }

    public void setCommonModelJson(String commonModelJson) {
        this.commonModelJson = commonModelJson;
    }

    public String getHardwareModelJson() {
        return hardwareModelJson;
    }

    public void setHardwareModelJson(String hardwareModelJson) {
        this.hardwareModelJson = hardwareModelJson;
    }

    public String getJssdkModelJson() {
        return jssdkModelJson;
    }

    public void setJssdkModelJson(String jssdkModelJson) {
        this.jssdkModelJson = jssdkModelJson;
    }

    /**
     * 使用之前需要先解析model
     */
    public void parseAllModels() {
        // life
        if (!isEmpty(lifeModelJson)) {
            // Sections parse in the order life, gateway, common, hardware, jssdk. A malformed
            // string makes parseObject throw, so the sections after it stay unparsed.
            appConfigLifeModel = JSON.parseObject(lifeModelJson, AppConfigLifeModel.class);
        }

        // gateway
        if (!isEmpty(gatewayModelJson)) {
            appConfigGateWayModel = JSON.parseObject(gatewayModelJson, AppConfigGateWayModel.class);
        }

        // common
        if (!isEmpty(commonModelJson)) {
            // Each call builds fresh model objects, so references taken after an earlier call keep
            // the old values. A string that is now empty skips its section and keeps the previous
            // model.
            appConfigCommonModel = JSON.parseObject(commonModelJson, AppConfigCommonModel.class);
        }

        // hardware
        if (!isEmpty(hardwareModelJson)) {
            appConfigHardwareModel = JSON.parseObject(hardwareModelJson, AppConfigHardwareModel.class);
        }

        // jssdk
        if (!isEmpty(jssdkModelJson)) {
            appConfigJssdkModel = JSON.parseObject(jssdkModelJson, AppConfigJssdkModel.class);
        }
    }

    /**
     * Only null and zero length count as empty; a whitespace-only string is still passed to
     * parseObject.
     */
    private boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /**
     * Null until parseAllModels runs with a non-empty start_common string.
     */
    public AppConfigCommonModel getAppConfigCommonModel() {
        return appConfigCommonModel;
    }

    public AppConfigGateWayModel getAppConfigGateWayModel() {
        return appConfigGateWayModel;
    }

    public AppConfigHardwareModel getAppConfigHardwareModel() {
        return appConfigHardwareModel;
    }

    public AppConfigJssdkModel getAppConfigJssdkModel() {
        return appConfigJssdkModel;
    }

    public AppConfigLifeModel getAppConfigLifeModel() {
        return appConfigLifeModel;
    }
}
