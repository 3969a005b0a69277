package com.elnoren.mobile.shuxiangjinghu.wxapi;

import java.io.Serializable;

/**
 * What a share to WeChat or QQ carries: title, text, picture (an address or a drawable name) and
 * the page it links to; isFrients picks WeChat Moments.
 */
public class WXShareBean implements Serializable {
    private String titleText;
    private String withText;
    private String withMedia;
    private String withTargetUrl;
    private boolean frients;

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getWithText() {
        return withText;
    }

    public void setWithText(String withText) {
        this.withText = withText;
    }

    public String getWithMedia() {
        return withMedia;
    }

    public void setWithMedia(String withMedia) {
        this.withMedia = withMedia;
    }

    public String getWithTargetUrl() {
        return withTargetUrl;
    }

    public void setWithTargetUrl(String withTargetUrl) {
        this.withTargetUrl = withTargetUrl;
    }

    public boolean isFrients() {
        return frients;
    }

    public void setFrients(boolean frients) {
        this.frients = frients;
    }
}
