package com.evrerel.universalapp.base.http2;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import java.util.HashMap;
import java.util.Map;

public class Config {

    public static final String GET = "GET";
    public static final String POST = "POST";
    /**
     * POST unless set otherwise.
     */
    private String requestMethod = POST;

    private Map<String,Object> header = new HashMap<>();

    private Map<String,Object> postParams = new HashMap<>();

    private Map<String,Object> getParams = new HashMap<>();


    public Config() {
    }

    /**
     * The given maps are stored as they are, not copied. Later setHeader or setPostParams calls
     * clear and refill these same maps, so the caller's maps change too.
     */
    public Config(String requestMethod,
                  Map<String, Object> header,
                  Map<String, Object> postParams,
                  Map<String, Object> getParams) {
        this.requestMethod = requestMethod;
        this.header = header;
        this.postParams = postParams;
        this.getParams = getParams;
    }


    /**
     * Lint limits values annotated with this to GET or POST.
     */
    @StringDef({GET, POST})
    public @interface REQUESTMETHOD {

    }

    @NonNull
    public String getRequestMethod() {
        return requestMethod;
    }

    /**
     * Set a Request Method, you common use Config.POST and Config.GET,And
     * default value is Config.POST
     *
     * @param requestMethod Config.POST or Config.GET.
     * @return Current instance.
     */
    public Config setRequestMethod(@REQUESTMETHOD String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }


    @NonNull
    public Map<String, Object> getHeader() {
        return header;
    }

    /**
     * Replace the current Request header entries with the given ones.
     *
     * @param header The Request header
     * @return Current instance.
     */
    public Config setHeader(@NonNull Map<String, Object> header) {
        // Clear then copy. Passing the map returned by getHeader clears it first and leaves the
        // header empty.
        this.header.clear();
        this.header.putAll(header);
        return this;
    }

    @NonNull
    public Map<String, Object> getPostParams() {
        return postParams;
    }

    /**
     * set the post param.
     *
     * @param postParams post param to the Map
     * @return Current instance.
     */
    public Config setPostParams(@NonNull Map<String, Object> postParams) {
        // The same clear-then-copy rule as setHeader applies.
        this.postParams.clear();
        this.postParams.putAll(postParams);
        return this;
    }

    @NonNull
    public Map<String, Object> getGetParams() {
        return getParams;
    }


    /**
     * Set the GET request params, used when the Request method is GET.
     *
     * @param getParams The get request params.
     * @return Current instance.
     */
    public Config setGetParams(@NonNull Map<String, Object> getParams) {
        // Unlike the other setters, this keeps the caller's map itself instead of copying its
        // entries.
        this.getParams = getParams;
        return this;
    }

    @Override
    public String toString() {
        return "Config{" +
                ", requestMethod='" + requestMethod + '\'' +
                ", header=" + header +
                ", postParams=" + postParams +
                ", getParams=" + getParams +
                '}';
    }
}
