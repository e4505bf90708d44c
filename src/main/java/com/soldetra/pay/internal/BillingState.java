/*
 * Empty abstract base type for billing states, with no members.
 */
package com.soldetra.pay.internal;

public abstract class BillingState {
}
