package com.brivania.core.polling;

import java.util.Map;

/**
 * A request waiting in a polling queue: its id, url and params (posted as a form).
 */
public class FYCPollingQueueTask {
    private final String taskId;
    private final String url;
    private Map params;

    public FYCPollingQueueTask(String taskId, String url, Map params) {
        this.taskId = taskId;
        this.url = url;
        this.params = params;
    }

    public String getTaskId() {
        return taskId;
    }

    public String getUrl() {
        return url;
    }

    public Map getParams() {
        return params;
    }

    void setParams(Map params) {
        this.params = params;
    }
}
