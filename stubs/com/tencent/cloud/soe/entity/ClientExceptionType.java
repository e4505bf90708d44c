// Stand-in for Tencent Cloud SOE's ClientExceptionType (the SDK ships only as a local AAR): local
// failures of an evaluation.
package com.tencent.cloud.soe.entity;

public enum ClientExceptionType {
    AUDIO_RECORD_INIT_FAILED(-100, "audio record init failed"),
    AUDIO_RECORD_START_FAILED(-101, "audio record start failed"),
    AUDIO_RECORD_MULTIPLE_START(-102, "audio record started twice"),
    AUDIO_READ_FAILED(-103, "audio read failed"),
    EVALUATION_RUNNING(-104, "an evaluation is already running"),
    EVALUATION_CANCELLED(-105, "evaluation is cancelled");

    public final int code;
    public final String message;

    ClientExceptionType(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
