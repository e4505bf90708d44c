// Stand-in for iFlytek AIKit's AiStatus (the vendor SDK is not served): where a chunk of streamed
// input sits in its stream.
package com.iflytek.aikit.core;

public enum AiStatus {
    BEGIN,
    CONTINUE,
    END
}
