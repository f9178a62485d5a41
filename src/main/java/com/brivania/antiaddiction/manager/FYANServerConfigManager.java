package com.brivania.antiaddiction.manager;

import android.os.SystemClock;

import com.brivania.core.manager.FYCUrlService;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.volley.FYVolley;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 防沉迷服务端配置: anti-addiction on/off, the day's playable section (Unix seconds), the daily
 * duration (seconds) and their messages, the pay sections by age and the server's time. Off and
 * empty until the server has answered.
 */
public final class FYANServerConfigManager {

    private static FYANServerConfigManager instance;

    private boolean antiAddiction;
    private long serverTime;
    private long serverTimeAt;
    private JSONArray gameSection = new JSONArray();
    private int gameDuration;
    private String gameDurationMsg = "";
    private String mGameSectionMsg = "";
    private JSONArray paySection = new JSONArray();

    /**
     * Created on the module's first request (real-name or pay limit), so the debugger module is
     * registered once, here.
     */
    private FYANServerConfigManager() {
        registerDebugerModule();
    }

    /**
     * Registers the module and the callback names that PayLimitHelper.reportDebugLog refers to.
     */
    private void registerDebugerModule() {
        FYDRegistModuleInfo registModuleInfo = new FYDRegistModuleInfo();
        registModuleInfo.setModule("antiaddiction");
        registModuleInfo.setVersion("3.3.23");
        registModuleInfo.setModuleName("防沉迷模块");

        ArrayList<FYDMethodInfo> callbacks = new ArrayList<>();
        FYDMethodInfo timeOutCallback = new FYDMethodInfo();
        timeOutCallback.setMethod("FYANTimeOutCallback");
        timeOutCallback.setMethodName("游戏时间到回调");
        callbacks.add(timeOutCallback);
        FYDMethodInfo limitPayCallback = new FYDMethodInfo();
        limitPayCallback.setMethod("FYANLimitPayCallback");
        limitPayCallback.setMethodName("限额支付回调");
        callbacks.add(limitPayCallback);
        registModuleInfo.setCallbackMethods(callbacks);

        FYDebugger.getInstance().registModule(registModuleInfo);
    }

    public static FYANServerConfigManager getInstance() {
        if (instance == null) {
            instance = new FYANServerConfigManager();
        }
        return instance;
    }

    /**
     * Asks the server for the config and keeps it, then runs next (also when the request fails:
     * the config last received stays).
     */
    void requestConfig(final Runnable next) {
        request("/anti/config", new HashMap<String, String>(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String data, Map<String, String> headers) {
                JSONObject json = FYJSONUtils.jsonToJSONObject(data);
                JSONObject config = json == null || json.optInt("status", -1) != 0 ? null : json.optJSONObject("data");
                if (success && config != null) {
                    antiAddiction = FYStringUtils.isEnable(String.valueOf(config.optInt("is_anti_addiction")));
                    serverTime = config.optLong("server_time");
                    serverTimeAt = SystemClock.elapsedRealtime();
                    gameSection = config.optJSONArray("game_section") == null ? new JSONArray() : config.optJSONArray("game_section");
                    gameDuration = config.optInt("game_duration");
                    gameDurationMsg = config.optString("game_duration_msg");
                    mGameSectionMsg = config.optString("game_section_msg");
                    paySection = config.optJSONArray("pay_section") == null ? new JSONArray() : config.optJSONArray("pay_section");
                } else {
                    FYLog.d("防沉迷配置请求失败:" + data);
                }
                next.run();
            }
        });
    }

    /**
     * Sends params (with app_id and sign) to the anti-addiction server's path.
     */
    static void request(String path, Map<String, String> params, FYVolley.FYVolleyResponse response) {
        FYCoreConfigManager config = FYCoreConfigManager.getInstance();
        params.put("app_id", config.FY_GAME_APPID);
        params.put("sign", FYSignUtils.sign(params, config.FY_GAME_APPKEY));
        new FYVolley().request(getBaseUrl() + path, params, response);
    }

    /**
     * The anti-addiction server: in "dev" the FY_ANTIADDICTION_URL override, else the environment's address.
     */
    static String getBaseUrl() {
        String type = FYCUrlService.getInstance().getEnvironmentType();
        if ("dev".equals(type)) {
            String url = FYCUrlService.getInstance().getDevURLMap().get("FY_ANTIADDICTION_URL");
            return FYStringUtils.isEmpty(url) ? "http://dev-anti.sdk.example" : url;
        } else if ("sit".equals(type)) {
            return "https://sit-anti.sdk.example";
        }
        return "https://anti.sdk.example";
    }

    public boolean isAntiAddiction() {
        return antiAddiction;
    }

    /**
     * The server's time (Unix seconds): the time it last sent plus the time passed since; this
     * device's clock before it has answered.
     */
    public long getServerTime() {
        if (serverTime == 0) {
            return System.currentTimeMillis() / 1000;
        }
        return serverTime + (SystemClock.elapsedRealtime() - serverTimeAt) / 1000;
    }

    public JSONArray getGameSection() {
        return gameSection;
    }

    public int getGameDuration() {
        return gameDuration;
    }

    public String getGameDurationMsg() {
        return gameDurationMsg;
    }

    public String getmGameSectionMsg() {
        return mGameSectionMsg;
    }

    public JSONArray getPaySection() {
        return paySection;
    }
}
