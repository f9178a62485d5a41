package com.brivania.antiaddiction.model;

/**
 * 实名信息: the user (openId) and the ID card number the real-name query sends.
 */
public class FYANRealNameInfo {
    private String openId;
    private String idCard;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }
}
