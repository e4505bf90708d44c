package com.soldetra.feature.pay.impl.ui

/** 一次性 UI 事件 */
data class PaySuccess(val validUntilDate: String?) : PayHomeEffect
