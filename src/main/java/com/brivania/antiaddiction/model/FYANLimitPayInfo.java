/*
 * A plain holder for one pay's limit check: who pays (openId, playerId, serverId), how much, and
 * an extra text from the game. Each value is set and read as a string with no checks.
 */
package com.brivania.antiaddiction.model;

/**
 * 限额支付信息: the user, role and server of a pay, its amount (fen) and the game's extra text.
 */
public class FYANLimitPayInfo {
    private String openId;
    private String playerId;
    private String serverId;
    /**
     * The amount is a string in fen, so "600" means 6 yuan; nothing here parses or validates it.
     */
    private String amount;
    private String extra;

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }
}
