/*
 * Carries the parameters of a pay event, for a purchase started or a purchase succeeded, as plain
 * strings set one by one. getParams renders all six in a fixed key order as a JSON string for the
 * debugger log. No value is checked or converted here.
 */
package com.brivania.adreport.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description : 支付事件参数（发起购买、购买成功）
 */
public class FYADPayInfo {
    private String orderId;
    /**
     * The amount stays a string, so its unit and format are whatever the caller sets; getParams
     * passes it on unchanged.
     */
    private String amount;
    private String goodsId;
    private String sandbox;// 1：沙盒 0：正式
    private String serverId;
    private String playerId;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getSandbox() {
        return sandbox;
    }

    public void setSandbox(String sandbox) {
        this.sandbox = sandbox;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    /**
     * 参数转JSON字符串，记录到调试器日志
     */
    public String getParams() {
        // Insertion order fixes the JSON key order: orderId, amount, goodsId, sandbox, serverId,
        // playerId. A field never set goes in as null.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("orderId", orderId);
        map.put("amount", amount);
        map.put("goodsId", goodsId);
        map.put("sandbox", sandbox);
        map.put("serverId", serverId);
        map.put("playerId", playerId);
        return FYJSONUtils.mapToJSON(map);
    }
}
