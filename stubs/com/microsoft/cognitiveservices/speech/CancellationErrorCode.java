// Stand-in for the Azure Speech SDK (com.microsoft.cognitiveservices.speech), whose native code can't run here.
package com.microsoft.cognitiveservices.speech;

public enum CancellationErrorCode {
    NoError,
    BadRequest,
    ServiceTimeout,
    RuntimeError,
    ConnectionFailure,
    AuthenticationFailure,
    Forbidden
}
