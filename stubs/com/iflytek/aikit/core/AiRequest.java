// Stand-in for iFlytek AIKit's AiRequest (the vendor SDK is not served): the parameters, custom
// data and payload of one call.
package com.iflytek.aikit.core;

import java.util.LinkedHashMap;
import java.util.Map;

public class AiRequest {
    final Map<String, Object> params;
    final Map<String, String> customText;
    final AiAudio payload;

    private AiRequest(Builder builder) {
        params = builder.params;
        customText = builder.customText;
        payload = builder.payload;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        final Map<String, Object> params = new LinkedHashMap<>();
        final Map<String, String> customText = new LinkedHashMap<>();
        AiAudio payload;

        public Builder param(String key, String value) {
            params.put(key, value);
            return this;
        }

        public Builder param(String key, boolean value) {
            params.put(key, value);
            return this;
        }

        /** Custom data stored under key, read from the file at path. */
        public Builder customText(String key, String path, int index) {
            customText.put(key, path);
            return this;
        }

        public Builder payload(AiAudio audio) {
            payload = audio;
            return this;
        }

        public AiRequest build() {
            return new AiRequest(this);
        }
    }
}
