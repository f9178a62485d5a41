/*
 * Holds the current user's login data in one shared, lazily created instance. Each getter returns
 * its field passed through FYStringUtils.clearNull. FYPlatformOversea.login reads and resets the
 * switch status here to decide whether to answer from cached data. isLogin depends on unionId
 * alone. clearUserInfo empties six fields, and leaves switchStatus and trialType as they are.
 */
package com.brivania.platform.oversea.bean;

import com.brivania.core.utils.FYStringUtils;

public class FYPOLoginUserInfo {
    public static final String USERNAME = "username";
    public static final String TOKEN = "token";
    public static final String UNIONID = "unionId";
    public static final String OPENID = "openId";
    public static final String ISTRIAL = "isTrial";

    public String username;
    public String token;// 登录token
    public String unionId;// 用户ID
    public String openId;
    public String isTrial;// 试玩状态
    public String trialType;// 试玩类型
    public String switchStatus;// 设置切换标识--0：初始化以及登录；1：切换
    public String temLoginToken;// 临时登陆token

    /**
     * Public and static, so this field and getInstance return the same object unless it is
     * reassigned directly.
     */
    public static FYPOLoginUserInfo instance;

    public static FYPOLoginUserInfo getInstance() {
        if (instance == null) {
            instance = new FYPOLoginUserInfo();
        }
        return instance;
    }

    public String getUsername() {
        return FYStringUtils.clearNull(username);
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getToken() {
        return FYStringUtils.clearNull(token);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUnionId() {
        return FYStringUtils.clearNull(unionId);
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getOpenId() {
        return FYStringUtils.clearNull(openId);
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getIsTrial() {
        return FYStringUtils.clearNull(isTrial);
    }

    public void setIsTrial(String isTrial) {
        this.isTrial = isTrial;
    }

    /**
     * FYPlatformOversea.login compares this value with "1", and sets it back to "0" on every call.
     */
    public String getSwitchStatus() {
        return FYStringUtils.clearNull(switchStatus);
    }

    public void setSwitchStatus(String switchStatus) {
        this.switchStatus = switchStatus;
    }

    public String getTemLoginToken() {
        return FYStringUtils.clearNull(temLoginToken);
    }


    public void setTemLoginToken(String temLoginToken) {
        this.temLoginToken = temLoginToken;
    }

    public String getTrialType() {
        return FYStringUtils.clearNull(trialType);
    }

    public void setTrialType(String trialType) {
        this.trialType = trialType;
    }

    /**
     * A user counts as logged in exactly when unionId, after clearNull, is not the empty string;
     * token and openId are not checked.
     */
    public boolean isLogin() {
        if ("".equals(FYStringUtils.clearNull(unionId))) {
            return false;
        } else {
            return true;
        }

    }

    /**
     * Sets each field to "" rather than null. switchStatus and trialType are not touched, so a
     * pending switch survives a clear.
     */
    public void clearUserInfo() {
        setUsername("");
        setUnionId("");
        setToken("");
        setOpenId("");
        setIsTrial("");
        setTemLoginToken("");
    }
}
