/*
 * Holds the two ids of an account login event and turns them into a JSON string for the debugger
 * log through getParams; both fields stay null until their setters are called.
 */
package com.brivania.adreport.bean;

import com.brivania.core.utils.FYJSONUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description : 账号登录事件参数
 */
public class FYADAccountLoginInfo {
    private String openId;
    private String unionId;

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

    /**
     * 参数转JSON字符串，记录到调试器日志
     */
    public String getParams() {
        // A LinkedHashMap keeps insertion order, so the JSON lists openId before unionId; unset
        // fields are put in as null.
        Map<String, Object> map = new LinkedHashMap<String, Object>();
        map.put("openId", openId);
        map.put("unionId", unionId);
        return FYJSONUtils.mapToJSON(map);
    }
}
