/*
 * Wraps the profile fetch, profile edit and account cancellation API calls, and turns each
 * response into a Result. A failed response or a thrown error becomes a failure that carries the
 * server message or a fixed fallback text.
 */
package com.soldetra.feature.me.impl.data.repository

import remote.MeRemoteSource
import unnamed.ProfileEditRequest
import user.profile.ProfileResponse

/**
 * MePage 数据仓库
 * 
 * 封装来自 RemoteDataSource 的数据操作，统一异常处理。
 */
class MeRepository(
    private val remoteSource: MeRemoteSource,
) {
    /**
     * 获取个人信息
     * 
     * @return Result 封装 ProfileResponse 或异常
     */
    suspend fun getProfile(): Result<ProfileResponse> = runCatching {
        val response = remoteSource.api.getProfile()
        if (response.isSuccessful) {
            // A successful response with null data throws here, and runCatching turns that into a
            // failure.
            response.data!!
        } else {
            throw Exception(response.msg.takeIf { it.isNotEmpty() } ?: "获取个人信息失败")
        }
    }

    /**
     * 编辑个人信息
     * 
     * @param request 编辑请求参数
     * @return Result 封装 Unit 或异常
     */
    suspend fun editProfile(request: ProfileEditRequest): Result<Unit> = runCatching {
        val response = remoteSource.api.updateProfile(request)
        if (!response.isSuccessful) {
            throw Exception(response.msg.takeIf { it.isNotEmpty() } ?: "更新个人信息失败")
        }
    }

    /**
     * 注销账号
     * 
     * @return Result 封装 Unit 或异常
     */
    suspend fun cancelAccount(): Result<Unit> = runCatching {
        val response = remoteSource.api.cancelAccount()
        if (response.isSuccessful) {
            val data = response.data
            // Cancellation also needs success set to true in the response data. Missing data
            // counts as a failure.
            if (data?.success == true) {
                // 成功
            } else {
                throw Exception("注销账号失败")
            }
        } else {
            // Prefers localMsg, then a non-empty msg, then the fixed fallback text.
            throw Exception(if (response.localMsg.isNotEmpty()) response.localMsg else (response.msg.takeIf { it.isNotEmpty() } ?: "注销账号失败"))
        }
    }
}
