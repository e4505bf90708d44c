// Stand-in for Tencent Cloud SOE's ClientException (the SDK ships only as a local AAR): a local
// failure of an evaluation.
package com.tencent.cloud.soe.entity;

public class ClientException extends Exception {
    public final ClientExceptionType type;

    public ClientException(ClientExceptionType type) {
        super(type.code + " " + type.message);
        this.type = type;
    }
}
