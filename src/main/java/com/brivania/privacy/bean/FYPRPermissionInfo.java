package com.brivania.privacy.bean;

/**
 * 权限说明: the permission's type (e.g. "phone") and what it is used for.
 */
public class FYPRPermissionInfo {
    private String type;
    private String desc;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }
}
