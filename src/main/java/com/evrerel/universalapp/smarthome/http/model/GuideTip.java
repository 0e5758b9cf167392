/*
 * Holds a single guide tip: its main text plus two image references, imageUrl and imageHttpUrl,
 * kept as separate strings. It has plain accessors and is Serializable so it can sit inside guide
 * pages.
 */
package com.evrerel.universalapp.smarthome.http.model;

import java.io.Serializable;

public class GuideTip implements Serializable {

    String mainTips;
    String imageUrl;
    String imageHttpUrl;

    public String getImageHttpUrl() {
        return imageHttpUrl;
    }

    public void setImageHttpUrl(String imageHttpUrl) {
        this.imageHttpUrl = imageHttpUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getMainTips() {
        return mainTips;
    }

    public void setMainTips(String mainTips) {
        this.mainTips = mainTips;
    }
}
