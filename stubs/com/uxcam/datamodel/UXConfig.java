// Stand-in for UXCam's UXConfig (com.uxcam:uxcam is not served): the start configuration the app
// builds, kept as given.
package com.uxcam.datamodel;

public class UXConfig {
    private final String appKey;
    private final boolean automaticScreenNameTagging;
    private final boolean crashHandling;
    private final boolean integrationLogging;

    private UXConfig(Builder builder) {
        this.appKey = builder.appKey;
        this.automaticScreenNameTagging = builder.automaticScreenNameTagging;
        this.crashHandling = builder.crashHandling;
        this.integrationLogging = builder.integrationLogging;
    }

    public String getAppKey() {
        return appKey;
    }

    public boolean isAutomaticScreenNameTagging() {
        return automaticScreenNameTagging;
    }

    public boolean isCrashHandling() {
        return crashHandling;
    }

    public boolean isIntegrationLogging() {
        return integrationLogging;
    }

    public static class Builder {
        private final String appKey;
        private boolean automaticScreenNameTagging = true;
        private boolean crashHandling = true;
        private boolean integrationLogging;

        public Builder(String appKey) {
            this.appKey = appKey;
        }

        public Builder enableAutomaticScreenNameTagging(boolean enable) {
            this.automaticScreenNameTagging = enable;
            return this;
        }

        public Builder enableCrashHandling(boolean enable) {
            this.crashHandling = enable;
            return this;
        }

        /** @deprecated kept as the app calls it. */
        @Deprecated
        public Builder enableIntegrationLogging(boolean enable) {
            this.integrationLogging = enable;
            return this;
        }

        public UXConfig build() {
            return new UXConfig(this);
        }
    }
}
