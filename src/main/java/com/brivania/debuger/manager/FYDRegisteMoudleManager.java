/*
 * Keeps a process-wide registry of debug modules: a name-to-version map queried by isRegisteMoudle
 * and version, plus per-name info objects and an ordered list of every info passed in.
 * FYDLogService.registerModule feeds all three stores in one call, so they are filled together
 * when modules register through it.
 */
package com.brivania.debuger.manager;

import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class FYDRegisteMoudleManager {
    /**
     * Holds only the map from the latest setModleMap call, unlike mRegistMap, which accumulates.
     */
    private Map modleMap;
    /**
     * Union of every map given to setModleMap; a later entry for the same module name overwrites
     * its version.
     */
    private Map mRegistMap = new HashMap();
    private HashMap<String, FYDRegistModuleInfo> mRegistModuleInfoMap = new HashMap<>();
    private ArrayList<FYDRegistModuleInfo> moduleInfoArrayList = new ArrayList<>();


    public ArrayList<FYDRegistModuleInfo> getModuleInfoArrayList() {
        return moduleInfoArrayList;
    }

    public void setModuleInfoArrayListInfo(FYDRegistModuleInfo fyDRegistModuleInfo) {
        if (fyDRegistModuleInfo == null) return;
        moduleInfoArrayList.add(fyDRegistModuleInfo);
    }

    public void setModuleInfoArrayList(ArrayList<FYDRegistModuleInfo> moduleInfoArrayList) {
        this.moduleInfoArrayList = moduleInfoArrayList;
    }

    public HashMap<String, FYDRegistModuleInfo> getRegistModuleInfo() {
        return mRegistModuleInfoMap;
    }

    public void setRegistModuleInfo(String module, FYDRegistModuleInfo registModuleInfo) {
        this.mRegistModuleInfoMap.put(module, registModuleInfo);
    }


    private static FYDRegisteMoudleManager instance = null;

    private FYDRegisteMoudleManager() {

    }

    /**
     * Lazily creates the single instance on first call; the constructor is private, so this is the
     * only way to obtain one.
     */
    public static FYDRegisteMoudleManager getInstance() {
        if (instance == null)
            instance = new FYDRegisteMoudleManager();
        return instance;
    }

    public boolean isRegisteMoudle(String moduleName) {
        if (mRegistMap != null)
            return mRegistMap.containsKey(FYStringUtils.clearNull(moduleName));
        else return false;
    }

    public Map getModleMap() {
        return modleMap;
    }

    public void setModleMap(Map modleMap) {
        this.modleMap = modleMap;
        // Merging rather than replacing keeps earlier registrations visible to isRegisteMoudle and
        // version.
        mRegistMap.putAll(modleMap);
        JSONObject jsonObject = new JSONObject(modleMap);
        FYJSONUtils.jsonObjectToJSON(jsonObject);
    }

    public String version(String moduleName) {
        if (mRegistMap != null)
            return String.valueOf(mRegistMap.get(FYStringUtils.clearNull(moduleName)));

        else return "";
    }


}
