/*
 * Runs two persistent polling queues, a start queue and a report queue, each named by a flag
 * string and paired with a listener that judges every response. A task advances on HTTP 200 with
 * JSON status 0. Otherwise it is retried with a growing delay, and after 20 retries it is dropped
 * with a report_discard trace. Tasks on the start queue can be re-signed in place through
 * updateTaskSign and then pushed with tickStartQueue, which lets their params change after they
 * were queued. The two listeners share the same logic, each acting only on its own queue.
 */
package com.brivania.adreport.c;

import com.brivania.adreport.FYADReport;
import com.brivania.core.model.FYCPollingQueueResponse;
import com.brivania.core.polling.FYCPollingQueue;
import com.brivania.core.polling.FYCPollingQueueTask;
import com.brivania.core.trace.FYLogTrace;
import com.brivania.core.trace.FYLogTraceInfo;
import com.brivania.core.utils.FYJSONUtils;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYSignUtils;
import com.brivania.core.utils.FYStringUtils;

import java.net.HttpURLConnection;
import java.util.Map;

import org.json.JSONObject;

/**
 * Description : 轮询队列
 */
public final class PollingReportQueue {
    /**
     * Public and non-final, so other classes reach the queues directly; the methods here guard
     * against a null startQueue before using it.
     */
    public FYCPollingQueue startQueue;
    public FYCPollingQueue reportQueue;

    public PollingReportQueue() {
        // The listener fields are initialised before this constructor body runs, even though they
        // appear later in the class, so neither queue gets a null listener. Each queue is ticked
        // once on creation.
        startQueue = new FYCPollingQueue("STARTFYADServicePollingQueueFlag", startReportListener);
        startQueue.tick();

        reportQueue = new FYCPollingQueue("FYADServicePollingQueueFlag", reportListener);
        reportQueue.tick();
    }

    /**
     * The task is found by its task id. The old sign is removed first so the new one is computed
     * without it.
     */
    public final void updateTaskSign(String taskId, Map params, String appKey) {
        // Each guard returns with only a debug log, leaving the task's params and sign unchanged.
        if (startQueue == null) {
            FYLog.d("mStartQueue is null");
            return;
        }
        if (params == null) {
            FYLog.d("params is null");
            return;
        }
        if (FYStringUtils.isEmpty(taskId)) {
            FYLog.d("taskId is null");
            return;
        }

        params.remove("sign");
        String sign = FYSignUtils.sign(params, appKey);
        params.put("sign", sign);
        // updateTask replaces the params of the task with that id; only the start queue is
        // searched, and the report queue is not touched.
        startQueue.updateTask(taskId, params);
    }

    /**
     * A 200 response with JSON status 0 advances past the task. optInt also yields 0 when the key
     * is missing. Any other result, a 200 whose body is not JSON included, retries until
     * retryTimes reaches 20. The task is then dropped, the queue advances, and a report_discard
     * trace is sent with url, params, HTTP status and body.
     */
    private FYCPollingQueue.FYCPollingQueueListener startReportListener = new FYCPollingQueue.FYCPollingQueueListener() {
        @Override
        public final void response(FYCPollingQueueResponse response) {
            int status = response.getHttpStatus();
            String result = response.getResult();

            FYCPollingQueueTask task = response.getTask();
            int retryTimes = response.getRetryTimes();

            if (status == HttpURLConnection.HTTP_OK) {
                JSONObject object = FYJSONUtils.jsonToJSONObject(result);
                // A body that does not parse to JSON gives -1, so it is treated as a failure,
                // never as a success.
                int cStatus = object == null ? -1 : object.optInt("status");
                // A null task can never advance or be discarded: with task null, every path ends
                // in retry.
                if (task != null && cStatus == 0) {
                    startQueue.next(task.getTaskId());

                } else {
                    // The error string is built from the task before next is called, and the
                    // discard only happens once retryTimes reaches 20.
                    if (task != null && retryTimes >= 20) {
                        JSONObject dataObject = new JSONObject(task.getParams());
                        String tempData = FYJSONUtils.jsonObjectToJSON(dataObject);
                        String reportErrorInfo = task.getUrl() + "," + tempData + "," + String.valueOf(status) + "," + result;

                        startQueue.next(task.getTaskId());

                        FYLogTraceInfo info = new FYLogTraceInfo();
                        info.setExtra(reportErrorInfo);
                        info.setId("30005");
                        info.setLevel("2");
                        info.setProject("ad");
                        info.setProjectVersion(FYADReport.VERSION);
                        info.setDesc("report_discard");
                        FYLogTrace.getInstance().report(info);

                        return;
                    }

                    // The delay grows linearly after the fifth retry: retryTimes 0 to 5 give 5, 6
                    // gives 300, 10 gives 1500 and 19 gives 4200.
                    int retryTimeout = 5;
                    if (retryTimes > 5) {
                        retryTimeout = (retryTimes - 5) * 5 * 60;
                    }
                    startQueue.retry(retryTimeout);
                }
            } else {
                // Non-200 statuses skip JSON parsing but follow the same discard-at-20 and retry
                // rules as a failed 200.
                if (task != null && retryTimes >= 20) {
                    JSONObject dataObject = new JSONObject(task.getParams());
                    String tempData = FYJSONUtils.jsonObjectToJSON(dataObject);
                    String reportErrorInfo = task.getUrl() + "," + tempData + "," + String.valueOf(status) + "," + result;

                    startQueue.next(task.getTaskId());

                    FYLogTraceInfo info = new FYLogTraceInfo();
                    info.setExtra(reportErrorInfo);
                    info.setId("30005");
                    info.setLevel("2");
                    info.setProject("ad");
                    info.setProjectVersion(FYADReport.VERSION);
                    info.setDesc("report_discard");
                    FYLogTrace.getInstance().report(info);

                    return;
                }

                int retryTimeout = 5;
                if (retryTimes > 5) {
                    retryTimeout = (retryTimes - 5) * 5 * 60;
                }
                startQueue.retry(retryTimeout);
            }
        }
    };

    /**
     * Same decisions as startReportListener, applied to reportQueue, which receives the tasks
     * queued by EventReporter.reportEvent.
     */
    private FYCPollingQueue.FYCPollingQueueListener reportListener = new FYCPollingQueue.FYCPollingQueueListener() {
        @Override
        public final void response(FYCPollingQueueResponse response) {
            int retryTimes = response.getRetryTimes();
            int status = response.getHttpStatus();
            String result = response.getResult();

            FYCPollingQueueTask task = response.getTask();

            if (status == HttpURLConnection.HTTP_OK) {
                JSONObject object = FYJSONUtils.jsonToJSONObject(result);
                int cStatus = object == null ? -1 : object.optInt("status");
                //成功
                if (task != null && cStatus == 0) {
                    reportQueue.next(task.getTaskId());
                } else {
                    if (task != null && retryTimes >= 20) {
                        JSONObject dataObject = new JSONObject(task.getParams());
                        String tempData = FYJSONUtils.jsonObjectToJSON(dataObject);
                        String reportErrorDataInfo = task.getUrl() + "," + tempData + "," + String.valueOf(status) + "," + result;

                        reportQueue.next(task.getTaskId());

                        // The discard trace uses the same id, level, project and desc as the start
                        // queue's, so the two queues' discards differ only in the extra text.
                        FYLogTraceInfo info = new FYLogTraceInfo();
                        info.setExtra(reportErrorDataInfo);
                        info.setId("30005");
                        info.setLevel("2");
                        info.setProject("ad");
                        info.setProjectVersion(FYADReport.VERSION);
                        info.setDesc("report_discard");
                        FYLogTrace.getInstance().report(info);

                        return;
                    }

                    int retryTimeout = 5;
                    if (retryTimes > 5) {
                        retryTimeout = (retryTimes - 5) * 5 * 60;
                    }
                    reportQueue.retry(retryTimeout);
                }
            } else {
                if (task != null && retryTimes >= 20) {
                    JSONObject dataObject = new JSONObject(task.getParams());
                    String tempData = FYJSONUtils.jsonObjectToJSON(dataObject);
                    String reportErrorDataInfo = task.getUrl() + "," + tempData + "," + String.valueOf(status) + "," + result;
                    reportQueue.next(task.getTaskId());

                    FYLogTraceInfo info = new FYLogTraceInfo();
                    info.setExtra(reportErrorDataInfo);
                    info.setId("30005");
                    info.setLevel("2");
                    info.setProject("ad");
                    info.setProjectVersion(FYADReport.VERSION);
                    info.setDesc("report_discard");
                    FYLogTrace.getInstance().report(info);

                    return;
                }

                // Example: a task at retryTimes 7 that gets a 500 is retried after (7 - 5) * 5 *
                // 60 = 600.
                int retryTimeout = 5;
                if (retryTimes > 5) {
                    retryTimeout = (retryTimes - 5) * 5 * 60;
                }

                reportQueue.retry(retryTimeout);
            }
        }
    };

    /**
     * Lets callers that changed a start-queue task, such as OaidListener after re-signing, make
     * the queue run its next pass.
     */
    public final void tickStartQueue() {
        if (startQueue == null) {
            FYLog.d("mStartQueue is null");
            return;
        }
        startQueue.tick();
    }
}
