package com.brivania.core.polling;

import android.os.Handler;
import android.os.Looper;

import com.brivania.core.model.FYCPollingQueueResponse;
import com.brivania.core.utils.FYLog;
import com.brivania.core.volley.FYVolley;

import java.util.LinkedList;
import java.util.Map;

/**
 * A queue of report requests sent one at a time, oldest first: tick sends the first task unless one
 * is in flight or waiting for its retry; the listener gets each answer and decides: next(taskId)
 * drops the task and goes on, retry(seconds) sends it again after that time (counting the retries).
 * Everything runs on the main thread.
 */
public class FYCPollingQueue {
    public interface FYCPollingQueueListener {
        void response(FYCPollingQueueResponse response);
    }

    private final String flag;
    private final FYCPollingQueueListener listener;
    private final LinkedList<FYCPollingQueueTask> tasks = new LinkedList<>();
    private final FYVolley volley = new FYVolley();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean inFlight;
    private boolean waiting;
    private int retryTimes;

    public FYCPollingQueue(String flag, FYCPollingQueueListener listener) {
        this.flag = flag;
        this.listener = listener;
        volley.setHttpMethod(FYVolley.POST);
    }

    public void addTask(FYCPollingQueueTask task) {
        if (task != null) tasks.add(task);
    }

    public void tick() {
        if (inFlight || waiting || tasks.isEmpty()) return;
        final FYCPollingQueueTask task = tasks.getFirst();
        inFlight = true;
        final int retried = retryTimes;
        FYLog.d(flag + ">>send:" + task.getUrl() + ">>retry:" + retried);
        volley.request(task.getUrl(), task.getParams(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String data, Map<String, String> headers) {
                inFlight = false;
                if (listener != null) {
                    listener.response(new FYCPollingQueueResponse(volley.getStatusCode(), data, task, retried));
                }
            }
        });
    }

    /**
     * The task with this id is done (or dropped): remove it and send the next one.
     */
    public void next(String taskId) {
        FYCPollingQueueTask task = find(taskId);
        if (task != null) {
            if (task == tasks.peekFirst()) retryTimes = 0;
            tasks.remove(task);
        }
        tick();
    }

    /**
     * Send the first task again after the given seconds.
     */
    public void retry(int seconds) {
        if (waiting) return;
        retryTimes++;
        waiting = true;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                waiting = false;
                tick();
            }
        }, seconds * 1000L);
    }

    /**
     * Replace the params of the task with this id (e.g. re-signed once the OAID is known).
     */
    public void updateTask(String taskId, Map params) {
        FYCPollingQueueTask task = find(taskId);
        if (task != null) task.setParams(params);
    }

    private FYCPollingQueueTask find(String taskId) {
        for (FYCPollingQueueTask task : tasks) {
            if (task.getTaskId().equals(taskId)) return task;
        }
        return null;
    }
}
