/*
 * Keeps the latest pay profile in memory and keeps the account's member flags in step with it.
 * getProfile fetches on the IO dispatcher, caches any successful response, and rewrites and
 * persists AccountHelper.userInfo only when a VIP flag differs. syncFromUserInfo builds the cached
 * profile from stored account info instead, with no network call.
 */
package com.soldetra.feature.pay.impl.cache

import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import com.soldetra.core.common.auth.AccountPreferenceStorage
import com.soldetra.feature.pay.impl.data.model.PayProfileBasicInfo
import com.soldetra.feature.pay.impl.data.model.PayProfileResponse
import com.soldetra.feature.pay.impl.data.model.PayProfileVipDetail
import com.soldetra.feature.pay.impl.data.repository.PayRepositoryImpl
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 支付资料的内存缓存：拉取成功后，会员状态有变化时同步 AccountHelper.userInfo（isVip/isVipPlus/validUntilDate）
 */
class ProfileCacheManager(
    private val repository: PayRepositoryImpl,
) {
    @Volatile var profile: PayProfileResponse? = null

    /** 拉取支付资料并写入内存缓存，返回当次拉到的结果（失败时返回 null） */
    suspend fun getProfile(): PayProfileResponse? {
        System.currentTimeMillis()
        return withContext(Dispatchers.IO) {
            val result = repository.fetchProfile()
            // A failed fetch gives null, which is returned while profile and userInfo stay
            // unchanged.
            val response = result.getOrNull()
            if (response != null) {
                // 同步到内存缓存
                profile = response
                System.currentTimeMillis()
                // 会员状态变化时同步 AccountHelper.userInfo
                val userInfo = AccountHelper.userInfo
                if (userInfo != null) {
                    // A null flag from the server counts as false.
                    val newIsVip = response.isVip == true
                    val newIsVipPlus = response.isVipPlus == true
                    // Only a change in either flag triggers the update, so a new expiry date with
                    // the same flags is not copied.
                    if (userInfo.isVip != newIsVip || userInfo.isVipPlus != newIsVipPlus) {
                        userInfo.isVip = newIsVip
                        userInfo.isVipPlus = newIsVipPlus
                        // For example, isVipPlus false takes the date from vipInfo, and a missing
                        // detail gives a null date.
                        val expTime = if (newIsVipPlus) {
                            response.vipPlusInfo?.validUntilDate
                        } else {
                            response.vipInfo?.validUntilDate
                        }
                        userInfo.validUntilDate = expTime
                        AccountHelper.userInfo = userInfo
                        AccountPreferenceStorage.persistUserInfo(userInfo)
                    }
                }
            }
            response
        }
    }

    /** 从 AccountHelper.userInfo 构建缓存 */
    fun syncFromUserInfo() {
        // With no stored account info, profile keeps its current value.
        val info = AccountHelper.userInfo ?: return
        val vipDetail = PayProfileVipDetail(
            isVip = true,
            memberType = info.userType,
            validUntilDate = info.validUntilDate,
        )
        // The single detail goes into vipPlusInfo when isVipPlus is set, and into vipInfo
        // otherwise.
        profile = PayProfileResponse(
            isVip = info.isVip,
            isVipPlus = info.isVipPlus,
            vipInfo = if (!info.isVipPlus) vipDetail else null,
            vipPlusInfo = if (info.isVipPlus) vipDetail else null,
            basicInfo = PayProfileBasicInfo(
                userId = info.userId,
                userName = info.userName,
                avatarUrl = info.avatar,
            ),
        )
        System.currentTimeMillis()
    }
}
