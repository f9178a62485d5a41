/*
 * Plain result object that fypoLoginCallback delivers; the four user fields are only meaningful
 * when status reports success.
 */
package com.brivania.platform.oversea.bean;

/**
 * Login result for the game: status 0 with the user, or an error status.
 */
public class FYPOLoginCallbackInfo {
    /**
     * An int field starts at 0, which is the success code, so an instance built without setStatus
     * reads as a success.
     */
    public int status;
    public String openId;
    public String unionId;
    public String token;
    public String userName;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
