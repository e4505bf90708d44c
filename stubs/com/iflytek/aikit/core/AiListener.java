// Stand-in for iFlytek AIKit's AiListener (the vendor SDK is not served): results, events and
// errors of an ability's session.
package com.iflytek.aikit.core;

import java.util.List;

public interface AiListener {
    void onResult(int handleId, List<AiResponse> outputData, Object usrContext);

    void onEvent(int handleId, int eventType, List<AiResponse> outputData, Object usrContext);

    void onError(int handleId, int err, String msg, Object usrContext);
}
