// Stand-in for iFlytek AIKit's ErrType (the vendor SDK is not served): kinds of state change the
// SDK reports to an AuthListener.
package com.iflytek.aikit.core;

public enum ErrType {
    AUTH,
    HTTP
}
