/*
 * A named parameter with an optional index and content that turns itself into JSON for commands.
 * toJsonObject builds the single parameter object, and toCommandString wraps it in the command
 * envelope. The class holds no other state.
 */
package com.evrerel.universalapp.sdk.model;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class Param implements Serializable {

    private String name;
    private String index;
    private String content;

    public Param(){

    }

    public Param(String name, String content) {
        this.name = name;
        this.content = content;
    }

    public Param(String name, String index, String content) {
        this.name = name;
        this.index = index;
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Adds only the fields that are non-empty, so a null or "" field leaves its key out of the
     * JSON entirely rather than writing it as null.
     */
    public JSONObject toJsonObject(){
        JSONObject obj  = new JSONObject();
        if(!TextUtils.isEmpty(name)){
            obj.put("name" , name);
        }
        if(!TextUtils.isEmpty(index)){
            obj.put("index" , index);
        }
        if(!TextUtils.isEmpty(content)){
            obj.put("content" , content);
        }
        return obj;
    }

    /**
     * Wraps the single object as {"parameters":{"param":[...]}}. For example, new
     * Param("power","1") yields, up to key order,
     * {"parameters":{"param":[{"name":"power","content":"1"}]}}.
     */
    public String toCommandString(){
        JSONObject root = new JSONObject();
        JSONObject body = new JSONObject();
        JSONArray paramList = new JSONArray();
        paramList.add(toJsonObject());
        body.put("param" , paramList);
        root.put("parameters" , body);
        return root.toJSONString();
    }

    @Override
    public String toString() {
        return "Param{" +
                "name='" + name + '\'' +
                ", index='" + index + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
