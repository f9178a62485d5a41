/*
 * Collects app, device and account values into default parameter maps when constructed, and turns
 * events into signed tasks on a polling report queue. reportEvent copies the caller's map, stamps
 * the event id, server time and network mode, adds a nonce and timestamp, signs the whole map with
 * appKey and queues it, ticking the queue at once. checkEffectActivity and checkEffectRegister
 * return "1" or "0" by comparing server time with a stored timestamp, and they refresh the stored
 * value only when they return "1". OaidListener later adds an oaid to a task already on the start
 * queue, re-signs it and ticks that queue.
 */
package com.brivania.adreport.a;

import com.brivania.adreport.FYADReport;
import com.brivania.adreport.c.PollingReportQueue;
import com.brivania.adreport.network.NetworkModeHelper;
import com.brivania.core.api.FYOAIDControllerInterface;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYCoreConfigManager;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.polling.FYCPollingQueueTask;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStorageUtils;
import com.brivania.core.utils.FYStringUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Description : 广告上报帮助类
 */
public final class EventReporter {
    /**
     * Built together with the reporter; its constructor creates and ticks both the start and
     * report queues, so they already run before any event is reported.
     */
    public PollingReportQueue pollingQueue = new PollingReportQueue();
    public FYStorageUtils storage = new FYStorageUtils();

    /**
     * The four maps are filled with defaults in the constructor and are public, so callers can
     * read or overwrite them; reportEvent itself sends only the map it is given.
     */
    public HashMap<String, String> baseParams;
    public HashMap<String, String> accountParams;
    public HashMap<String, String> deviceParams;
    public HashMap<String, String> orderParams;

    public String appId;
    public String appKey;
    public String channelId;

    public String reportUrl;

    /**
     * 启动唯一ID, made by the first start and kept for this instance.
     */
    public String startupId;

    /**
     * Device and config values are read once here, so later changes to them do not reach these
     * maps; network mode is the exception, since reportEvent reads it again for each event.
     */
    public EventReporter () {
        String osVersion = FYDeviceInfo.getOSVersion();

        baseParams = new HashMap<>();
        appId = FYCoreConfigManager.getInstance().FY_GAME_APPID;
        appKey = FYCoreConfigManager.getInstance().FY_GAME_APPKEY;
        channelId = FYCoreConfigManager.getInstance().FY_GAME_CHANNELID;
        String gameVersion = "";
        String deviceId = FYDeviceInfo.getDeviceUUID();
        String deviceType = FYDeviceInfo.getDeviceModel();

        // event_id and event_time start empty and are filled in per event.
        baseParams.put("event_id", "");
        baseParams.put("event_time", "");
        baseParams.put("app_id", FYStringUtils.clearNull(appId));
        baseParams.put("channel_id", FYStringUtils.clearNull(channelId));
        baseParams.put("device_id", FYStringUtils.clearNull(deviceId));
        baseParams.put("game_version", gameVersion);
        baseParams.put("os_version", FYStringUtils.clearNull(osVersion));
        baseParams.put("event_type", "default");

        String networkMode = NetworkModeHelper.getNetworkMode(FYAPP.getInstance().getApplication());
        baseParams.put("network_mode", networkMode);

        baseParams.put("os", "1");
        baseParams.put("device_type", FYStringUtils.clearNull(deviceType));
        baseParams.put("up_type", "android_sdk");
        baseParams.put("sign_type", "md5");
        baseParams.put("sign_version", "1.0");
        baseParams.put("sdk_version", FYADReport.VERSION);

        accountParams = new HashMap<>();
        accountParams.put("open_id", "");
        accountParams.put("union_id", "");

        String androidId = FYDeviceInfo.getAndroidID();
        String mac = FYDeviceInfo.getMacAddress();
        String imei = FYDeviceInfo.getIMEI();
        deviceParams = new HashMap<>();
        deviceParams.put("mac", FYStringUtils.clearNull(mac));
        deviceParams.put("idfa", "");
        deviceParams.put("aaid", "");
        deviceParams.put("caid", "");
        deviceParams.put("imei", FYStringUtils.clearNull(imei));
        deviceParams.put("android_id", FYStringUtils.clearNull(androidId));

        orderParams = new HashMap<>();
        orderParams.put("order_id", "");
        orderParams.put("amount", "");
        orderParams.put("goods_id", "");
        orderParams.put("sandbox", "");
        orderParams.put("role_id", "");
        orderParams.put("server_id", "");
        orderParams.put("player_id", "");
    }

    /**
     * Signs the event parameters and queues them as a new task on the report queue.
     */
    public final void reportEvent(final String eventId, final Map extendParams, final String reportUrl) {
        // Copying into a fresh map leaves the caller's map unchanged; a null extendParams makes
        // putAll throw NullPointerException.
        final Map<String, String> map = new HashMap<>();
        map.putAll(extendParams);
        String eventTime = FYServerConfigManager.getInstance().getServerTime();
        final String networkMode = NetworkModeHelper.getNetworkMode(FYAPP.getInstance().getApplication());
        // These puts come after putAll, so they replace any event_id, event_time or network_mode
        // the caller supplied.
        map.put("event_id", FYStringUtils.clearNull(eventId));
        map.put("event_time", FYStringUtils.clearNull(eventTime));
        map.put("network_mode", networkMode);

        // Both checks run after the map is built; if either fails, the event is dropped with only
        // a debug log and nothing is queued. The reportUrl parameter shadows the field of the same
        // name, so the field is not read here.
        if (pollingQueue.reportQueue == null) {
            FYLog.d("queue is null");
            return;
        }
        if (FYStringUtils.isEmpty(reportUrl)) {
            FYLog.d("url is null");
            return;
        }
        String taskId = FYStringUtils.getRandomUUID();
        // The timestamp comes from a second server-time read, so it may differ from event_time.
        String timestamp = FYServerConfigManager.getInstance().getServerTime();
        map.put("sign_nonce", FYStringUtils.getRandomUUID().substring(0, 8));
        map.put("timestamp", timestamp);
        // Signing must be the last change to the map: the sign covers sign_nonce and timestamp,
        // and no key added afterwards would be covered.
        map.put("sign", FYSignUtils.sign(map, appKey));
        FYCPollingQueueTask task = new FYCPollingQueueTask(taskId, reportUrl, map);
        // Adding and then ticking hands the task to the report queue, whose reportListener decides
        // from the response whether to advance, retry or discard it.
        pollingQueue.reportQueue.addTask(task);
        pollingQueue.reportQueue.tick();
    }

    /**
     * Hashes gameRoleId and playerId, joined directly, with MD5. It also stores the hash as
     * role_id in orderParams, so later reads of that map carry it.
     */
    public final String hashRoleId(String gameRoleId, String playerId) {
        String hashRoleId = FYMD5Utils.md5(gameRoleId + playerId);
        orderParams.put("role_id", hashRoleId);
        return hashRoleId;
    }

    public final String checkEffectActivity() {
        // An unparsable server time becomes 0, which makes the difference negative against any
        // positive stored time, so the method then returns "0".
        String currentTime = FYServerConfigManager.getInstance().getServerTime();
        Long currentTimeLong;
        try {
            currentTimeLong = Long.valueOf(currentTime);
        } catch (Exception e) {
            currentTimeLong = 0L;
            FYLog.d(e.toString());
        }

        // A stored value that is not a number leaves activityTimeLong at 0, so the difference
        // equals the current time.
        String activityTime = storage.getString("FY_ADREPORT_EFFECTACTIVITY_KEY");
        Long activityTimeLong = 0L;
        if (!FYStringUtils.isEmpty(activityTime)) {
            try {
                activityTimeLong = Long.valueOf((activityTime));
            } catch (Exception e) {
                FYLog.d(e.toString());
            }
        }

        String effectActivityToUp;

        // Example: with a stored 1,000,000 and a current 3,700,000, the difference is 2,700,000,
        // above 2592000, so the current time is saved and "1" is returned. With a current
        // 3,000,000, the difference is 2,000,000, so "0" is returned and storage is left
        // unchanged.
        if (FYStringUtils.isEmpty(activityTime) || (currentTimeLong - activityTimeLong > 2592000l)) {
            storage.setString("FY_ADREPORT_EFFECTACTIVITY_KEY", currentTime);
            effectActivityToUp = "1";
        } else {
            effectActivityToUp = "0";
        }

        return effectActivityToUp;
    }

    /**
     * Same rule as checkEffectActivity, but tracked per openId in a stored map, so each account
     * has its own timestamp. An empty openId returns "0" without reading or writing storage.
     */
    public final String checkEffectRegister(String openId) {
        if (FYStringUtils.isEmpty(openId)) {
            return "0";
        }

        String currentTime = FYServerConfigManager.getInstance().getServerTime();
        Long currentTimeLong;
        try {
            currentTimeLong = Long.valueOf(currentTime);
        } catch (Exception e) {
            currentTimeLong = 0L;
            FYLog.d(e.toString());
        }

        String registerTime = storage.getMapItem("FY_NEW_ADREPORT_EFFECT_REGISTER_ARR", openId);
        Long registerTimeLong = 0L;
        if (!FYStringUtils.isEmpty(registerTime)) {
            try {
                registerTimeLong = Long.valueOf(registerTime);
            } catch (Exception e) {
                FYLog.d(e.toString());
            }
        }

        String effectRegisterToUp;
        if (FYStringUtils.isEmpty(registerTime) || (currentTimeLong - registerTimeLong > 2592000l)) {
            storage.setMapItem("FY_NEW_ADREPORT_EFFECT_REGISTER_ARR", openId, currentTime);
            effectRegisterToUp = "1";
        } else {
            effectRegisterToUp = "0";
        }

        return effectRegisterToUp;
    }

    /**
     * Description : 回调
     */
    public final class OaidListener implements FYOAIDControllerInterface {
        final Map params;
        final String taskId;

        /**
         * params is changed in place and re-signed. taskId is the id used to find the task in the
         * start queue.
         */
        public OaidListener(Map params, String taskId) {
            this.params = params;
            this.taskId = taskId;
        }

        @Override
        public final void onOAIDGetComplete(String oaid) {
            FYLog.d("oaid:" + oaid);
            // Writing into params changes the same Map the listener was given, so the caller's map
            // also gains the oaid key.
            params.put("oaid", FYStringUtils.clearNull(oaid));
            pollingQueue.updateTaskSign(taskId, params, appKey);
            pollingQueue.tickStartQueue();
        }

        @Override
        public final void onOAIDGetError(String msg) {
            FYLog.d("msg:" + msg);
            // On error no oaid key is added, but the sign is still recomputed and the start queue
            // is still ticked.
            pollingQueue.updateTaskSign(taskId, params, appKey);
            pollingQueue.tickStartQueue();
        }
    }
}
