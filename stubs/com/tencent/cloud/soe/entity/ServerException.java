// Stand-in for Tencent Cloud SOE's ServerException (the SDK ships only as a local AAR): an error
// the evaluation service answered with.
package com.tencent.cloud.soe.entity;

public class ServerException extends Exception {
    public final int code;

    public ServerException(int code, String message) {
        super(code + " " + message);
        this.code = code;
    }
}
