// Stand-in for iFlytek AIKit's AuthListener (the vendor SDK is not served): told how the SDK's
// initialisation (authorisation) ended; code 0 is success.
package com.iflytek.aikit.core;

public interface AuthListener {
    void onAuthStateChange(ErrType type, int code);
}
