// Stand-in for iFlytek AIKit's AiHandle (the vendor SDK is not served): a started session of an
// ability; code 0 means it started.
package com.iflytek.aikit.core;

public class AiHandle {
    private final int id;
    private final int code;
    final String ability;

    AiHandle(int id, int code, String ability) {
        this.id = id;
        this.code = code;
        this.ability = ability;
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }
}
