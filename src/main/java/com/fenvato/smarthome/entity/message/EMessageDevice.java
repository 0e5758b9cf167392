/*
 * Mutable holder for one device message, with a free-form description map and two Long time
 * fields.
 */
package com.fenvato.smarthome.entity.message;

import java.util.Map;

public class EMessageDevice {

    public Map<String,Object> description;
    public Long lastUpdateTime;
    public String type;
    public String devicetype;
    public String deviceUuid;
    public Long time;
}
