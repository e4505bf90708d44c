// Stand-in for Tencent Cloud SOE's OralEvaluationStateListener (the SDK ships only as a local AAR):
// the recording's start, its audio and its end.
package com.tencent.cloud.soe.listener;

import com.tencent.cloud.soe.entity.OralEvaluationRequest;

public interface OralEvaluationStateListener {
    void onStartRecord(OralEvaluationRequest request);

    void onStopRecord(OralEvaluationRequest request);

    void onAudioData(short[] audioData, int length);
}
