package com.brivania.adreport.a;

import com.brivania.core.api.FYOAIDControllerInterface;
import com.brivania.core.utils.FYLog;
import com.brivania.core.utils.FYStringUtils;

import java.util.Map;

/**
 * Description : 回调
 */
public final class EventReporter$1 implements FYOAIDControllerInterface {
    final EventReporter reporter;
    final Map params;
    final String url;

    /**
     * params is changed in place and re-signed. url is the key used to find the task in the start
     * queue.
     */
    public EventReporter$1(EventReporter eventReporter, Map map, String s) {
        reporter = eventReporter;
        params = map;
        url = s;
    }

    /**
     * Both outcomes re-sign and tick the start queue, so the task goes ahead with or without an
     * OAID. Only success adds the oaid key.
     */
    @Override
    public final void onOAIDGetComplete(String oaid) {
        FYLog.d("oaid:" + oaid);
        params.put("oaid", FYStringUtils.clearNull(oaid));
        reporter.pollingQueue.updateTaskSign(url, params, reporter.appKey);
        reporter.pollingQueue.tickStartQueue();
    }

    @Override
    public final void onOAIDGetError(String msg) {
        FYLog.d("msg:" + msg);
        reporter.pollingQueue.updateTaskSign(url, params, reporter.appKey);
        reporter.pollingQueue.tickStartQueue();
    }
}
