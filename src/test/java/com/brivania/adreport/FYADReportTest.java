/*
 * Checks the ad-report module against the stub backend. Start, account login, pay create and pay
 * success must each reach their endpoint with their event id, the fields merged in from earlier
 * calls, and a sign made with the app key. The JSON bridge must map method names onto those calls
 * and queue nothing for bad input. A report the backend refuses must be retried until it is
 * discarded while its queue carries on, and a non-JSON answer must be retried. Requests are
 * counted per path on the stub, and every test uses the same FYADReport singleton.
 */
package com.brivania.adreport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.adreport.b.ReportUrlProvider;
import com.brivania.adreport.bean.FYADAccountLoginInfo;
import com.brivania.adreport.bean.FYADPayInfo;
import com.brivania.adreport.bean.FYADStartInfo;
import com.brivania.adreport.c.PollingReportQueue;
import com.brivania.core.polling.FYCPollingQueueTask;
import com.brivania.core.utils.FYMD5Utils;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.debuger.model.FYDebuggerLogInfo;
import com.brivania.debuger.service.FYDLogService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubBackend;
import testsupport.Await;
import testsupport.FixedAnswer;

@RunWith(RobolectricTestRunner.class)
public class FYADReportTest {
    /**
     * App key used to sign app 10001's reports; assertSigned recomputes each sign with it.
     */
    private static final String KEY = "demo_app_key_123";
    private FYADReport report;

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        // Clearing the stub's record makes the counts passed to await start at zero in every test.
        StubBackend.clearReceived();
        report = FYADReport.getInstance();
    }

    @After
    public void drain() {
        // let the last answers reach the queues before the looper is reset
        long end = System.currentTimeMillis() + 500;
        Await.until(() -> System.currentTimeMillis() > end);
    }

    private static String path(String endpoint) throws Exception {
        // Builds the path the stub records: the path part of the report base URL followed by the
        // endpoint, so it stays right when the base URL has a path of its own.
        return new URL(ReportUrlProvider.getInstance().getUrl()).getPath() + endpoint;
    }

    /**
     * Waits until at least count requests have reached the path, then requires exactly count, so
     * an extra report fails the test. Returns the params of the count-th one; for example, count 2
     * gives index 1.
     */
    private static Map<String, String> await(String endpoint, int count) throws Exception {
        String path = path(endpoint);
        Await.until(() -> StubBackend.received(path).size() >= count);
        List<StubBackend.Request> got = StubBackend.received(path);
        assertEquals(count, got.size());
        return got.get(count - 1).params;
    }

    private static void assertSigned(Map<String, String> params, String key) {
        // The sign is computed over every param but itself, so it is removed from a copy before
        // FYSignUtils.sign is run with the key.
        Map<String, String> unsigned = new HashMap<>(params);
        unsigned.remove("sign");
        assertEquals(FYSignUtils.sign(unsigned, key), params.get("sign"));
    }

    private static FYADStartInfo startInfo(String appId, String appKey) {
        FYADStartInfo info = new FYADStartInfo();
        info.setGameVersion("1.0.1");
        info.setAppId(appId);
        info.setAppKey(appKey);
        info.setChannelId("7");
        return info;
    }

    private static FYADPayInfo payInfo(String orderId, String sandbox) {
        FYADPayInfo info = new FYADPayInfo();
        info.setOrderId(orderId);
        info.setAmount("600");
        info.setGoodsId("gem_60");
        info.setSandbox(sandbox);
        info.setServerId("s1");
        info.setPlayerId("p9");
        return info;
    }

    @Test
    public void startSendsSigned301FirstOnceThenZero() throws Exception {
        // The first start is reported with first=1 and the next one with first=0.
        report.start(startInfo("10001", KEY));
        Map<String, String> first = await("/device/startup", 1);
        assertEquals("301", first.get("event_id"));
        assertEquals("10001", first.get("app_id"));
        assertEquals("1.0.1", first.get("game_version"));
        assertEquals("1", first.get("first"));
        assertEquals("", first.get("oaid"));
        assertSigned(first, KEY);

        report.start(startInfo("10001", KEY));
        Map<String, String> second = await("/device/startup", 2);
        assertEquals("0", second.get("first"));
        assertSigned(second, KEY);
    }

    @Test
    public void loginAndPayReachServerWithMergedParams() throws Exception {
        report.start(startInfo("10001", KEY));
        await("/device/startup", 1);
        FYADAccountLoginInfo login = new FYADAccountLoginInfo();
        login.setOpenId("open1");
        login.setUnionId("union1");
        report.accountLogin(login);
        Map<String, String> loginParams = await("/user/login", 1);
        assertEquals("302", loginParams.get("event_id"));
        assertEquals("open1", loginParams.get("open_id"));
        assertEquals("1", loginParams.get("effect_register"));
        assertSigned(loginParams, KEY);

        // role_id is the MD5 of serverId followed by playerId, here of "s1p9". union_id from the
        // login reaches pay create, and open_id reaches pay success.
        String roleId = FYMD5Utils.md5("s1" + "p9");
        report.startPay(payInfo("o1", "1"));
        Map<String, String> create = await("/pay/create", 1);
        assertEquals("3000", create.get("event_id"));
        assertEquals("o1", create.get("order_id"));
        assertEquals(roleId, create.get("role_id"));
        assertEquals("union1", create.get("union_id"));

        report.paySuccess(payInfo("o1", ""));
        Map<String, String> success = await("/pay/success", 1);
        assertEquals("3001", success.get("event_id"));
        assertEquals("0", success.get("sandbox"));
        assertEquals(roleId, success.get("role_id"));
        assertEquals("open1", success.get("open_id"));
        assertSigned(success, KEY);
    }

    @Test
    public void bridgeCallsReachServer() throws Exception {
        report.bridgeCallFunc("start", "{\"gameVersion\":\"2.0\",\"appId\":\"10001\",\"appKey\":\"" + KEY + "\"}");
        assertEquals("2.0", await("/device/startup", 1).get("game_version"));
        report.bridgeCallFunc("accountLogin", "{\"openId\":\"o2\",\"unionId\":\"u2\"}");
        assertEquals("o2", await("/user/login", 1).get("open_id"));
        String pay = "{\"orderId\":\"b1\",\"amount\":\"1\",\"goodsId\":\"g\",\"serverId\":\"s\",\"playerId\":\"p\"}";
        report.bridgeCallFunc("startPay", pay);
        assertEquals("b1", await("/pay/create", 1).get("order_id"));
        report.bridgeCallFunc("paySuccess", pay);
        Map<String, String> success = await("/pay/success", 1);
        // The bridge JSON carries no sandbox and "0" is reported; role_id is the MD5 of "s"
        // followed by "p".
        assertEquals("0", success.get("sandbox"));
        assertEquals(FYMD5Utils.md5("sp"), success.get("role_id"));
    }

    private static String lastStatus(String method) {
        // Reads the debug log list kept under "adreport-" plus the method name and returns its
        // first entry's status.
        List<?> logs = FYDLogService.getInstance().getArrayListHashMap().get("adreport-" + method);
        return ((FYDebuggerLogInfo) logs.get(0)).getStatus();
    }

    @Test
    public void bridgeMissingFieldUnknownNameOrBadJsonQueuesNothing() throws Exception {
        // start lacks gameVersion and appKey, and paySuccess lacks orderId; the next three calls
        // give truncated JSON, an unknown method and an empty string.
        report.bridgeCallFunc("start", "{\"appId\":\"10001\"}");
        assertEquals("失败", lastStatus("start"));
        report.bridgeCallFunc("paySuccess", "{\"amount\":\"1\",\"goodsId\":\"g\"}");
        assertEquals("失败", lastStatus("paySuccess"));
        report.bridgeCallFunc("startPay", "{\"orderId\":");
        report.bridgeCallFunc("refund", "{\"orderId\":\"x\"}");
        report.bridgeCallFunc("accountLogin", "");

        // a good call after them is the first (and only) thing each queue sends
        report.bridgeCallFunc("start", "{\"gameVersion\":\"3.0\",\"appId\":\"10001\",\"appKey\":\"" + KEY + "\"}");
        report.bridgeCallFunc("paySuccess", "{\"orderId\":\"ok\",\"amount\":\"1\",\"goodsId\":\"g\"}");
        assertEquals("3.0", await("/device/startup", 1).get("game_version"));
        assertEquals("ok", await("/pay/success", 1).get("order_id"));
        // Neither the bad startPay nor the bad accountLogin left anything queued to send.
        assertEquals(0, StubBackend.received(path("/pay/create")).size());
        assertEquals(0, StubBackend.received(path("/user/login")).size());
    }

    private static boolean discarded(String url) {
        // A discard is recognised from the FYLogTrace line that holds that id and the report URL
        // in its extra field.
        return ShadowLog.getLogsForTag("FYLogTrace").stream()
                .anyMatch(item -> item.msg.contains("id:30005") && item.msg.contains("report_discard,extra:" + url + ","));
    }

    @Test
    public void refusedReportIsRetriedThenDiscardedAfter20Tries() throws Exception {
        // the backend knows no app 20002: it refuses the report (status 1)
        report.start(startInfo("20002", "other_key"));
        String path = path("/device/startup");
        await("/device/startup", 1);
        // the refusal schedules the retry 5 s later
        Await.until(() -> !Duration.ZERO.equals(shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()));
        // Four seconds is short of the 5 s delay, and the 200 ms sleep lets any request sent early
        // reach the stub before the count.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Thread.sleep(200);
        assertEquals(1, StubBackend.received(path).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        await("/device/startup", 2);

        Await.until(() -> {
            // Each check moves the looper clock two hours, past whatever delay the next retry has,
            // until the discard line is logged.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
            return discarded(ReportUrlProvider.getInstance().getUrl() + "/device/startup");
        });
        // Twenty-one requests in all: the first send plus 20 more.
        assertEquals(21, StubBackend.received(path).size());

        // the queue goes on: the next start is sent and accepted
        report.start(startInfo("10001", KEY));
        // The discarded report no longer holds up the queue, so the new start becomes request 22.
        assertEquals("10001", await("/device/startup", 22).get("app_id"));
    }

    @Test
    public void reportsAnsweredWithAPageThatIsNotJsonAreRetried() throws Exception {
        FixedAnswer portal = new FixedAnswer("<html>sign in to this network</html>");
        PollingReportQueue queues = new PollingReportQueue();
        // Each queue gets one task aimed at a server that answers every request with the same HTML
        // page.
        queues.startQueue.addTask(new FYCPollingQueueTask("s1", portal.url() + "/device/startup", new HashMap<>()));
        queues.reportQueue.addTask(new FYCPollingQueueTask("r1", portal.url() + "/user/login", new HashMap<>()));
        queues.startQueue.tick();
        queues.reportQueue.tick();
        // each queue sends its task again 5 s after the page
        Await.until(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
            // Four requests means each queue sent its task once and then again after the page.
            return portal.requests.get() >= 4;
        });
        portal.stop();
    }
}
