/*
 * Declares SuccessResult, a single shared CheckResult instance that carries no state of its own.
 */
package com.soldetra.pay.internal

object SuccessResult : CheckResult()
