/*
 * Empty abstract base type with no members or behaviour.
 */
package com.soldetra.pay.api;

public abstract class PaymentState {
}
