package com.soldetra.pay.internal

/** Whether a [BudgetWindow] may still be spent. */
enum class BudgetWindowState {
    ACTIVE,
    EXHAUSTED
}
