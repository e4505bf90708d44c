/*
 * Package-private constants for account ids, key, token and app ids, visible only within this
 * package.
 */
package com.cyvonex.tencent.speech;

public class PrivateInfo {

    static final String secretId = "YOUR_SECRET_ID";

    static final String secretKey = "YOUR_SECRET_KEY";

    static final int appId = 0;

    static final String token = "";
    static final String soeAppId = "";
    static final String hcmAppId = "";
}
