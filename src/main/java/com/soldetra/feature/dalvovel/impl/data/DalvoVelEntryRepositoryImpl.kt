package com.soldetra.feature.dalvovel.impl.data

import app.dalvovel.dto.EntryRequest
import app.dalvovel.dto.EntryResponse
import app.dalvovel.dto.LearningApi
import app.dalvovel.dto.LevelListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * 知学入口页仓储实现，封装推荐接口与分级接口。
 *
 * 公开接口：`getEntry`、`getLevelList`。
 * 内部状态：`api` 仅用于请求，不缓存业务数据。
 * 线程约束：协程 IO 调度。
 * 依赖关系：依赖 `LearningApi`。
 * 新人阅读顺序：先看 `getEntry`，再看 `getLevelList`。
 */
class DalvoVelEntryRepositoryImpl(
    private val api: LearningApi,
) {
    /**
     * 拉取知学首页推荐，失败时返回 `Result.failure`。
     * 公开接口：该函数被外部调用。
     * 内部状态：reads=是，writes=否。
     * 线程/协程：需要在协程上下文调用。
     * 依赖/副作用：有发起网络请求的副作用。
     * 修改指南：保持返回结构不变，改请求参数时要同步 DTO。
     * @param request 请求入参，直接作为网络请求体。
     * @return Result<EntryResponse> 返回业务结果。
     */
    suspend fun getEntry(request: EntryRequest): Result<EntryResponse> {
        // Runs the request on the IO dispatcher, so callers may invoke this from the main thread.
        return withContext(Dispatchers.IO) {
            // Any throw in this block, including the two below, becomes Result.failure; no
            // exception reaches the caller.
            runCatching {
                val response = api.recommend(request)
                if (!response.isSuccessful) {
                    // A non-success response fails with its code and msg rather than returning
                    // data.
                    throw IllegalStateException("API error: code=${response.code}, msg=${response.msg}")
                }
                // A success with null data also fails, so a successful Result always holds data.
                response.data ?: throw IllegalStateException("Response data is null")
            }
        }
    }

    /**
     * 拉取分级列表，失败时返回 `Result.failure`。
     * 公开接口：该函数被外部调用。
     * 内部状态：reads=是，writes=否。
     * 线程/协程：需要在协程上下文调用。
     * 依赖/副作用：有发起网络请求的副作用。
     * 修改指南：保持返回结构不变。
     * @return Result<LevelListResponse> 返回业务结果。
     */
    suspend fun getLevelList(): Result<LevelListResponse> {
        return withContext(Dispatchers.IO) {
            runCatching {
                val response = api.levelList()
                if (!response.isSuccessful) {
                    throw IllegalStateException("API error: code=${response.code}, msg=${response.msg}")
                }
                response.data ?: throw IllegalStateException("Response data is null")
            }
        }
    }

}
