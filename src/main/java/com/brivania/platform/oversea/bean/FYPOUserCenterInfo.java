/*
 * Process-wide holder for the user center's bind state. FYAction.logout drops it by setting the
 * public instance to null, so the next getInstance returns a fresh object with all four fields
 * null.
 */
package com.brivania.platform.oversea.bean;

/**
 * The user center's bind state ("1" bound, "0" not bound) and the bound accounts' nicknames, as
 * the user-center load returned them.
 */
public class FYPOUserCenterInfo {
    /**
     * Held as a string rather than a boolean; it stays null on a new instance until something sets
     * it.
     */
    public String isFBBind;
    public String isGPBind;
    public String fbNickName;
    public String gpNickName;

    public static FYPOUserCenterInfo instance;

    /**
     * The lazy creation is not synchronized; it relies on callers using it from one thread.
     */
    public static FYPOUserCenterInfo getInstance() {
        if (instance == null) {
            instance = new FYPOUserCenterInfo();
        }
        return instance;
    }

    public String getIsFBBind() {
        return isFBBind;
    }

    public void setIsFBBind(String isFBBind) {
        this.isFBBind = isFBBind;
    }

    public String getIsGPBind() {
        return isGPBind;
    }

    public void setIsGPBind(String isGPBind) {
        this.isGPBind = isGPBind;
    }

    public String getFbNickName() {
        return fbNickName;
    }

    public void setFbNickName(String fbNickName) {
        this.fbNickName = fbNickName;
    }

    public String getGpNickName() {
        return gpNickName;
    }

    public void setGpNickName(String gpNickName) {
        this.gpNickName = gpNickName;
    }
}
