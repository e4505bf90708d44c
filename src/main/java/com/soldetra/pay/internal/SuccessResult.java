package com.soldetra.pay.internal;

/**
 * Shared stateless instance for the success outcome of a check.
 */
public final class SuccessResult extends CheckResult {
    public static final SuccessResult INSTANCE = new SuccessResult();

    public SuccessResult() {
    }
}
