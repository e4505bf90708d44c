package com.soldetra.pay.internal;

/**
 * Shared stateless instance for the failure outcome of a check.
 */
public final class FailureResult extends CheckResult {
    public static final FailureResult INSTANCE = new FailureResult();

    public FailureResult() {
    }
}
