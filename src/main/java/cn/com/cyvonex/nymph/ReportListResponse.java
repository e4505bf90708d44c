package cn.com.cyvonex.nymph;

import java.util.Map;

/**
 * The business log service's answer to a log file upload.
 */
public class ReportListResponse extends NymphResponse {
    public Map<String, Object> data;
}
