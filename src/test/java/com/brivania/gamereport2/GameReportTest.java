/*
 * Checks the online heartbeat sent to the backend's /gm path. Each tick sends event 104 with a
 * rising seq, a pause flag that follows ReportConfig.enabled, device fields and a sign over the
 * other parameters. One test drives FYGameReport through the main looper. The other calls a
 * GameReporter's tick listener directly while the active network is removed.
 */
package com.brivania.gamereport2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.brivania.core.utils.FYSignUtils;
import com.brivania.gamereport2.config.ReportConfig;
import com.brivania.gamereport2.report.GameReporter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubBackend;
import testsupport.Await;

@RunWith(RobolectricTestRunner.class)
public class GameReportTest {
    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        StubBackend.clearReceived();
        // ReportConfig is a singleton, so setUp and tearDown both reset enabled to false. With
        // false, the first event carries pause 0.
        ReportConfig.getInstance().enabled = false;
    }

    @After
    public void tearDown() {
        ReportConfig.getInstance().enabled = false;
        // let the last answer reach the queue before the looper is reset
        long end = System.currentTimeMillis() + 500;
        Await.until(() -> System.currentTimeMillis() > end);
    }

    /**
     * Waits until at least count requests reach /gm, then requires exactly count, so any extra
     * send fails. It returns the latest request's parameters.
     */
    private static Map<String, String> awaitOnline(int count) {
        Await.until(() -> StubBackend.received("/gm").size() >= count);
        List<StubBackend.Request> got = StubBackend.received("/gm");
        assertEquals(count, got.size());
        return got.get(count - 1).params;
    }

    @Test
    public void eachTickSendsOnlineEventWithRisingSeq() {
        FYGameReport.start();
        // One interval of virtual time gives exactly one tick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYGameReport.ONLINE_INTERVAL_SECOND));
        Map<String, String> first = awaitOnline(1);
        assertEquals("104", first.get("event_id"));
        assertEquals("1", first.get("seq"));
        assertEquals("0", first.get("pause"));
        assertEquals("10001", first.get("app_id"));
        assertFalse(first.get("device_id").isEmpty());
        assertFalse(first.get("device_type").isEmpty());
        Map<String, String> unsigned = new HashMap<>(first);
        unsigned.remove("sign");
        // The sign is recomputed over every parameter except sign itself, using the app key, and
        // must match the one sent.
        assertEquals(FYSignUtils.sign(unsigned, "demo_app_key_123"), first.get("sign"));

        ReportConfig.getInstance().enabled = true;
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(FYGameReport.ONLINE_INTERVAL_SECOND));
        Map<String, String> second = awaitOnline(2);
        assertEquals("2", second.get("seq"));
        // Turning enabled on before the second tick flips pause to 1 while seq moves to 2.
        assertEquals("1", second.get("pause"));
    }

    @Test
    public void withoutNetworkTickSendsNothingButSeqRises() throws Exception {
        GameReporter reporter = new GameReporter();
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is saved here so it can be put back later. With none active, ticks
        // send nothing.
        NetworkInfo network = manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(null);
        reporter.tickListener.onTick();
        reporter.tickListener.onTick();
        // The sleep and idle give any send started by the two ticks time to arrive before the test
        // checks that none did.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, StubBackend.received("/gm").size());

        shadowOf(manager).setActiveNetworkInfo(network);
        reporter.tickListener.onTick();
        // The two offline ticks still advanced seq, so the first request actually sent carries 3.
        assertEquals("3", awaitOnline(1).get("seq"));
    }
}
