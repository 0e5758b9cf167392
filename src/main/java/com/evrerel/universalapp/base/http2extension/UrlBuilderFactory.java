/*
 * Builds request URLs on the fixed server host and default port from HttpConstant. The path is
 * either given directly or looked up in BusinessTypeMapping from a business type and optional
 * arguments. The getHttpUrl methods return the finished string. The getHttpUrlBuilder methods
 * return the configured URLBuilder, so callers can add more before calling build themselves.
 */
package com.evrerel.universalapp.base.http2extension;

import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.base.http2.URLBuilder;

/**
 * URL 构建工厂。
 */

public class UrlBuilderFactory {

    /**
     * The pars are passed to BusinessTypeMapping together with the type, and it produces the path
     * from them.
     */
    public static String getHttpUrl(HttpConstant.BUSINESSTYPE type, Object... pars) {
        URLBuilder builder = new URLBuilder();
        builder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(BusinessTypeMapping.getPathByBusinessType(type, pars));
        return builder.build();
    }

    public static String getHttpUrl(HttpConstant.BUSINESSTYPE type) {
        URLBuilder builder = new URLBuilder();
        builder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(BusinessTypeMapping.getPathByBusinessType(type));
        return builder.build();
    }

    public static URLBuilder getHttpUrlBuilder(String path) {
        URLBuilder builder = new URLBuilder();
        builder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(path);
        return builder;
    }

    public static URLBuilder getHttpUrlBuilder(HttpConstant.BUSINESSTYPE type, Object... pars) {
        URLBuilder builder = new URLBuilder();
        builder.host(HttpConstant.SERVER).port(HttpConstant.PORT_DEFAULT).path(BusinessTypeMapping.getPathByBusinessType(type, pars));
        return builder;
    }
}
