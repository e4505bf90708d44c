// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

/** Names of the result properties the app reads. */
public enum PropertyId {
    SpeechServiceResponse_SynthesisFirstByteLatencyMs,
    SpeechServiceResponse_SynthesisFinishLatencyMs,
    Speech_LogFilename
}
