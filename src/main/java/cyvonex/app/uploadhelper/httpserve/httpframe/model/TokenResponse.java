package cyvonex.app.uploadhelper.httpserve.httpframe.model;

import java.util.Map;

/**
 * The get-token answer: the access token for the upload SDK and, for each requested key, the key
 * the file is stored under.
 */
public class TokenResponse {
    private String accessToken;
    private Map<String, String> keys;

    public String getAccessToken() {
        return accessToken;
    }

    public Map<String, String> getKeys() {
        return keys;
    }
}
