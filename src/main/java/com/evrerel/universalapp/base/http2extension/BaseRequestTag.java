/*
 * Tag attached to a request that carries a payload, a sequence id and a business type; the
 * listeners read it back when they report results, and as a CacheAble its cache token is the
 * seqId.
 */
package com.evrerel.universalapp.base.http2extension;

import android.support.annotation.NonNull;

import com.evrerel.universalapp.base.cache.CacheAble;
import com.evrerel.universalapp.base.http2.HttpConstant;

public class BaseRequestTag implements CacheAble {

    private Object data ;
    private String seqId;
    private HttpConstant.BUSINESSTYPE type;

    public BaseRequestTag(){

    }
    public BaseRequestTag(Object data,String seqId,HttpConstant.BUSINESSTYPE type){
        this.data = data;
        this.seqId = seqId;
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public String getSeqId() {
        return seqId;
    }

    public void setSeqId(String seqId) {
        this.seqId = seqId;
    }

    public HttpConstant.BUSINESSTYPE getType() {
        return type;
    }

    public void setType(HttpConstant.BUSINESSTYPE type) {
        this.type = type;
    }

    /**
     * Tags with equal seqIds give equal tokens. A tag made with the no-arg constructor has a null
     * token until setSeqId is called.
     */
    @Override
    public Object getToken() {
        //the seqId identifies the request
        return this.getSeqId();
    }

    /**
     * Replacing a cached entry has no side effect here.
     */
    @Override
    public void onReplace(@NonNull Object oldVersion) {

    }
}
