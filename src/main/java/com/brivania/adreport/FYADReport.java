/*
 * Collects advertising-attribution events from the host app (launch, account login, payment start
 * and payment success). For each call it checks the input, echoes the call to the FYDebugger tool,
 * and reports the event through one EventReporter that keeps the running state. Every public
 * method follows the same path. A null or missing required field produces a debugger message and a
 * debugger log entry, then the method returns. Otherwise the fields are copied into the reporter's
 * shared parameter maps, merged into a fresh event map and sent to a URL from ReportUrlProvider,
 * then a FYLogTrace record is filed. Later events carry app id, channel, game version and startup
 * id only after start has filled baseParams, and payment events carry account ids only after
 * accountLogin has filled accountParams.
 */
package com.brivania.adreport;

import com.brivania.adreport.a.EventReporter;
import com.brivania.adreport.b.ReportUrlProvider;
import com.brivania.adreport.bean.FYADAccountLoginInfo;
import com.brivania.adreport.bean.FYADPayInfo;
import com.brivania.adreport.bean.FYADStartInfo;
import com.brivania.adreport.c.PollingReportQueue;
import com.brivania.adreport.network.NetworkModeHelper;
import com.brivania.core.base.FYAPP;
import com.brivania.core.manager.FYServerConfigManager;
import com.brivania.core.polling.FYCPollingQueueTask;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYDeviceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYOAIDUtil;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;
import com.brivania.core.utils.FYTimeUtils;
import com.brivania.debuger.FYDebugger;
import com.brivania.debuger.model.FYDMethodInfo;
import com.brivania.debuger.model.FYDRegistModuleInfo;
import com.brivania.debuger.model.FYDebugerVersionInfo;
import com.brivania.debuger.model.FYDebuggerInfo;
import com.brivania.debuger.model.FYDebuggerLogInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Process-wide singleton: every public call goes to the one EventReporter, so parameter maps
 * written by one event are still present for the next.
 */
public class FYADReport {
    public static final String ACTION_START = "start";
    private static final String ACTION_PAY = "paySuccess";
    private static final String START_ACTION_PAY = "startPay";
    private static final String ACTION_ACCOUNT_LOGIN = "accountLogin";
    /**
     * Created lazily by getInstance on first use; creating it also registers the debugger module
     * and announces VERSION.
     */
    private static FYADReport instance;
    /**
     * Sent as the module version to the debugger and as projectVersion on every trace record filed
     * below.
     */
    public static final String VERSION = "3.2.1.0310";
    public static final String NAME = "FYADReport";
    private FYDebugger mDebugger = FYDebugger.getInstance();
    /**
     * Holds the state shared across events: baseParams, deviceParams, accountParams, orderParams,
     * appId, appKey, channelId, startupId, local storage and the polling queue. Each event copies
     * the relevant maps into a new map before sending.
     */
    private EventReporter mController = new EventReporter();

    /**
     * 获取当前单列实例
     *
     * @return ADReport实例化对象
     */
    public static FYADReport getInstance() {
        // The first call builds the instance and so runs the constructor's debugger registration
        // once; every later call returns the same object.
        if (instance == null) {
            instance = new FYADReport();
        }
        return instance;
    }

    /**
     * 构造方法
     */
    private FYADReport() {
        // 注册调试器模块
        registerDebugerModule();
        // 发送版本号
        FYDebugerVersionInfo info = new FYDebugerVersionInfo();
        // Module registration has already run by this point; the version is then pushed to the
        // debugger and also written to its log.
        info.setModule("adreport");
        info.setVerSion(VERSION);
        sendVersionDebugger(info);
        mDebugger.logVersion(info);
    }

    /*-----------------------------------------------Begin公共接口-----------------------------------------------*/

    /**
     * 业务 启动事件
     *
     * @param info
     *            FYADStartInfo
     */
    public void start(FYADStartInfo info) {
        String desc = "";
        // A null info stops here with an empty params string because there is nothing to
        // serialise; no event is reported.
        if (info == null) {
            desc = "info 不能为空";
            // 发送调试器
            sendDebugger(ACTION_START, "", "", desc, "", "false");
            // 记录日志
            logDebugger(ACTION_START, "", desc, "失败");
            return;
        }
        Map<String, Object> params = null;
        // gameVersion is the only field start requires; appId, appKey and channelId are optional
        // and replace reporter state only when non-empty.
        if (FYStringUtils.isEmpty(info.getGameVersion())) {
            desc = "gameVersion 不能为空";
            // 发送调试器
            sendDebugger(ACTION_START, "", "", desc, "", "false");
            // 记录日志
            logDebugger(ACTION_START, info.getParams(), desc, "失败");
            return;
        }
        // This map exists only for the debugger echo; the event that is actually reported is built
        // separately below.
        params = new HashMap<String, Object>();
        params.put("gameVersion", info.getGameVersion());
        params.put("appKey", info.getAppKey());
        sendDebugger(ACTION_START, FYJSONUtils.mapToJSON(params), "", "", "", "success");
        // 记录日志
        logDebugger(ACTION_START, info.getParams(), "", "成功");

        /********************* 初始化数据  开始 ******************/
        String appId = info.getAppId();
        String appKey = info.getAppKey();
        String channelId = info.getChannelId();
        // An empty value leaves the earlier appId or channelId in place, so a second start without
        // them keeps reporting the earlier ones. appId goes into baseParams, which every event
        // merges, and into the reporter field used for the startup id and first-launch key.
        if (!FYStringUtils.isEmpty(appId)) {
            mController.baseParams.put("app_id", appId);
            mController.appId = appId;
        }
        if (!FYStringUtils.isEmpty(appKey)) {
            // appKey is not sent as an event field; it is used further down as the signing key.
            mController.appKey = appKey;
        }
        if (!FYStringUtils.isEmpty(channelId)) {
            mController.baseParams.put("channel_id", channelId);
            mController.channelId = channelId;
        }
        String startupId = "";
        String key = "";
        String first = "0";
        FYLog.d("从内存获取启动唯一ID>>startup_id:" + mController.startupId);
        /** 生成启动唯一ID */
        if (FYStringUtils.isEmpty(mController.startupId)) {
            FYLog.d("当前APPID:" + mController.appId);
            String startup_id = FYMD5Utils.md5(FYDeviceInfo.getDeviceUUID()
                    + mController.appId
                    + FYServerConfigManager.getInstance().getServerTime());
            mController.startupId = startup_id;
            FYLog.d("生成设启动唯一ID>>startup_id:" + startup_id);
            startupId = startup_id;
        } else {
            startupId = mController.startupId;
        }
        /** 读取上次保存的首次启动标识 */
        String pre_key_value = mController.storage.getString("FY_ADREPORT_FIRST_KEY");
        /**生成key*/
        String temp_key = FYStringUtils.clearNull(mController.appId);
        FYLog.d(temp_key);
        temp_key = FYMD5Utils.md5(temp_key);
        FYLog.d(temp_key);
        // Example: first run with appId "A" has no matching saved hash, so first becomes "1" and
        // md5("A") is stored. The next start with "A" matches and first stays "0". Switching to
        // appId "B" gives a new hash, so first is "1" again.
        if (!temp_key.equals(pre_key_value)) {
            key = temp_key;
            // 保存到本地
            mController.storage.setString("FY_ADREPORT_FIRST_KEY", key);
            // 标记
            first = "1";
        }
        // The reporter decides this value; it is sent in deviceParams and also appears in the
        // trace extra.
        String effect_active = mController.checkEffectActivity();
        // These writes go into the shared map, so later login and payment events also carry
        // game_version and startup_id.
        mController.baseParams.put("game_version", info.getGameVersion());
        mController.baseParams.put("startup_id", startupId);
        mController.deviceParams.put("first", first);
        mController.deviceParams.put("effect_active", effect_active);
        // deviceParams is merged only into this start event, after baseParams so a device value
        // wins on a key clash. Login and payment events merge baseParams without it.
        Map<String, Object> common_params = new HashMap<String, Object>();
        common_params.putAll(mController.baseParams);
        common_params.putAll(mController.deviceParams);

        // Unlike the other events, start is queued directly on the polling start queue instead of
        // going through reportEvent.
        String url = ReportUrlProvider.getInstance().getUrl()
                + "/device/startup";
        Map<String, Object> event_map = new HashMap<String, Object>();
        // The task id is created before queueing and is also handed to the OAID listener, tying
        // both to the same event.
        String uuid = FYStringUtils.getRandomUUID();
        event_map.putAll(common_params);
        event_map.put("event_id", FYStringUtils.clearNull("301"));
        event_map.put("event_time",
                FYStringUtils.clearNull(FYServerConfigManager.getInstance()
                        .getServerTime()));
        event_map.put("network_mode",
                NetworkModeHelper.getNetworkMode(FYAPP.getInstance().getApplication()));
        // oaid is sent empty in the queued event; the OAID is requested only afterwards, through
        // getOAID with a listener.
        event_map.put("oaid", "");
        PollingReportQueue pollingQueue = mController.pollingQueue;
        String signKey = mController.appKey;
        // If the start queue does not exist the event is only logged and not queued; the OAID
        // request below still runs either way.
        if (pollingQueue.startQueue == null) {
            FYLog.d("mStartQueue is null");
        } else if (FYStringUtils.isEmpty(url)) {
            FYLog.d("url is null");
        } else {
            // 签名后加入启动上报队列
            String serverTime = FYServerConfigManager.getInstance().getServerTime();
            // nonce and timestamp are added before signing so the signature covers them. The sign
            // value is computed before it is put, so it is not part of its own input. The nonce is
            // the first 8 characters of a random UUID.
            event_map.put("sign_nonce", FYStringUtils.getRandomUUID().substring(0, 8));
            event_map.put("timestamp", serverTime);
            event_map.put("sign", FYSignUtils.sign(event_map, signKey));
            FYCPollingQueueTask task = new FYCPollingQueueTask(uuid, url, event_map);
            pollingQueue.startQueue.addTask(task);
        }
        // The listener receives the same event_map object that was signed and queued, together
        // with its task uuid.
        FYOAIDUtil.getInstance().getOAID(mController.new OaidListener(event_map, uuid));
        /********************* 初始化数据  结束 ******************/
        /** 记录日志 */
        FYLogTraceInfo log = new FYLogTraceInfo();
        // Comma-joined in fixed order, e.g. first "1", appId "A" and channel "C" give
        // "1,<effect_active>,A,C".
        log.setExtra(first + "," + effect_active + "," + mController.appId
                + "," + mController.channelId);
        log.setId("30001");
        log.setLevel("1");
        log.setDesc(ACTION_START);
        log.setProject("ad");
        log.setProjectVersion(VERSION);
        FYLogTrace.getInstance().report(log);
    }

    /**
     * APP账号登录进入游戏的时候调用
     *
     * @param info
     *            FYADAccountLoginInfo
     */
    public void accountLogin(FYADAccountLoginInfo info) {
        String desc = "";
        // Same pattern as start: each failed check sends a debugger message with status "false",
        // logs it as failed, and returns without reporting.
        if (info == null) {
            desc = "info 不能为空";
            // 发送调试器
            sendDebugger(ACTION_ACCOUNT_LOGIN, "", "", desc, "", "false");
            // 记录日志
            logDebugger(ACTION_ACCOUNT_LOGIN, "", desc, "失败");
            return;
        }
        // Both openId and unionId are required; only the first missing one is reported.
        if (FYStringUtils.isEmpty(info.getOpenId())) {
            desc = "openId 不能为空";
            // 发送调试器
            sendDebugger(ACTION_ACCOUNT_LOGIN, "", "", desc, "", "false");
            // 记录日志
            logDebugger(ACTION_ACCOUNT_LOGIN, info.getParams(), "openId不能为空",
                    "失败");
            return;
        }
        if (FYStringUtils.isEmpty(info.getUnionId())) {
            desc = "unionId 不能为空";
            // 发送调试器
            sendDebugger(ACTION_ACCOUNT_LOGIN, "", "", desc, "", "false");
            // 记录日志
            logDebugger(ACTION_ACCOUNT_LOGIN, info.getParams(), "unionId不能为空",
                    "失败");
            return;
        }

        Map<String, Object> params = new HashMap<String, Object>();
        params.put("openId", info.getOpenId());
        params.put("unionId", info.getUnionId());
        // 发送debugger
        sendDebugger(ACTION_ACCOUNT_LOGIN, FYJSONUtils.mapToJSON(params), "", "",
                "", "success");
        logDebugger(ACTION_ACCOUNT_LOGIN, info.getParams(), "", "成功");
        /********************* 初始化数据  开始 ******************/
        mController.accountParams.put("open_id", info.getOpenId());
        mController.accountParams.put("union_id", info.getUnionId());
        // Computed by the reporter from openId. It is both sent in the event and written as the
        // trace extra.
        String effect_register = mController
                .checkEffectRegister(info.getOpenId());
        mController.accountParams.put("effect_register", effect_register);
        // Base is merged first, then account, so account keys override same-named base keys.
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.putAll(mController.baseParams);
        eventParams.putAll(mController.accountParams);
        // Login is sent through reportEvent with its event id and the /user/login URL, while start
        // queues its task directly.
        mController.reportEvent(
                "302",
                eventParams,
                ReportUrlProvider.getInstance().getUrl() + "/user/login");

        /********************* 初始化数据  登录结束 ******************/
        /** 记录日志 **/
        FYLogTraceInfo log = new FYLogTraceInfo();
        log.setExtra(effect_register);
        log.setId("30002");
        log.setLevel("1");
        log.setProject("ad");
        log.setProjectVersion(VERSION);
        log.setDesc("account_login");
        FYLogTrace.getInstance().report(log);
    }

    /**
     * 角色支付成功时调用
     *
     * @param info
     *            FYADPayInfo
     */
    public void paySuccess(FYADPayInfo info) {
        String desc = "";
        // Requires orderId, amount and goodsId. serverId and playerId are not checked and are
        // passed on as they are.
        if (info == null) {
            desc = "info 不能为空";
            // 发送调试器
            sendDebugger(ACTION_PAY, "", "", desc, "", "false");
            // 记录日志
            logDebugger(ACTION_PAY, "", desc, "失败");
            return;
        }
        Map<String, Object> params = null;
        if (FYStringUtils.isEmpty(info.getOrderId())) {
            desc = "orderId 不能为空";
            // 发送调试器
            sendDebugger(ACTION_PAY, "", "", desc, "", "false");
            // 记录日志
            logDebugger(ACTION_PAY, info.getParams(), "orderId 不能为空", "失败");
            return;
        }
        if (FYStringUtils.isEmpty(info.getAmount())) {
            desc = "amount 不能为空";
            // 发送调试器
            sendDebugger(ACTION_PAY, "", "", desc, "", "false");
            // 记录日志
            logDebugger(ACTION_PAY, info.getParams(), "amount 不能为空 不能为空",
                    "失败");
            return;
        }
        if (FYStringUtils.isEmpty(info.getGoodsId())) {
            desc = "goodsId 不能为空";
            // 发送调试器
            sendDebugger(ACTION_PAY, "", "", desc, "", "false");
            // 记录日志
            logDebugger(ACTION_PAY, info.getParams(), "goodsId 不能为空", "失败");
            return;
        }
        // 如果未有传递值给sandbox，默认为正式环境
        if (FYStringUtils.isEmpty(info.getSandbox())) {
            info.setSandbox("0");
        }

        // The debugger echo uses camelCase keys; the reported orderParams below use snake_case
        // names.
        params = new HashMap<String, Object>();
        params.put("orderId", info.getOrderId());
        params.put("amount", info.getAmount());
        params.put("goodsId", info.getGoodsId());
        params.put("sandbox", info.getSandbox());
        params.put("serverId", info.getServerId());
        params.put("playerId", info.getPlayerId());
        // 拼转跳后台的地址
        String report_url = ReportUrlProvider.getInstance().getUrl()
                + "/pay/success";
        // 发送debugger
        sendDebugger(ACTION_PAY, FYJSONUtils.mapToJSON(params), "", "", "",
                "success");
        logDebugger(ACTION_PAY, info.getParams(), "", "成功");
        /***********************统计数据   开始 *************************/
        mController.orderParams.put("server_id", info.getServerId());
        mController.orderParams.put("player_id", info.getPlayerId());
        mController.orderParams.put("order_id", info.getOrderId());
        mController.orderParams.put("amount", info.getAmount());
        mController.orderParams.put("goods_id", info.getGoodsId());
        mController.orderParams.put("sandbox", info.getSandbox());
        // role_id is derived by the reporter from serverId and playerId and sent next to them.
        String role_id = mController.hashRoleId(info.getServerId(),
                info.getPlayerId());
        mController.orderParams.put("role_id", role_id);

        // Merge order is base, then account, then order, so later maps win on key clashes.
        // accountParams holds whatever the last accountLogin stored.
        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.putAll(mController.baseParams);
        eventParams.putAll(mController.accountParams);
        eventParams.putAll(mController.orderParams);
        mController.reportEvent("3001", eventParams,
                report_url);
        /***********************统计数据   结束 *************************/
        /** 记录日志 */
        FYLogTraceInfo log = new FYLogTraceInfo();
        // Fields are joined in fixed order, e.g. orderId O1, amount 6, goodsId G1, sandbox 0,
        // server S1, player P1 give "O1,6,G1,0,S1,P1,<role_id>".
        StringBuffer sb_extra = new StringBuffer();
        sb_extra.append(info.getOrderId());
        sb_extra.append(",");
        sb_extra.append(info.getAmount());
        sb_extra.append(",");
        sb_extra.append(info.getGoodsId());
        sb_extra.append(",");
        sb_extra.append(info.getSandbox());
        sb_extra.append(",");
        sb_extra.append(info.getServerId());
        sb_extra.append(",");
        sb_extra.append(info.getPlayerId());
        sb_extra.append(",");
        sb_extra.append(role_id);
        log.setExtra(sb_extra.toString());
        log.setId("30003");
        log.setLevel("1");
        log.setProject("ad");
        log.setProjectVersion(VERSION);
        log.setDesc("pay_success");
        FYLogTrace.getInstance().report(log);
    }

    /**
     * 角色在游戏内点击充值按钮或打开充值界面的时候调用
     *
     * @param info
     *            FYADPayInfo
     */
    public void startPay(FYADPayInfo info) {
        String desc = "";
        // Same checks and sandbox default as paySuccess; only the URL, the event id and the trace
        // id and desc differ.
        if (info == null) {
            desc = "info 不能为空";
            // 发送调试器
            sendDebugger(START_ACTION_PAY, "", "", desc, "", "false");
            // 记录日志
            logDebugger(START_ACTION_PAY, "", desc, "失败");
            return;
        }
        Map<String, Object> params = null;
        if (FYStringUtils.isEmpty(info.getOrderId())) {
            desc = "orderId 不能为空";
            // 发送调试器
            sendDebugger(START_ACTION_PAY, "", "", desc, "", "false");
            // 记录日志
            logDebugger(START_ACTION_PAY, info.getParams(), desc, "失败");
            return;
        }
        if (FYStringUtils.isEmpty(info.getAmount())) {
            desc = "amount 不能为空";
            // 发送调试器
            sendDebugger(START_ACTION_PAY, "", "", desc, "", "false");
            // 记录日志
            logDebugger(START_ACTION_PAY, info.getParams(), "amount 不能为空 不能为空",
                    "失败");
            return;
        }
        if (FYStringUtils.isEmpty(info.getGoodsId())) {
            desc = "goodsId 不能为空";
            // 发送调试器
            sendDebugger(START_ACTION_PAY, "", "", desc, "", "false");
            // 记录日志
            logDebugger(START_ACTION_PAY, info.getParams(), "goodsId 不能为空",
                    "失败");
            return;
        }

        // 如果未有传递值给sandbox，默认为正式环境
        if (FYStringUtils.isEmpty(info.getSandbox())) {
            info.setSandbox("0");
        }

        params = new HashMap<String, Object>();
        params.put("orderId", info.getOrderId());
        params.put("amount", info.getAmount());
        params.put("goodsId", info.getGoodsId());
        params.put("sandbox", info.getSandbox());
        params.put("serverId", info.getServerId());
        params.put("playerId", info.getPlayerId());
        // 拼转跳后台的地址
        String report_url = ReportUrlProvider.getInstance().getUrl()
                + "/pay/create";
        // 发送debugger
        sendDebugger(START_ACTION_PAY, FYJSONUtils.mapToJSON(params), "", "",
                "", "success");
        logDebugger(START_ACTION_PAY, info.getParams(), "", "成功");
        /***********************统计数据  开始 *************************/
        mController.orderParams.put("server_id", info.getServerId());
        mController.orderParams.put("player_id", info.getPlayerId());
        mController.orderParams.put("order_id", info.getOrderId());
        mController.orderParams.put("amount", info.getAmount());
        mController.orderParams.put("goods_id", info.getGoodsId());
        mController.orderParams.put("sandbox", info.getSandbox());
        String role_id = mController.hashRoleId(info.getServerId(),
                info.getPlayerId());
        mController.orderParams.put("role_id", role_id);

        Map<String, Object> eventParams = new HashMap<String, Object>();
        eventParams.putAll(mController.baseParams);
        eventParams.putAll(mController.accountParams);
        eventParams.putAll(mController.orderParams);
        // Sent to /pay/create instead of /pay/success.
        mController.reportEvent("3000",
                eventParams, report_url);
        /***********************统计数据  结束 *************************/
        /** 记录日志 */
        FYLogTraceInfo log = new FYLogTraceInfo();
        StringBuffer sb_extra = new StringBuffer();
        sb_extra.append(info.getOrderId());
        sb_extra.append(",");
        sb_extra.append(info.getAmount());
        sb_extra.append(",");
        sb_extra.append(info.getGoodsId());
        sb_extra.append(",");
        sb_extra.append(info.getSandbox());
        sb_extra.append(",");
        sb_extra.append(info.getServerId());
        sb_extra.append(",");
        sb_extra.append(info.getPlayerId());
        sb_extra.append(",");
        sb_extra.append(role_id);
        log.setExtra(sb_extra.toString());
        log.setId("30004");
        log.setLevel("1");
        log.setProject("ad");
        log.setProjectVersion(VERSION);
        log.setDesc("start_pay");
        FYLogTrace.getInstance().report(log);
    }

    /**
     * 统一调用接口 接收H5或其他渠道调用
     *
     * @param funcName
     *            方法名
     * @param infoJson
     *            方法要使用的JSON对象
     * @return 空字符串
     */
    public String bridgeCallFunc(String funcName, String infoJson) {
        // An empty name is only logged. Every path through this method returns "".
        if (FYStringUtils.isEmpty(funcName)) {
            logDebuggerUnity("bridgeCallFunc", "funcName 不能为空", "");
            return "";
        }
        // The bridge names are the same action constants used by the debugger calls and module
        // registration.
        if (ACTION_START.equals(funcName)) {
            JSONObject json = getBridgeInfo(funcName, infoJson);
            if (json == null) {
                return "";
            }
            // Only gameVersion, appId and appKey are read from the JSON; channelId is not set
            // through the bridge.
            FYADStartInfo info = new FYADStartInfo();
            info.setGameVersion(json.optString("gameVersion", ""));
            info.setAppId(json.optString("appId", ""));
            info.setAppKey(json.optString("appKey", ""));
            this.getInstance().start(info);
        } else if (ACTION_ACCOUNT_LOGIN.equals(funcName)) {
            JSONObject json = getBridgeInfo(funcName, infoJson);
            if (json == null) {
                return "";
            }
            FYADAccountLoginInfo info = new FYADAccountLoginInfo();
            info.setOpenId(json.optString("openId", ""));
            info.setUnionId(json.optString("unionId", ""));

            this.getInstance().accountLogin(info);
        } else if (ACTION_PAY.equals(funcName)) {
            JSONObject json = getBridgeInfo(funcName, infoJson);
            if (json == null) {
                return "";
            }
            FYADPayInfo info = new FYADPayInfo();
            info.setOrderId(json.optString("orderId", ""));
            info.setAmount(json.optString("amount", ""));
            info.setGoodsId(json.optString("goodsId", ""));
            // Missing sandbox already becomes "0" here, before paySuccess applies the same
            // default.
            info.setSandbox(json.optString("sandbox", "0"));
            info.setServerId(json.optString("serverId", ""));
            info.setPlayerId(json.optString("playerId", ""));

            this.getInstance().paySuccess(info);
        } else if (START_ACTION_PAY.equals(funcName)) {
            JSONObject json = getBridgeInfo(funcName, infoJson);
            if (json == null) {
                return "";
            }
            FYADPayInfo info = new FYADPayInfo();
            info.setOrderId(json.optString("orderId", ""));
            info.setAmount(json.optString("amount", ""));
            info.setGoodsId(json.optString("goodsId", ""));
            info.setSandbox(json.optString("sandbox", "0"));
            info.setServerId(json.optString("serverId", ""));
            info.setPlayerId(json.optString("playerId", ""));

            this.getInstance().startPay(info);
        } else {
            logDebuggerUnity("bridgeCallFunc", "funcName 不存在:" + funcName, "");
        }
        return "";
    }

    /**
     * 转json
     *
     * @param funcName
     * @param infoJson
     * @return
     */
    private JSONObject getBridgeInfo(String funcName, String infoJson) {
        // Returns null for empty or unparseable input, after logging which function it was meant
        // for; each bridge branch then returns "" without calling the action.
        if (FYStringUtils.isEmpty(infoJson)) {
            logDebuggerUnity("bridgeCallFunc", "funcName:" + funcName
                    + ">>infoJson 不能为空", "");
            return null;
        }
        JSONObject json = FYJSONUtils.jsonToJSONObject(infoJson);
        if (json == null) {
            logDebuggerUnity("bridgeCallFunc", "funcName:" + funcName
                    + ">>infoJson 格式错误", "");
            return null;
        }
        return json;
    }

    /*-----------------------------------------------end公共接口-----------------------------------------------*/

    /*-----------------------------------------------Begin私有方法-----------------------------------------------*/

    /**
     * 向游戏调试器发送信息
     *
     * @param method
     *            String
     * @param params
     *            String
     * @param url
     *            String
     * @param message
     *            String
     * @param resmsg
     *            String
     * @param status
     *            String
     */
    private void sendDebugger(String method, String params, String url,
                              String message, String resmsg, String status) {
        // The status passed in is "false" for rejected calls and "success" for accepted ones; url
        // is always set to an empty string.
        FYDebuggerInfo info = new FYDebuggerInfo();
        info.setSdk("adreport");
        info.setModule("adreport");
        info.setMethod(method);
        info.setParams(params);
        info.setUrl("");
        info.setMessage(message);
        info.setStatus(status);

        mDebugger.send(info);
    }

    /**
     * 推送版本信息给调试器模块
     *
     * @param info
     *            FYDebugerVersionInfo
     */
    private void sendVersionDebugger(FYDebugerVersionInfo info) {
        mDebugger.sendVersion(info);
    }

    /**
     * 用日志输出提示信息
     *
     * @param method
     *            String
     * @param message
     *            String
     * @param extra
     *            String
     */
    private void logDebuggerUnity(String method, String message, String extra) {
        // Empty parts are normalised to "" before building the log line.
        method = FYStringUtils.isEmpty(method) ? "" : method;
        message = FYStringUtils.isEmpty(message) ? "" : message;
        extra = FYStringUtils.isEmpty(extra) ? "" : extra;
        FYLog.d("#SDK:" + NAME + ">>" + "adreport" + " >>method:" + method
                + ">>message:" + message + "extra:");
    }

    /**
     * 记录日志并用日志输出提示信息
     *
     * @param method
     *            String
     * @param params
     *            String
     * @param message
     *            String
     * @param status
     *            String
     */
    private void logDebugger(String method, String params, String message,
                             String status) {
        // Writes a timestamped entry to the debugger log and mirrors method and message to FYLog.
        FYDebuggerLogInfo info = new FYDebuggerLogInfo();
        info.setSdk(NAME);
        info.setModule("adreport");
        info.setMethod(method);
        info.setMessage(message);
        info.setStatus(status);
        info.setParams(params);
        info.setTime(FYTimeUtils.getDate());
        mDebugger.log(info);
        FYLog.d("SDK:" + NAME + ">>" + "adreport" + " >>method:" + method
                + ">>message:" + message);
    }

    /**
     * 注册调试器模块
     */
    private void registerDebugerModule() {
        // The method keys are the same action constants passed to sendDebugger and logDebugger.
        // They are registered in the order start, login, start pay, pay success.
        FYDRegistModuleInfo info = new FYDRegistModuleInfo();
        info.setModule("adreport");
        info.setVersion(VERSION);
        info.setModuleName("广告监测模块");

        ArrayList<FYDMethodInfo> methods = new ArrayList<FYDMethodInfo>();
        FYDMethodInfo start = new FYDMethodInfo();
        start.setMethod(ACTION_START);
        start.setMethodName("启动应用");
        methods.add(start);

        FYDMethodInfo login = new FYDMethodInfo();
        login.setMethod(ACTION_ACCOUNT_LOGIN);
        login.setMethodName("账号登录");
        methods.add(login);

        FYDMethodInfo startPay = new FYDMethodInfo();
        startPay.setMethod(START_ACTION_PAY);
        startPay.setMethodName("发起购买");
        methods.add(startPay);

        FYDMethodInfo pay = new FYDMethodInfo();
        pay.setMethod(ACTION_PAY);
        pay.setMethodName("购买成功");
        methods.add(pay);
        info.setMethods(methods);

        mDebugger.registModule(info);
    }

    /**
     * Returns the same VERSION that is sent to the debugger and put on trace records.
     */
    public String version() {
        return VERSION;
    }

    public String name() {
        return NAME;
    }
}
