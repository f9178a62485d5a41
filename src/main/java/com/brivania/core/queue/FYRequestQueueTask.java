package com.brivania.core.queue;

import com.brivania.core.polling.FYCPollingQueueTask;

import java.util.Map;

/**
 * A request waiting in a request queue: its id, url and params (posted as a form), as a polling
 * queue's task.
 */
public class FYRequestQueueTask extends FYCPollingQueueTask {
    public FYRequestQueueTask(String taskId, String url, Map params) {
        super(taskId, url, params);
    }
}
