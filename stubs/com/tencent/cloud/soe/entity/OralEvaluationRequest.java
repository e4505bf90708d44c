// Stand-in for Tencent Cloud SOE's OralEvaluationRequest (the SDK ships only as a local AAR): the
// parameters of one evaluation and the time it was (re)signed, in seconds.
package com.tencent.cloud.soe.entity;

import java.util.Map;
import java.util.TreeMap;

public class OralEvaluationRequest {
    private final Map<String, Object> apiParams = new TreeMap<>();
    private long timestamp;

    public OralEvaluationRequest(Map<String, Object> apiParams) {
        if (apiParams != null) {
            this.apiParams.putAll(apiParams);
        }
        updateTimestamp();
    }

    public Map<String, Object> getApiParams() {
        return apiParams;
    }

    public Object getApiParam(String name) {
        return apiParams.get(name);
    }

    public void updateTimestamp() {
        timestamp = System.currentTimeMillis() / 1000;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
