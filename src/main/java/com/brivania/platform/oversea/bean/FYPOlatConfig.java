/*
 * Process-wide copy of the FYPOInitInfo that doInit received. Each call to init overwrites all
 * four fields, and the getters hand them back. The app id, key and channel getters pass through
 * FYStringUtils.clearNull, but the orientation getter does not.
 */
package com.brivania.platform.oversea.bean;

import com.brivania.core.utils.FYStringUtils;

/**
 * The settings doInit stored, process-wide.
 */
public class FYPOlatConfig {
    public String mAppId;
    public String mAppKey;
    public String mChannelId;
    public String mOrientation;

    public static FYPOlatConfig instance;

    public static FYPOlatConfig getInstance() {
        if (instance == null) {
            instance = new FYPOlatConfig();
        }
        return instance;
    }

    /**
     * initInfo must not be null. A second call replaces every field, with null included.
     */
    public void init(FYPOInitInfo initInfo) {
        mAppId = initInfo.getAppId();
        mAppKey = initInfo.getAppKey();
        mChannelId = initInfo.getChannelId();
        mOrientation = initInfo.getOrientation();
    }

    public String getmAppId() {
        return FYStringUtils.clearNull(mAppId);
    }

    public String getmAppKey() {
        return FYStringUtils.clearNull(mAppKey);
    }

    public String getmChannelId() {
        return FYStringUtils.clearNull(mChannelId);
    }

    /**
     * Returns the stored value as is, null included, unlike the other three getters.
     */
    public String getmOrientation() {
        return mOrientation;
    }
}
