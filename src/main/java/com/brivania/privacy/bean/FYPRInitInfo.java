/*
 * Process-wide holder of one start's privacy settings. The two list setters turn a null into an
 * empty list, and the lists start out empty, so the list getters never return null. Each list is
 * kept by reference, so the caller and this holder share the same list object.
 */
package com.brivania.privacy.bean;

import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYStringUtils;

import java.util.ArrayList;

/**
 * The current start's settings. An app id or key not given is the manifest's.
 */
public class FYPRInitInfo {
    /**
     * Created lazily without synchronization, and kept for the life of the process.
     */
    private static FYPRInitInfo instance;
    private String appId;
    private String appKey;
    private ArrayList<String> protocolTitles = new ArrayList<>();
    private ArrayList<FYPRPermissionInfo> mPermissionInfos = new ArrayList<>();

    public static FYPRInitInfo getInstance() {
        if (instance == null) {
            instance = new FYPRInitInfo();
        }
        return instance;
    }

    public String getAppId() {
        // The fallback is checked on every read, so a later setAppId(null) brings the configured
        // value back.
        return FYStringUtils.isEmpty(appId) ? FYCoreConfigManager.getInstance().FY_GAME_APPID : appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        // Works the same way as getAppId, with FY_GAME_APPKEY as the fallback.
        return FYStringUtils.isEmpty(appKey) ? FYCoreConfigManager.getInstance().FY_GAME_APPKEY : appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    /**
     * Returns the stored list itself, so a caller's changes alter these settings directly.
     */
    public ArrayList<String> getProtocolTitles() {
        return protocolTitles;
    }

    public void setProtocolTitles(ArrayList<String> protocolTitles) {
        // A null becomes an empty list. A non-null list is stored as given, not copied.
        this.protocolTitles = protocolTitles == null ? new ArrayList<String>() : protocolTitles;
    }

    public ArrayList<FYPRPermissionInfo> getmPermissionInfos() {
        return mPermissionInfos;
    }

    public void setmPermissionInfos(ArrayList<FYPRPermissionInfo> permissionInfos) {
        // Same null handling as setProtocolTitles, so getmPermissionInfos stays non-null.
        this.mPermissionInfos = permissionInfos == null ? new ArrayList<FYPRPermissionInfo>() : permissionInfos;
    }
}
