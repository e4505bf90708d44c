package com.soldetra.feature.account.impl.internal

// 用户主动触发降级时使用的异常。
internal class UserTriggeredFallbackException : Exception("User triggered fallback")
