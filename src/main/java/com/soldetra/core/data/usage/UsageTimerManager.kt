/*
 * Tracks a user's timed usage against a server-side quota and publishes the result as a StateFlow
 * of UsageTimerState. A coroutine scope must be attached first, because every coroutine here is
 * launched in it, and detach ends any session. start opens a session with a fresh id and launches
 * the timing work. pause, resume and stop send reports carrying that id and the accumulated
 * sessionSeconds. Report responses pass through sendReport, one at a time under a mutex, into
 * handleReportResponse, which reconciles the remaining time and halts the ticker and heartbeat
 * once the quota is used up.
 */
package com.soldetra.core.data.usage

import com.soldetra.core.common.AccountHelper
import com.soldetra.core.common.AppHelper
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import timber.log.Timber

class UsageTimerManager(
    internal val repository: UsageRepository,
    internal val config: UsageTimerConfig
) {
    /**
     * Written by applySummary, handleReportResponse, reset and expire, and exposed read-only
     * through state.
     */
    internal val _state = MutableStateFlow(UsageTimerState())
    val state = _state.asStateFlow()

    /**
     * timerJob holds the start, resume or summary-callback work, reportJob the heartbeat loop and
     * tickerJob the local countdown; reset and pause cancel all three.
     */
    internal var timerJob: Job? = null
    internal var reportJob: Job? = null
    internal var tickerJob: Job? = null
    internal var attachedScope: CoroutineScope? = null
    /**
     * A blank sessionId means no session is active: start sets it, reset clears it, and stop,
     * pause, resume and sendReport check it.
     */
    internal var sessionId: String = ""
    internal var bizCode: String = ""
    internal var resourceId: String = ""
    /**
     * Sent as totalSeconds in every report; only start zeroes it, so reset leaves the last value
     * in place.
     */
    internal var sessionSeconds: Int = 0
    internal var paused: Boolean = false
    /**
     * Serializes sendReport so that each response is applied before the next report goes out.
     */
    internal val reportMutex = Mutex()

    // ── 外层持有的 scope ───────────────────────────────

    fun attach(scope: CoroutineScope) {
        attachedScope = scope
    }

    fun detach() {
        // reset runs before the scope is cleared, so running jobs are cancelled while they are
        // still reachable.
        reset()
        attachedScope = null
    }

    // ── 开始计时 ──────────────────────────────────────

    /**
     * 开始计时。
     *
     * @param bizCode      VIP 档位编码
     * @param resourceId   资源 ID
     */
    fun start(bizCode: String, resourceId: String) {
        // VIP 用户不启动计时器
        if (AccountHelper.userInfo?.isVip == true) {
            return
        }
        // Calling again with the same tier and resource while a session is active keeps that
        // session rather than starting a new one.
        if (this.bizCode == bizCode && this.resourceId == resourceId && sessionId.isNotBlank()) {
            return
        }

        val scope = attachedScope ?: run {
            Timber.w("UsageTimerManager: start() called without attach()")
            return
        }

        // Cancels the previous session's jobs before the new identifiers are assigned.
        reset()

        this.bizCode = bizCode
        this.resourceId = resourceId
        sessionId = UUID.randomUUID().toString()
        sessionSeconds = 0
        paused = false

        // Summary comes first so the ticker starts from the server's remaining time.
        timerJob = scope.launch { startCoroutine(this@UsageTimerManager, bizCode) }
    }

    // ── 停止计时 ──────────────────────────────────────

    /**
     * 停止计时。
     */
    fun stop() {
        if (sessionId.isBlank()) return

        // Built before reset because reset blanks sessionId.
        val stopRequest = UsageReportRequest(
            bizCode = bizCode,
            sessionId = sessionId,
            resourceId = resourceId,
            totalSeconds = sessionSeconds,
            eventType = UsageEventType.STOP
        )

        reset()

        // If no scope is attached, no STOP report is sent; a failure here is only logged and does
        // not reach config.onReportFailure.
        attachedScope?.launch {
            runCatching {
                repository.report(stopRequest).first().getOrThrow()
            }.onFailure { error ->
                Timber.w(error, "UsageTimerManager: stop() report failed")
            }
        }
    }

    // ── 独立查询接口（不启动计时器） ─────────────────

    /**
     * 只查询余量（用状态 Flow），不启动计时器。
     * VIP 用户跳过请求。
     */
    fun fetchSummary(bizCode: String) {
        if (AccountHelper.userInfo?.isVip == true) return

        val scope = attachedScope ?: run {
            Timber.w("UsageTimerManager: fetchSummary() called without attach()")
            return
        }

        val isDifferent = this.bizCode != bizCode
        // Switching tiers is refused while a session runs, so the active session's bizCode is
        // never overwritten.
        if (isDifferent && sessionId.isNotBlank()) {
            Timber.w("UsageTimerManager: fetchSummary() skipped while a session for another tier is active")
            return
        }
        this.bizCode = bizCode

        // 档位变了，清空旧数据
        if (isDifferent) {
            // The old figures are kept when the tier is unchanged and are replaced only when the
            // new summary arrives.
            _state.value = UsageTimerState(bizCode = bizCode)
        }

        scope.launch {
            val summary = querySummary(bizCode)
            // A null result means the query failed, and the state is left as it was.
            summary?.let { applySummary(it, bizCode) }
        }
    }

    /**
     * 只查询余量（用回调），不启动计时器。
     *
     * @param onSuccess 查询成功回调
     * @param onError   查询失败回调
     */
    fun fetchSummaryWithCallback(
        bizCode: String,
        onSuccess: (UsageSummaryResponse) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        val scope = attachedScope ?: run {
            onError(IllegalStateException("UsageTimerManager: fetchSummaryWithCallback() called without attach()"))
            return
        }

        this.bizCode = bizCode
        // Replacing timerJob cancels whatever it held, including work started by start or resume.
        timerJob?.cancel()

        timerJob = scope.launch { fetchSummaryWithCallbackCoroutine(this@UsageTimerManager, bizCode, onSuccess, onError) }
    }

    // ── 暂停/恢复界面计时 ─────────────────────────────

    fun pause() {

        // Repeated calls do nothing, so only one PAUSE report is sent per pause.
        if (paused) return
        paused = true
        timerJob?.cancel()
        timerJob = null
        reportJob?.cancel()
        reportJob = null
        tickerJob?.cancel()
        tickerJob = null

        _state.update { it.copy(isRunning = false) }

        // 立即上报 pause
        if (sessionId.isBlank()) {
            // paused stays true even without a session, so a later resume only clears the flag.
            return
        }

        val scope = attachedScope
        if (scope == null) {
            return
        }
        scope.launch {
            sendReport(UsageEventType.PAUSE)
        }
    }

    fun resume() {
        if (!paused) return
        paused = false
        // A session whose quota is exhausted is not restarted; the flag is still cleared.
        if (sessionId.isBlank() || _state.value.canContinue != true) {
            return
        }

        // 重新启动计时循环

        timerJob?.cancel()
        // Inside this job the ticker starts, then the heartbeat report completes, then the
        // heartbeat loop is launched.
        timerJob = attachedScope?.launch {
            // 重新启动本地 ticker
            startTicker(_state.value.remainSeconds)
            sendReport(UsageEventType.HEARTBEAT)
            // This job is launched in the attached scope, not as a child of timerJob, so
            // cancelling timerJob does not stop it.
            reportJob = attachedScope?.launch { heartbeatCoroutine(this@UsageTimerManager) }
        }
    }

    // ── 重置 ──────────────────────────────────────────

    fun expire() {
        reset()
        // Replaces the whole state with the defaults, discarding the fetched quota figures.
        _state.value = UsageTimerState(canContinue = true)
    }

    private fun reset() {
        timerJob?.cancel()
        timerJob = null
        reportJob?.cancel()
        reportJob = null
        tickerJob?.cancel()
        tickerJob = null
        sessionId = ""
        paused = false
        // bizCode, resourceId and sessionSeconds survive, and the published state only loses its
        // running flag.
        _state.update { state -> state.copy(isRunning = false) }
    }

    // ── 内部上报 ─────────────────────────────────

    internal suspend fun querySummary(bizCode: String): UsageSummaryResponse? {
        return try {
            repository.querySummary(bizCode).first().getOrThrow()
        } catch (e: CancellationException) {
            // Cancellation is rethrown so the caller's job stops rather than treating it as a
            // failed query.
            throw e
        } catch (e: Exception) {
            Timber.e(e, "UsageTimerManager: querySummary failed")
            config.onReportFailure(e)
            null
        }
    }

    internal fun applySummary(response: UsageSummaryResponse, bizCode: String) {
        _state.update {
            // Builds a fresh state instead of copying the old one; an empty bizCode in the
            // response falls back to the requested one.
            UsageTimerState(
                bizCode = response.bizCode.ifEmpty { bizCode },
                memberType = response.memberType,
                limitSeconds = response.limitSeconds,
                usedSeconds = response.usedSeconds,
                remainSeconds = response.remainSeconds,
                canContinue = response.canContinue,
                sessionTotalSeconds = 0,
                isRunning = false
            )
        }
    }

    internal suspend fun sendReport(type: UsageEventType) {
        // Checked before locking, so reports queued after a reset are dropped.
        if (sessionId.isBlank()) return
        reportMutex.withLock {
            try {
                val request = UsageReportRequest(
                    bizCode = bizCode,
                    sessionId = sessionId,
                    resourceId = resourceId,
                    totalSeconds = sessionSeconds,
                    eventType = type
                )
                repository.report(request).first()
                    .onSuccess { response -> handleReportResponse(response) }
                    .onFailure { error ->
                        Timber.w(error, "UsageTimerManager: report $type failed")
                        config.onReportFailure(error)
                    }
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "UsageTimerManager: report $type exception")
                config.onReportFailure(e)
            }
        }
    }

    private fun handleReportResponse(response: UsageReportResponse) {
        // Captured before the update so the transition to an exhausted quota can be detected
        // below.
        val couldContinue = _state.value.canContinue
        _state.update { state ->
            var remain = state.remainSeconds
            val serverRemain = response.remainSeconds
            if (serverRemain != null) {
                val localRemain = state.remainSeconds
                // 本地与服务端剩余时间偏差超过 2 秒时以服务端为准
                if (localRemain != null && abs(serverRemain - localRemain) > 2) {
                    remain = serverRemain
                }
            }
            state.copy(
                memberType = response.memberType,
                usedSeconds = response.usedSeconds,
                remainSeconds = remain,
                canContinue = response.canContinue
            )
        }
        if (!response.canContinue) {
            reportJob?.cancel()
            reportJob = null
            tickerJob?.cancel()
            tickerJob = null
            // Setting paused makes later pause calls return early, so no PAUSE report follows
            // exhaustion.
            paused = true
            _state.update { it.copy(canContinue = false, isRunning = false) }
            // 仅在额度由可用变为耗尽时通知
            if (couldContinue) {
                // Fires once per true-to-false transition, not for every report that finds the
                // quota already exhausted.
                config.onTimeLimitReached()
            }
        }
    }

    // ── 内部方法：startTicker ────────────────────────────

    internal fun startTicker(remainSeconds: Int?) {

        tickerJob?.cancel()

        // With no scope attached, the old ticker has been cancelled and no new one starts.
        val scope = attachedScope ?: return

        // A null remaining time makes the ticker run without a limit.
        val isFinite = remainSeconds != null

        // sessionSeconds is not reset by resume(), so the count spans pauses.
        tickerJob = scope.launch { tickerCoroutine(this@UsageTimerManager, isFinite) }
    }
}
