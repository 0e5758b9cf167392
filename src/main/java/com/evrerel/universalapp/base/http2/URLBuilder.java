package com.evrerel.universalapp.base.http2;

import java.util.ArrayList;
import java.util.List;

/**
 * URL构建类<br/>
 *
 */
public class URLBuilder {

    private String scheme = HttpConstant.HTTPSPROTOCOL;
    private String host;
    /**
     * -1 means no port; build then omits the ":port" part.
     */
    private int port = -1;
    /**
     * Holds both trimmed segments and raw paths in call order; build puts "/" before each one that
     * does not already start with one.
     */
    private List<Object> pathAndSegments = new ArrayList<Object>();
    private List<String> queryParams = new ArrayList<String>();
    private String fragment;

    public URLBuilder host(String host) {
        if (host == null) {
            return this;
        }
        // Removes every slash, not just edge ones, e.g. "a/b/" becomes "ab".
        this.host = host.replace("/", "");
        return this;
    }

    public URLBuilder port(int port) {
        this.port = port;
        return this;
    }

    /*
     * 添加路径段，去掉末尾的/.
     */
    public URLBuilder segment(String pathSegment) {
        if (pathSegment == null) {
            return this;
        }
        // Trims, then drops a single trailing slash: " v1// " becomes "v1/".
        String s = pathSegment.trim();
        if (s.endsWith("/")) {
            pathAndSegments.add(s.substring(0, s.length() - 1));
        } else {
            pathAndSegments.add(s);
        }
        return this;
    }

    /*
     * 构建URL参数. key=value&key=value
     */
    public URLBuilder urlParam(String name, Object obj) {
        if (obj == null) {
            return this;
        }
        // The value is added via toString() without encoding; a null name gives "null=value".
        queryParams.add(name + "=" + obj.toString());
        return this;
    }

    /**
     * 直接添加路径<br/>
     *
     * @param path
     * @return
     */
    public URLBuilder path(String path) {
        // Added untrimmed; a null path is emitted as "/null" by build.
        pathAndSegments.add(path);
        return this;
    }

    public URLBuilder scheme(String scheme) {
        if (scheme == null) {
            return this;
        }
        this.scheme = scheme;
        return this;
    }

    public String build() {
        StringBuilder url = new StringBuilder();
        url.append(scheme);
        url.append("://");
        url.append(host);
        if (port != -1) {
            url.append(":");
            url.append(port);
        }

        // Example: segments "api" then "/v2" give "/api/v2", because only the first piece lacks a
        // leading slash.
        int pas = pathAndSegments.size();
        for (int k = 0; k < pas; ++k) {
            Object segment = pathAndSegments.get(k);
            if (segment == null || !segment.toString().startsWith("/")) {
                url.append("/");
            }
            url.append(pathAndSegments.get(k));
        }
        int s = queryParams.size();
        if (s != 0) {
            url.append("?");
            for (int i = 0; i < s; ++i) {
                Object paramter = queryParams.get(i);
                // The first parameter and any that already start with "&" get no separator, e.g.
                // ["a=1","b=2"] gives "?a=1&b=2".
                if (i == 0
                        || (paramter != null && paramter.toString().startsWith(
                        "&"))) {
                } else {
                    url.append("&");
                }
                url.append(queryParams.get(i));
            }
        }
        // "#" is added only when the fragment lacks it, so "top" and "#top" both end as "#top".
        if (fragment != null) {
            if (!fragment.startsWith("#")) {
                url.append("#");
            }
            url.append(fragment);
        }
        return url.toString();
    }

}
