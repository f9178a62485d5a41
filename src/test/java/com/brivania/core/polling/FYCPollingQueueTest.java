package com.brivania.core.polling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brivania.core.model.FYCPollingQueueResponse;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubBackend;
import testsupport.Await;

/** One task in flight; retry resends it after the delay with its retry count; updateTask and next go by task id. */
@RunWith(RobolectricTestRunner.class)
public class FYCPollingQueueTest {
    // No route answers this path: the stand-in says 404, a refusal.
    private static final String PATH = "/core-test/queue";
    private final List<FYCPollingQueueResponse> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StubBackend.start();
        StubBackend.clearReceived();
    }

    private static Map<String, String> params(String n) {
        Map<String, String> map = new HashMap<>();
        map.put("n", n);
        return map;
    }

    @Test
    public void retryUpdateAndNextGoByTask() {
        FYCPollingQueue queue = new FYCPollingQueue("test", answers::add);
        String url = "http://127.0.0.1:" + StubBackend.PORT + PATH;
        queue.addTask(new FYCPollingQueueTask("t1", url, params("1")));
        queue.addTask(new FYCPollingQueueTask("t2", url, params("2")));
        queue.tick();
        queue.tick(); // t1 is in flight: nothing more is sent
        Await.until(() -> answers.size() == 1);
        assertEquals(404, answers.get(0).getHttpStatus());
        assertEquals("t1", answers.get(0).getTask().getTaskId());
        assertEquals(0, answers.get(0).getRetryTimes());

        queue.updateTask("t1", params("1b"));
        queue.retry(5);
        queue.tick(); // waiting for the retry: nothing is sent
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(1, StubBackend.received(PATH).size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Await.until(() -> answers.size() == 2);
        assertEquals(1, answers.get(1).getRetryTimes());
        assertEquals("1b", StubBackend.received(PATH).get(1).params.get("n"));

        queue.next("t1");
        Await.until(() -> answers.size() == 3);
        assertEquals("t2", answers.get(2).getTask().getTaskId());
        assertEquals(0, answers.get(2).getRetryTimes()); // the count starts again for the next task
        assertEquals(3, StubBackend.received(PATH).size());
    }
}
