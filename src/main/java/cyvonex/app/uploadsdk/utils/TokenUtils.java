package cyvonex.app.uploadsdk.utils;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

import cyvonex.app.uploadsdk.model.AccessTokenModel;
import cyvonex.app.uploadsdk.model.OssTokenModel;

/**
 * Decodes the tokens the upload-token API hands out. An access token is a Base64 JSON object
 * {cloud, token, bucket, endpoint}; the token of an OSS access token is itself a Base64 JSON
 * object {accessKeyId, accessKeySecret, securityToken}. Anything else decodes to null.
 */
public final class TokenUtils {

    private TokenUtils() {
    }

    private static JSONObject decode(String token) {
        if (token == null || token.isEmpty()) {
            return null;
        }
        try {
            // Both the standard and the URL-safe alphabet are accepted.
            byte[] json = Base64.decode(token.replace('-', '+').replace('_', '/'), Base64.DEFAULT);
            return new JSONObject(new String(json, StandardCharsets.UTF_8));
        } catch (IllegalArgumentException | JSONException e) {
            return null;
        }
    }

    public static AccessTokenModel parseAccessToken(String accessToken) {
        JSONObject json = decode(accessToken);
        if (json == null || json.optString("cloud").isEmpty()) {
            return null;
        }
        AccessTokenModel model = new AccessTokenModel();
        model.setCloud(json.optString("cloud"));
        model.setToken(json.optString("token", null));
        model.setBucket(json.optString("bucket", null));
        model.setEndpoint(json.optString("endpoint", ""));
        return model;
    }

    public static OssTokenModel parseOssTokenByToken(String token) {
        JSONObject json = decode(token);
        if (json == null || json.optString("accessKeyId").isEmpty()) {
            return null;
        }
        OssTokenModel model = new OssTokenModel();
        model.setAccessKeyId(json.optString("accessKeyId"));
        model.setAccessKeySecret(json.optString("accessKeySecret"));
        model.setSecurityToken(json.optString("securityToken", null));
        return model;
    }
}
