/*
 * Builds and signs analytics events and queues them for HTTP delivery, and produces a periodic
 * online heartbeat. The constructor reads app id, channel id and key from FYCoreConfigManager and
 * prepares parameter maps with empty placeholders. reportOnline merges user, server and online
 * maps into an event that sendEvent stamps with event and device fields, signs with the app key
 * and hands to the ReportRequester queue. tickListener ties this to a timer: each tick bumps seq
 * and sends one heartbeat.
 */
package com.brivania.gamereport2.report;

import com.brivania.adreport.network.NetworkModeHelper;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.queue.FYRequestQueueTask;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYNetworkUtils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimer;
import com.brivania.gamereport2.config.ReportConfig;
import com.brivania.gamereport2.config.ServerUrls;
import com.brivania.gamereport2.queue.ReportRequester;

import java.util.HashMap;
import java.util.Map;

public final class GameReporter {
    /**
     * Owns the request queue; sendEvent drops events while its requestQueue is null.
     */
    private ReportRequester queueHolder;
    public HashMap<String, String> deviceParams;
    public String appId;
    public String channelId;
    public String appKey;
    public FYTimer timer;
    public HashMap<String, String> userParams;
    public HashMap<String, String> serverParams;
    public Map onlineParams;
    public HashMap<String, String> commonParams;
    public HashMap<String, String> orderParams;
    public String deviceUuid;
    public String deviceModel;
    public String sessionId;
    public String sessionKey;
    public FYStorageUtils storage;
    private boolean paused;
    public FYTimer.FYTimerListener tickListener;
    /**
     * Heartbeat sequence number; starts at 0 and is incremented before each timer-driven report,
     * so the first ticked heartbeat carries seq 1.
     */
    int seq;

    public final void sendEvent(String eventid, Map map, String urlString) {
        // Copying into a new map leaves the caller's map untouched by the fields added below.
        Map<String, String> newMap = new HashMap<>();
        newMap.putAll(map);
        // Device UUID and model are fetched once and cached in fields for later events.
        if (FYStringUtils.isEmpty(this.deviceUuid)) {
            this.deviceUuid = FYDeviceInfo.getDeviceUUID();
        }

        if (FYStringUtils.isEmpty(this.deviceModel)) {
            this.deviceModel = FYDeviceInfo.getDeviceModel();
        }

        // These keys overwrite any same-named entries from the caller's map.
        newMap.put("event_id", FYStringUtils.clearNull(eventid));
        newMap.put("event_time", FYStringUtils.clearNull(FYServerConfigManager.getInstance().getServerTime()));
        newMap.put("network_mode", NetworkModeHelper.getNetworkMode(FYAPP.getInstance().getApplication()));
        newMap.put("device_id", FYStringUtils.clearNull(this.deviceUuid));
        newMap.put("device_type", FYStringUtils.clearNull(this.deviceModel));
        if (this.queueHolder.requestQueue == null) {
            FYLog.d("queue is null");
        } else {
            // Each event gets a fresh random task id, and the queue is ticked right after the task
            // is added.
            String taskid = FYStringUtils.getRandomUUID();
            // The signature is computed after every other field is in place and before "sign"
            // itself is added, so it covers all fields except the signature.
            String sign = FYSignUtils.sign(newMap, this.appKey);
            newMap.put("sign", sign);
            FYRequestQueueTask task = new FYRequestQueueTask(taskid, urlString, newMap);
            this.queueHolder.requestQueue.addTask(task);
            this.queueHolder.requestQueue.tick();
        }
    }

    public GameReporter() {
        this.queueHolder = new ReportRequester();
        this.storage = new FYStorageUtils();
        this.tickListener = new FYTimer.FYTimerListener() {
            @Override
            public final void onTick() {
                GameReporter.this.seq++;
                GameReporter.this.reportOnline();
            }

            @Override
            public final void onFinish() {
            }
        };
        this.commonParams =  new HashMap();
        this.appId = FYCoreConfigManager.getInstance().FY_GAME_APPID;
        this.channelId = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;
        this.appKey = FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
        String dataVersion = FYCoreConfigManager.getInstance().getGameExtra("data_version");
        // Placeholder values here and in the maps below are empty strings until real data replaces
        // them.
        this.commonParams.put("event_id", "");
        this.commonParams.put("event_time", "");
        this.commonParams.put("app_id", FYStringUtils.clearNull(this.appId));
        this.commonParams.put("channel_id", FYStringUtils.clearNull(this.channelId));
        this.commonParams.put("game_version", "");
        this.commonParams.put("event_type", "default");
        this.commonParams.put("os", "1");
        this.commonParams.put("data_version", FYStringUtils.clearNull(dataVersion));

        this.userParams = new HashMap();
        this.userParams.put("open_id", "");
        this.userParams.put("union_id", "");
        this.serverParams = new HashMap();
        this.serverParams.put("server_id", "");
        this.serverParams.put("player_level", "");
        this.serverParams.put("vip_level", "");
        this.serverParams.put("role_id", "");
        this.serverParams.put("player_id", "");
        this.onlineParams = new HashMap();
        this.onlineParams.put("app_id", FYCoreConfigManager.getInstance().FY_GAME_APPID);
        this.onlineParams.put("channel_id", FYStringUtils.clearNull(FYCoreConfigManager.getInstance().FY_GAME_CHANNELID));
        this.onlineParams.put("game_version", "");
        this.onlineParams.put("data_version", dataVersion);
        this.onlineParams.put("pause", "0");
        this.onlineParams.put("event_type", "default");
        this.onlineParams.put("action_position", "1");
        this.onlineParams.put("os", "1");
        String androidId = FYDeviceInfo.getAndroidID();
        String mac = FYDeviceInfo.getMacAddress();
        String imei = FYDeviceInfo.getIMEI();
        String osVersion = FYDeviceInfo.getOSVersion();
        this.deviceParams = new HashMap();
        this.deviceParams.put("os_version", FYStringUtils.clearNull(osVersion));
        this.deviceParams.put("mac", FYStringUtils.clearNull(mac));
        this.deviceParams.put("idfa", "");
        this.deviceParams.put("aaid", "");
        this.deviceParams.put("imei", FYStringUtils.clearNull(imei));
        this.deviceParams.put("android_id", FYStringUtils.clearNull(androidId));
        this.deviceParams.put("sdk_version", "3.3.8");
        this.orderParams = new HashMap();
        this.orderParams.put("order_id", "");
        this.orderParams.put("amount", "");
        this.orderParams.put("goods_id", "");
        this.orderParams.put("sandbox", "");
        this.seq = 0;
    }

    public final void reportOnline() {
        // Without network the heartbeat is skipped, not queued, while seq has still been advanced
        // by the tick.
        if (FYNetworkUtils.isNetworkAvailable(FYAPP.getInstance().getApplication())) {
            boolean enabled = ReportConfig.getInstance().enabled;
            // ReportConfig's enabled flag drives the "pause" field: "1" when set, "0" otherwise.
            this.paused = enabled;
            if (enabled) {
                this.onlineParams.put("pause", "1");
            } else {
                this.onlineParams.put("pause", "0");
            }

            FYLog.d("#SDK:FYGameReport>>method:online >>");
            Map<String, String> onlineMap = new HashMap();
            // Merge order matters: a key present in several maps takes its value from
            // onlineParams, the last one added.
            onlineMap.putAll(this.userParams);
            onlineMap.putAll(this.serverParams);
            onlineMap.putAll(this.onlineParams);
            // Called directly, outside a tick, the heartbeat reuses the current seq value.
            onlineMap.put("seq", String.valueOf(this.seq));
            String urlString;
            // The dedicated online URL is used when ServerUrls enables it; otherwise the base URL
            // with "/gm" appended.
            if (ServerUrls.getInstance().useOnlineUrl) {
                urlString = ServerUrls.getOnlineUrl();
            } else {
                urlString = ServerUrls.getBaseUrl() + "/gm";
            }

            // Heartbeats are sent under event id "104".
            this.sendEvent("104", onlineMap, urlString);
        }

    }
}
