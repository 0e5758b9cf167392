/*
 * Holds the jssdk config section: one list of domain strings that fastjson fills from start_jssdk,
 * null when that key is absent.
 */
package com.evrerel.universalapp.base.config.model;

import java.util.List;

public class AppConfigJssdkModel {
    private List<String> tokenDomainWhiteList;

    public List<String> getTokenDomainWhiteList() {
        return tokenDomainWhiteList;
    }

    public void setTokenDomainWhiteList(List<String> tokenDomainWhiteList) {
        this.tokenDomainWhiteList = tokenDomainWhiteList;
    }
}
