package com.soldetra.pay.internal

/** Published when the revalidation timer of the scope [scopeId] fires. */
data class TimerTriggeredEvent(val scopeId: String) : CheckResult()

/** Published when the app returns to the foreground. */
object AppForegroundEvent : CheckResult()

/** Why a paywall asks for its prices to be validated again. */
enum class ValidationTrigger {
    ON_RESUME,
    ON_RECOVERY
}

/** The kinds of price recall a device may be whitelisted for. */
enum class RecallTriggerType {
    GREY_RECOVERY
}
