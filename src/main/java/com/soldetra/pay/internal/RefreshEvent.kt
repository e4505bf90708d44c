package com.soldetra.pay.internal

/** A [CheckResult] that carries refreshed prices. */
abstract class RefreshEvent : CheckResult()
