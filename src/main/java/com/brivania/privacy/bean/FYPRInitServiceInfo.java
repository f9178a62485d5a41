package com.brivania.privacy.bean;

/**
 * The privacy server's config: the protocol version and is_apply ("1": a new version asks again).
 */
public class FYPRInitServiceInfo {
    private static FYPRInitServiceInfo instance;
    private String version;
    private String isApply;

    public static FYPRInitServiceInfo getInstance() {
        if (instance == null) {
            instance = new FYPRInitServiceInfo();
        }
        return instance;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getIsApply() {
        return isApply;
    }

    public void setIsApply(String isApply) {
        this.isApply = isApply;
    }
}
