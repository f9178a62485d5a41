/*
 * Holds one module's registration for the debugger: its key, display name, version and its method
 * and callback lists, which FYDebuggerActivity's screens show. The lists are stored and returned
 * as given, with no copy.
 */
package com.brivania.debuger.model;

import java.util.ArrayList;

/**
 * A module registered with the debugger: its key, display name, version, methods and callbacks.
 */
public class FYDRegistModuleInfo {
    /**
     * The key shown in the module row; method rows append "-" and a method key to it to find that
     * method's logs.
     */
    private String module;
    private String moduleName;
    private String version;
    /**
     * Null until set; FYDMethodInfo entries whose method key combines with the module key.
     */
    private ArrayList<FYDMethodInfo> methods;
    /**
     * Listed with FYDebugerCallBackAdapter, which keys and draws them like the methods.
     */
    private ArrayList<FYDMethodInfo> callbackMethods;

    public String getModule() {
        return module;
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getModuleName() {
        return moduleName;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public ArrayList<FYDMethodInfo> getMethods() {
        return methods;
    }

    public void setMethods(ArrayList<FYDMethodInfo> methods) {
        this.methods = methods;
    }

    public ArrayList<FYDMethodInfo> getCallbackMethods() {
        return callbackMethods;
    }

    public void setCallbackMethods(ArrayList<FYDMethodInfo> callbackMethods) {
        this.callbackMethods = callbackMethods;
    }
}
