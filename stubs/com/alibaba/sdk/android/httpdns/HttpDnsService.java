// Stand-in for Alibaba HTTPDNS's service handle (alicloud-android-httpdns is not served): the
// account it was made for, as given.
package com.alibaba.sdk.android.httpdns;

public final class HttpDnsService {
    private final String accountId;
    private final String secretKey;
    private final InitConfig config;

    HttpDnsService(String accountId, String secretKey, InitConfig config) {
        this.accountId = accountId;
        this.secretKey = secretKey;
        this.config = config;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public InitConfig getConfig() {
        return config;
    }
}
