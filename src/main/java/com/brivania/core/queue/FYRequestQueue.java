package com.brivania.core.queue;

import com.brivania.core.utils.FYLog;
import com.brivania.core.volley.FYVolley;

import java.util.LinkedList;
import java.util.Map;

/**
 * A queue of requests sent once each, one at a time, oldest first: tick sends the first task unless
 * one is in flight; each answer goes to the listener (status: 2xx, statuCode: the HTTP status,
 * extMap: the answer's headers) and the next task is sent.
 */
public class FYRequestQueue {
    public interface FYRequestQueueListener {
        void response(boolean status, String statuCode, Map extMap, FYRequestQueueTask task);
    }

    private final String flag;
    private final FYRequestQueueListener listener;
    private final LinkedList<FYRequestQueueTask> tasks = new LinkedList<>();
    private final FYVolley volley = new FYVolley();
    private boolean inFlight;

    public FYRequestQueue(String flag, FYRequestQueueListener listener) {
        this.flag = flag;
        this.listener = listener;
        volley.setHttpMethod(FYVolley.POST);
    }

    public void addTask(FYRequestQueueTask task) {
        if (task != null) tasks.add(task);
    }

    public void tick() {
        if (inFlight || tasks.isEmpty()) return;
        final FYRequestQueueTask task = tasks.removeFirst();
        inFlight = true;
        FYLog.d(flag + ">>send:" + task.getUrl());
        volley.request(task.getUrl(), task.getParams(), new FYVolley.FYVolleyResponse() {
            @Override
            public void onResponse(boolean success, String data, Map<String, String> headers) {
                inFlight = false;
                if (listener != null) {
                    listener.response(success, String.valueOf(volley.getStatusCode()), headers, task);
                }
                tick();
            }
        });
    }
}
