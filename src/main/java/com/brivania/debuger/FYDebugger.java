package com.brivania.debuger;

import com.brivania.core.utils.FYLog;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDebugerVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import java.util.HashMap;
import java.util.Map;

/**
 * The debugger the SDK modules report to: it records the modules with their methods, their versions
 * and the logs of each call (FYDRegisteMoudleManager / FYDLogService), which its screens list.
 */
public class FYDebugger {
    private static FYDebugger instance;

    public static FYDebugger getInstance() {
        if (instance == null) {
            instance = new FYDebugger();
        }
        return instance;
    }

    private FYDebugger() {
    }

    /**
     * 注册模块
     */
    public void registModule(FYDRegistModuleInfo info) {
        FYDLogService.getInstance().registerModule(info);
    }

    /**
     * 记录日志: kept per "module-method", newest first.
     */
    public void log(FYDebuggerLogInfo info) {
        FYDLogService.getInstance().addLog(info);
    }

    /**
     * 发送调用信息: written to the log.
     */
    public void send(FYDebuggerInfo info) {
        if (info == null) return;
        FYLog.d("#debugger>>sdk:" + info.getSdk() + ">>module:" + info.getModule() + ">>method:" + info.getMethod()
                + ">>params:" + info.getParams() + ">>url:" + info.getUrl() + ">>message:" + info.getMessage()
                + ">>status:" + info.getStatus());
    }

    /**
     * 记录版本: the module's version as FYDRegisteMoudleManager.version answers it.
     */
    public void logVersion(FYDebugerVersionInfo info) {
        if (info == null) return;
        Map map = new HashMap();
        map.put(info.getModule(), info.getVerSion());
        FYDRegisteMoudleManager.getInstance().setModleMap(map);
    }

    /**
     * 发送版本: written to the log.
     */
    public void sendVersion(FYDebugerVersionInfo info) {
        if (info == null) return;
        FYLog.d("#debugger>>module:" + info.getModule() + ">>version:" + info.getVerSion());
    }

    /**
     * 隐藏调试按钮
     */
    public void hideDebugButton() {
    }
}
