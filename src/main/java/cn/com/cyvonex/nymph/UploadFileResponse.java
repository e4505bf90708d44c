package cn.com.cyvonex.nymph;

import java.util.Map;

/**
 * The APM service's answer to a log file upload.
 */
public class UploadFileResponse extends NymphResponse {
    public Map<String, Object> data;
}
