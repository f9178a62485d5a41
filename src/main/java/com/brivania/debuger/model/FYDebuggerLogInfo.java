package com.brivania.debuger.model;

/**
 * One log line of a module's method, as kept by the debugger (FYDLogService): the call and its time.
 */
public class FYDebuggerLogInfo extends FYDebuggerInfo {
    private String time;

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
