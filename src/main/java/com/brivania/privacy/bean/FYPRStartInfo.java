/*
 * Plain carrier for what the game passes to FYPrivacy.start. getParams renders it as one JSON
 * string, and its setters store lists exactly as given. Field order in the output follows the put
 * calls: appId, appKey, protocolTitles and then permissionInfos.
 */
package com.brivania.privacy.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 授权信息: what the game hands to FYPrivacy.start.
 */
public class FYPRStartInfo {
    private String appId;
    private String appKey;
    private ArrayList<String> protocolTitles = new ArrayList<>();
    private ArrayList<FYPRPermissionInfo> permissionInfos = new ArrayList<>();

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public ArrayList<String> getProtocolTitles() {
        return protocolTitles;
    }

    public void setProtocolTitles(ArrayList<String> protocolTitles) {
        // Stores the list as given, null included; unlike FYPRInitInfo, there is no empty-list
        // fallback.
        this.protocolTitles = protocolTitles;
    }

    public ArrayList<FYPRPermissionInfo> getPerissionInfos() {
        return permissionInfos;
    }

    public void setPermissionInfos(ArrayList<FYPRPermissionInfo> permissionInfos) {
        this.permissionInfos = permissionInfos;
    }

    /**
     * The start info as JSON, for the debugger.
     */
    public String getParams() {
        JSONObject json = new JSONObject();
        try {
            // A null appId or appKey leaves that key out of the output, because put with a null
            // value removes the key.
            json.put("appId", appId);
            json.put("appKey", appKey);
            // The titles become a JSON array in list order; for example, ["Terms","Privacy"] stays
            // in that order.
            json.put("protocolTitles", new JSONArray(protocolTitles));
            JSONArray permissions = new JSONArray();
            for (FYPRPermissionInfo info : permissionInfos) {
                // Each permission becomes an object with "type" and "desc", in list order. A null
                // type or desc drops that key from its object.
                permissions.put(new JSONObject().put("type", info.getType()).put("desc", info.getDesc()));
            }
            json.put("permissionInfos", permissions);
        } catch (Exception e) {
        }
        // On an exception, the JSON built so far is still returned. For example, only appId and
        // appKey appear if a later step threw.
        return json.toString();
    }
}
