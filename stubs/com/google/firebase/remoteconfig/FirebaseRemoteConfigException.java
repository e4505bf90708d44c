// Stand-in for Firebase Remote Config's FirebaseRemoteConfigException (firebase-config is not
// served), with the codes the app names.
package com.google.firebase.remoteconfig;

import com.google.firebase.FirebaseException;

public class FirebaseRemoteConfigException extends FirebaseException {
    /**
     * Only two codes here; the library's Code enum has more, each with a getValue() number.
     */
    public enum Code {
        UNKNOWN,
        CONFIG_UPDATE_STREAM_ERROR,
    }

    private final Code code;

    public FirebaseRemoteConfigException(String message) {
        this(message, Code.UNKNOWN);
    }

    public FirebaseRemoteConfigException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public FirebaseRemoteConfigException(String message, Throwable cause) {
        this(message, cause, Code.UNKNOWN);
    }

    public FirebaseRemoteConfigException(String message, Throwable cause, Code code) {
        super(message, cause);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
