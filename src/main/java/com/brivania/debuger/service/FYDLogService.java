/*
 * Collects debugger log entries in memory and registers modules with FYDRegisteMoudleManager. Logs
 * are grouped into lists keyed by module and method, newest first, and the map is handed out
 * directly to callers that read it.
 */
package com.brivania.debuger.service;

import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.debuger.manager.FYDRegisteMoudleManager;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDebugerTabViewInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FYDLogService {
    private static FYDLogService instance = null;
    /**
     * Last module passed to registerModule; starts as an empty info object.
     */
    private FYDRegistModuleInfo moduleInfo = new FYDRegistModuleInfo();
    /**
     * Key is module + "-" + method, e.g. module "pay" and method "login" give "pay-login"; each
     * list holds its newest entry at index 0.
     */
    private HashMap<String, ArrayList<FYDebuggerLogInfo>> arrayListHashMap = new HashMap<>();

    public HashMap<String, ArrayList<FYDebuggerLogInfo>> getArrayListHashMap() {
        return arrayListHashMap;
    }

    /**
     * 单例
     */
    public static FYDLogService getInstance() {
        if (instance == null) {
            instance = new FYDLogService();
        }
        return instance;
    }


    private FYDLogService() {

    }

    /**
     * 注册模块
     */
    public void registerModule(FYDRegistModuleInfo moduleInfo) {
        if (moduleInfo == null)
            return;

        this.moduleInfo = moduleInfo;
        // A one-entry map of name to version means the manager's registry gains or updates just
        // this module; the info-by-name map replaces an earlier entry with the same name, while
        // the list appends and keeps duplicates.
        Map map = new HashMap();
        map.put(moduleInfo.getModule(), moduleInfo.getVersion());
        FYDRegisteMoudleManager.getInstance().setModleMap(map);
        FYDRegisteMoudleManager.getInstance().setRegistModuleInfo(moduleInfo.getModule(), moduleInfo);
        FYDRegisteMoudleManager.getInstance().setModuleInfoArrayListInfo(moduleInfo);

    }


    /**
     * 消息添加
     *
     * @param loggerInfo
     */
    public void addLog(FYDebuggerLogInfo loggerInfo) {
        if (loggerInfo == null)
            return;
        // Entries without a time are stamped with the current date when added; an existing time is
        // kept.
        if (FYStringUtils.isEmpty(loggerInfo.getTime())) {
            loggerInfo.setTime(FYTimeUtils.getDate());
        }
        String key = loggerInfo.getModule() + "-" + loggerInfo.getMethod();
        FYLog.d(key);
        ArrayList arrayList = arrayListHashMap.get(key);
        if (arrayList != null) {
            // Inserting at index 0 keeps the newest log first; the first log for a key creates its
            // list below.
            arrayList.add(0, loggerInfo);
            arrayListHashMap.put(key, arrayList);
        } else {
            ArrayList newList = new ArrayList();
            newList.add(loggerInfo);
            arrayListHashMap.put(key, newList);
        }
    }

    /**
     * 加载方法到页面
     */
    public HashMap<String, FYDebugerTabViewInfo> loadMethodsFromModule(String name, FYDebugerTabViewInfo tabViewInfo) {
        // Wraps the given tab info in a new one-entry map keyed by name; no stored state is read.
        HashMap<String, FYDebugerTabViewInfo> tabViewInfoHashMap = new HashMap<>();
        tabViewInfoHashMap.put(name, tabViewInfo);
        return tabViewInfoHashMap;
    }


}
