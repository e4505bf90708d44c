// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

/**
 * This stub has no getReason, which the SDK's class offers, and keeps only the error code and
 * details.
 */
public final class SpeechSynthesisCancellationDetails {
    private final CancellationErrorCode errorCode;
    private final String errorDetails;

    private SpeechSynthesisCancellationDetails(CancellationErrorCode errorCode, String errorDetails) {
        this.errorCode = errorCode;
        this.errorDetails = errorDetails;
    }

    public static SpeechSynthesisCancellationDetails fromResult(SpeechSynthesisResult result) {
        return new SpeechSynthesisCancellationDetails(result.getErrorCode(), result.getErrorDetails());
    }

    public CancellationErrorCode getErrorCode() {
        return errorCode;
    }

    public String getErrorDetails() {
        return errorDetails;
    }

    @Override
    public String toString() {
        return "CancellationErrorCode:" + errorCode + " ErrorDetails:" + errorDetails;
    }
}
