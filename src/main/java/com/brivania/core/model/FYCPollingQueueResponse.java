package com.brivania.core.model;

import com.brivania.core.polling.FYCPollingQueueTask;

/**
 * The answer to a polling queue's task: HTTP status (0: no answer), body, the task, and how many
 * times it has been retried before this send.
 */
public class FYCPollingQueueResponse {
    private final int httpStatus;
    private final String result;
    private final FYCPollingQueueTask task;
    private final int retryTimes;

    public FYCPollingQueueResponse(int httpStatus, String result, FYCPollingQueueTask task, int retryTimes) {
        this.httpStatus = httpStatus;
        this.result = result;
        this.task = task;
        this.retryTimes = retryTimes;
    }

    public int getHttpStatus() {
        return httpStatus;
    }

    public String getResult() {
        return result;
    }

    public FYCPollingQueueTask getTask() {
        return task;
    }

    public int getRetryTimes() {
        return retryTimes;
    }
}
