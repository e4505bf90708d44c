package cyvonex.app.uploadhelper.httpserve.httpframe.request;

import java.util.List;

/**
 * The upload-complete request sent after the cloud upload: app id, the access token used and the
 * stored keys; the answer maps each key to its URL.
 */
public class UploadCompleteRequest {
    private String appId;
    private String accessToken;
    private List<String> keys;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public List<String> getKeys() {
        return keys;
    }

    public void setKeys(List<String> keys) {
        this.keys = keys;
    }
}
