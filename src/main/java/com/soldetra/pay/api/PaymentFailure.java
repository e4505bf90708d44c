package com.soldetra.pay.api;

public abstract class PaymentFailure {
    public final String message;
    /**
     * May be null when the failure carries no numeric code.
     */
    public final Integer code;

    public PaymentFailure(String message, Integer code) {
        this.message = message;
        this.code = code;
    }

    public Integer getCode() {
        return this.code;
    }

    public String getMessage() {
        return this.message;
    }
}
