/*
 * Builds a request queue labelled "FYGameReport2" when a ReportRequester is constructed, and ticks
 * it once right away.
 */
package com.brivania.gamereport2.queue;

import com.brivania.core.queue.FYRequestQueue;
import com.brivania.core.queue.FYRequestQueueTask;

import java.util.Map;

public final class ReportRequester {

    public FYRequestQueue requestQueue;

    public ReportRequester() {
        requestQueue = new FYRequestQueue("FYGameReport2", queueListener);
        requestQueue.tick();
    }

    /**
     * Instance field initializers run before the constructor body, so this listener is already
     * assigned when the constructor hands it to the queue.
     */
    private FYRequestQueue.FYRequestQueueListener queueListener = new FYRequestQueue.FYRequestQueueListener() {

        @Override
        public final void response(boolean status, String statuCode, Map extMap, FYRequestQueueTask task) {

        }
    };
}
