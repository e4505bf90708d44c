/*
 * Fetches a lesson's detail and a locked lesson's preview from LearningApi, each wrapped in a cold
 * Flow that emits exactly one Result. Both methods use the same check: an unsuccessful response or
 * null data throws an IllegalStateException inside runCatching, so a collector receives a failure
 * value instead. Only the detail path converts its data through MiscUtils.mapTaskResponse. No
 * request is sent until the flow is collected, and each collection sends a new one.
 */
package com.soldetra.feature.dalvovel.impl.data

import app.dalvovel.dto.LearningApi
import app.dalvovel.dto.LessonDetailRequest
import app.dalvovel.dto.LockedPreviewRequest
import app.dalvovel.dto.LockedPreviewResponse
import app.utils.MiscUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * 课程详情仓储实现，提供课程详情与未解锁课程预览。
 *
 * 公开接口：`getLessonDetail`、`getLockedLessonPreview`。
 * 内部状态：`api`。
 * 线程约束：`flow` 收集线程。
 * 依赖关系：依赖 LearningApi。
 * 新人阅读顺序：先读函数注释，再看 `getLessonDetail` 的转换逻辑。
 */
class DalvoVelLessonDetailRepositoryImpl(
    private val api: LearningApi,
) : DalvoVelLessonDetailRepository {
    /**
     * 获取课程详情并映射成 UI 结构。
     * 公开接口：该函数被外部调用。
     * 内部状态：reads=是，writes=否。
     * 线程/协程：需要在协程上下文调用。
     * 依赖/副作用：有发起网络请求的副作用。
     * 修改指南：保持返回结构不变，改请求参数时要同步 DTO。
     * @param lessonSn 课程唯一标识。 用于请求课程详情。
     * @return Flow<Result<LessonDetail>> 返回业务结果。
     */
    override fun getLessonDetail(lessonSn: String): Flow<Result<LessonDetail>> {
        // No dispatcher switch happens here, so the request runs in the collector's coroutine
        // context.
        return flow {
            val result = runCatching {
                val response = api.lessonDetail(LessonDetailRequest(lessonSn))
                if (!response.isSuccessful) {
                    throw IllegalStateException("API error: code=${response.code}, msg=${response.msg}")
                }
                // Null data counts as a failure even when the response reports success.
                val data = response.data ?: throw IllegalStateException("Response data is null")
                // Any exception thrown by mapTaskResponse also becomes a failure Result, because
                // the mapping runs inside runCatching.
                MiscUtils.mapTaskResponse(data)
            }
            // emit sits outside runCatching, so exceptions thrown by the downstream collector are
            // not caught into the Result.
            emit(result)
        }
    }

    /**
     * 获取未解锁课程的预览信息。
     * 公开接口：该函数被外部调用。
     * 内部状态：reads=是，writes=否。
     * 线程/协程：需要在协程上下文调用。
     * 依赖/副作用：有发起网络请求的副作用。
     * 修改指南：保持返回结构不变，改请求参数时要同步 DTO。
     * @param lessonSn 课程唯一标识。 用于请求预览信息。
     * @return Flow<Result<LockedPreviewResponse>> 返回业务结果。
     */
    override fun getLockedLessonPreview(lessonSn: String): Flow<Result<LockedPreviewResponse>> {
        return flow {
            val result = runCatching {
                val response = api.lockedPreview(LockedPreviewRequest(lessonSn))
                if (!response.isSuccessful) {
                    throw IllegalStateException("API error: code=${response.code}, msg=${response.msg}")
                }
                // The preview data is emitted as received, without mapping.
                response.data ?: throw IllegalStateException("Response data is null")
            }
            emit(result)
        }
    }

}
