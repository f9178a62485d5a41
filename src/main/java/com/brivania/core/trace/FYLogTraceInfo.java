/*
 * A write-only trace record: its seven fields are set one by one and read only through toString,
 * which FYLogTrace writes to the log.
 */
package com.brivania.core.trace;

/**
 * One trace record: its id, level, project (and version), description, extra text and the user
 * (openId) when known.
 */
public class FYLogTraceInfo {
    private String id;
    private String level;
    private String project;
    private String projectVersion;
    private String desc;
    private String extra;
    private String openId;

    public void setId(String id) {
        this.id = id;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setProject(String project) {
        this.project = project;
    }

    public void setProjectVersion(String projectVersion) {
        this.projectVersion = projectVersion;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    @Override
    public String toString() {
        // Fields are joined as key:value pairs separated by commas with no escaping, and an unset
        // field prints as "null", as in "id:7,level:null,...".
        return "id:" + id + ",level:" + level + ",project:" + project + ",projectVersion:" + projectVersion
                + ",desc:" + desc + ",extra:" + extra + ",openId:" + openId;
    }
}
