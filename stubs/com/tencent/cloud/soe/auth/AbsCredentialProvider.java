// Stand-in for Tencent Cloud SOE's AbsCredentialProvider (the SDK ships only as a local AAR):
// signs an evaluation request (HMAC-SHA1 of the request text with the secret key, in Base64).
package com.tencent.cloud.soe.auth;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class AbsCredentialProvider {

    public abstract String getSecretKey();

    public String getOralEvaluationSign(String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(getSecretKey().getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }
}
