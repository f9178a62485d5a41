package com.brivania.debuger.model;

/**
 * The version of a module, as sent to the debugger.
 */
public class FYDebugerVersionInfo {
    private String module;
    private String verSion;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getVerSion() {
        return verSion;
    }

    public void setVerSion(String verSion) {
        this.verSion = verSion;
    }
}
