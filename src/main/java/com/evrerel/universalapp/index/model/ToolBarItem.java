package com.evrerel.universalapp.index.model;

import java.io.Serializable;

/**
 * One tool bar button that an H5 page asks for through the "setToolbarItems" bridge call (parsed
 * by fastjson). A share item shows the share icon; any other item opens linkUrl.
 */
public class ToolBarItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String buttonTitle;
    private String iconUrl;
    private String linkUrl;
    private boolean shareItem;

    public String getButtonTitle() {
        return buttonTitle;
    }

    public void setButtonTitle(String buttonTitle) {
        this.buttonTitle = buttonTitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public boolean isShareItem() {
        return shareItem;
    }

    public void setShareItem(boolean shareItem) {
        this.shareItem = shareItem;
    }
}
