/*
 * Empty abstract base type for check results, with no members.
 */
package com.soldetra.pay.internal;

public abstract class CheckResult {
}
