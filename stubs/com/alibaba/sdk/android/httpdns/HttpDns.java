// Stand-in for Alibaba HTTPDNS's entry point (alicloud-android-httpdns is not served). Keeps the
// account's configuration and hands out one service per account; there is no HTTPDNS server here,
// so nothing is resolved through it.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class HttpDns {
    private static final Map<String, InitConfig> configs = new HashMap<>();
    private static final Map<String, HttpDnsService> services = new HashMap<>();

    private HttpDns() {
    }

    public static synchronized void init(String accountId, InitConfig config) {
        configs.put(accountId, config);
    }

    public static HttpDnsService getService(Context context, String accountId) {
        return getService(context, accountId, null);
    }

    public static synchronized HttpDnsService getService(Context context, String accountId, String secretKey) {
        HttpDnsService service = services.get(accountId);
        if (service == null) {
            service = new HttpDnsService(accountId, secretKey, configs.get(accountId));
            services.put(accountId, service);
        }
        return service;
    }
}
