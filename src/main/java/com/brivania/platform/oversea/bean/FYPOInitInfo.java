/*
 * Plain holder of the four values the game fills in for doInit; FYPOlatConfig.init copies each one
 * through its getter, so a value left unset reaches that config as null.
 */
package com.brivania.platform.oversea.bean;

/**
 * The game's settings for doInit.
 */
public class FYPOInitInfo {
    /**
     * Public fields and setters write the same storage, so a field assigned directly is what the
     * getter returns.
     */
    public String appId;
    public String appKey;
    public String channelId;
    public String orientation;// 0：横屏；1：竖屏

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getOrientation() {
        return orientation;
    }

    public void setOrientation(String orientation) {
        this.orientation = orientation;
    }
}
