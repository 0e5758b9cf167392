/*
 * Builder-style wrapper around a HashMap: the constructor puts the first pair, add chains more,
 * and build returns the same map, so later add calls still change it. A repeated key keeps the
 * last value.
 */
package com.evrerel.universalapp.smarthome.andlink.model;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置IOT设备结果回调的参数封装类
 */
public class ResultData implements Serializable {

    private Map<String ,String> result ;

    public ResultData(String key ,String value){
        result = new HashMap<>();
        add(key ,value);
    }

    public ResultData add(String key ,String value){
        result.put(key ,value);
        return this;
    }

    public Map<String ,String> build(){
        return result ;
    }
}
