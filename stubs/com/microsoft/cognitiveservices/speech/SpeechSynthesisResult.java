// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

import java.util.UUID;

/** The outcome of one synthesis: its id, the PCM audio and the result properties. */
public final class SpeechSynthesisResult implements AutoCloseable {
    private final String resultId = UUID.randomUUID().toString().replace("-", "");
    private final byte[] audioData;
    private final PropertyCollection properties = new PropertyCollection();
    private final CancellationErrorCode errorCode;
    private final String errorDetails;

    SpeechSynthesisResult(byte[] audioData, CancellationErrorCode errorCode, String errorDetails) {
        this.audioData = audioData;
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    public String getResultId() {
        return resultId;
    }

    public byte[] getAudioData() {
        return audioData;
    }

    public long getAudioLength() {
        return audioData.length;
    }

    public PropertyCollection getProperties() {
        return properties;
    }

    CancellationErrorCode getErrorCode() {
        return errorCode;
    }

    String getErrorDetails() {
        return errorDetails;
    }

    @Override
    public void close() {
    }
}
