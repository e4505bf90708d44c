// Stand-in for Tencent Cloud SOE's TAIConfig (the SDK ships only as a local AAR): the account,
// evaluation parameters, voice activity detection switch and audio source of an evaluation.
package com.tencent.cloud.soe.entity;

import com.tencent.cloud.soe.audio.data.TAIPcmDataSource;

import java.util.Map;
import java.util.TreeMap;

public class TAIConfig {
    public final int appID;
    public final String secretID;
    public final String secretKey;
    public final String token;
    public final Map<String, Object> apiParams;
    public final boolean enableVAD;
    public final TAIPcmDataSource dataSource;

    private TAIConfig(Builder builder) {
        appID = builder.appID;
        secretID = builder.secretID;
        secretKey = builder.secretKey;
        token = builder.token;
        apiParams = builder.apiParams;
        enableVAD = builder.enableVAD;
        dataSource = builder.dataSource;
    }

    public static class Builder {
        int appID;
        String secretID = "";
        String secretKey = "";
        String token = "";
        Map<String, Object> apiParams = new TreeMap<>();
        boolean enableVAD;
        TAIPcmDataSource dataSource;

        public Builder appID(int appID) {
            this.appID = appID;
            return this;
        }

        public Builder secretID(String secretID) {
            this.secretID = secretID;
            return this;
        }

        public Builder secretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder token(String token) {
            this.token = token;
            return this;
        }

        public Builder apiParams(Map<String, Object> apiParams) {
            this.apiParams = new TreeMap<>(apiParams);
            return this;
        }

        public Builder enableVAD(boolean enableVAD) {
            this.enableVAD = enableVAD;
            return this;
        }

        public Builder dataSource(TAIPcmDataSource dataSource) {
            this.dataSource = dataSource;
            return this;
        }

        public TAIConfig build() {
            return new TAIConfig(this);
        }
    }
}
