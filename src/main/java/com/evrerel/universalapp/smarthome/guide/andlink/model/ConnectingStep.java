/*
 * Holds one row of a device-connection progress list: its step type, its description text and its
 * current status, all freely settable through getters and setters.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.model;

import com.evrerel.universalapp.smarthome.guide.andlink.presenter.AddAndlink3DeviceConstant;

public class ConnectingStep {

    private int stepType;      //步骤类型
    private String stepDescription;      // 步骤描述
    /**
     * Matched against the CONNECTING_STEP_STATUS constants; the no-argument constructor leaves it
     * 0, which matches none of them.
     */
    private int stepStatus;     // 步骤状态

    public ConnectingStep() {
    }

    /**
     * Every step built this way starts as progressing (1); setStepStatus can later change it to OK
     * (2) or FAILED (3).
     */
    public ConnectingStep(int type, String des) {
        this.stepType = type;
        this.stepDescription = des;
        this.stepStatus = AddAndlink3DeviceConstant.CONNECTING_STEP_STATUS_PROGRESSING;
    }

    public int getStepType() {
        return stepType;
    }

    public void setStepType(int stepType) {
        this.stepType = stepType;
    }

    public String getStepDescription() {
        return stepDescription;
    }

    public void setStepDescription(String stepDes) {
        this.stepDescription = stepDes;
    }

    public int getStepStatus() {
        return stepStatus;
    }

    public void setStepStatus(int stepStatus) {
        this.stepStatus = stepStatus;
    }
}
