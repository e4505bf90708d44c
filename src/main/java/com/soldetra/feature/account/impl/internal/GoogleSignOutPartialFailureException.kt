package com.soldetra.feature.account.impl.internal

// 登出各步骤失败时的错误汇总，第一个错误作为 cause。
internal class GoogleSignOutPartialFailureException(
    message: String,
    val stepErrors: List<Throwable>,
) : Exception(message, stepErrors.firstOrNull())
