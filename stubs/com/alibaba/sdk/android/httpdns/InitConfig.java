// Stand-in for Alibaba HTTPDNS's InitConfig (alicloud-android-httpdns is not served): the options
// the app sets, kept as given.
package com.alibaba.sdk.android.httpdns;

/**
 * Builder collects the options, each flag false and the region DEFAULT until set, and build copies
 * them into a config whose getters return them unchanged.
 */
public final class InitConfig {
    private final boolean enableHttps;
    private final boolean enableCacheIp;
    private final boolean enableExpiredIp;
    private final boolean enableDegradationLocalDns;
    private final Region region;

    private InitConfig(Builder builder) {
        this.enableHttps = builder.enableHttps;
        this.enableCacheIp = builder.enableCacheIp;
        this.enableExpiredIp = builder.enableExpiredIp;
        this.enableDegradationLocalDns = builder.enableDegradationLocalDns;
        this.region = builder.region;
    }

    public boolean isEnableHttps() {
        return enableHttps;
    }

    public boolean isEnableCacheIp() {
        return enableCacheIp;
    }

    public boolean isEnableExpiredIp() {
        return enableExpiredIp;
    }

    public boolean isEnableDegradationLocalDns() {
        return enableDegradationLocalDns;
    }

    public Region getRegion() {
        return region;
    }

    public static final class Builder {
        private boolean enableHttps;
        private boolean enableCacheIp;
        private boolean enableExpiredIp;
        private boolean enableDegradationLocalDns;
        private Region region = Region.DEFAULT;

        public Builder setEnableHttps(boolean enable) {
            this.enableHttps = enable;
            return this;
        }

        public Builder setEnableCacheIp(boolean enable) {
            this.enableCacheIp = enable;
            return this;
        }

        public Builder setEnableExpiredIp(boolean enable) {
            this.enableExpiredIp = enable;
            return this;
        }

        public Builder setEnableDegradationLocalDns(boolean enable) {
            this.enableDegradationLocalDns = enable;
            return this;
        }

        public Builder setRegion(Region region) {
            this.region = region;
            return this;
        }

        public InitConfig build() {
            return new InitConfig(this);
        }
    }
}
