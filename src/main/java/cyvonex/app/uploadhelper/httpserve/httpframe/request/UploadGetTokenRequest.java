package cyvonex.app.uploadhelper.httpserve.httpframe.request;

import java.util.List;

/**
 * The get-token request: the app id and the keys (file names) to upload.
 */
public class UploadGetTokenRequest {
    private String appId;
    private List<String> keys;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
