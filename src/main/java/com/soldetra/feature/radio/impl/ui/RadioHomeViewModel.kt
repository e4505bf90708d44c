/*
 * Backs the radio home screen. On creation it loads the age and type filters, marks the selected
 * ones (positive "age_id"/"type_id" navigation arguments override the server's flags), and then
 * loads the first page of audio for them into a single UI-state StateFlow. Filter changes and
 * retries do not load directly. They emit one-shot RefreshEvent/ScrollToTopEvent events, and the
 * screen answers by calling onPullToRefresh, which reloads page 1. In parallel, playback-state
 * changes drive a free-trial usage timer and a listening-time session; when the trial limit is
 * hit, playback pauses and, in the background, a prompt is spoken.
 */
package com.soldetra.feature.radio.impl.ui

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.ext.trackRadioListenTime
import com.soldetra.core.data.usage.UsageRepository
import com.soldetra.core.data.usage.UsageTimerConfig
import com.soldetra.core.data.usage.UsageTimerManager
import com.soldetra.core.media.model.PlaybackState
import com.soldetra.core.media.player.AudioPlayerManager
import com.soldetra.everyday.HiltApplicationBase
import com.soldetra.feature.radio.impl.R
import com.soldetra.feature.radio.impl.data.model.RadioTypeItem
import com.soldetra.feature.radio.impl.data.repository.RadioRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber
import app.tts.TtsEngine

@HiltViewModel
internal class RadioHomeViewModel @Inject constructor(
    context: HiltApplicationBase,
    private val repository: RadioRepository,
    usageRepository: UsageRepository,
    val playerManager: AudioPlayerManager,
    val analyticsTracker: AnalyticsTracker,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /**
     * A value of 0 (argument missing) keeps the server's own selection flags. A positive id
     * decides which item loadFilterList marks as selected.
     */
    private val ageId: Long = savedStateHandle["age_id"] ?: 0L
    private val typeId: Long = savedStateHandle["type_id"] ?: 0L
    /**
     * Resolved once at construction. allAgeLabel is passed to every toAudioItem conversion;
     * allTypeLabel is the text that speakTitleAloud speaks.
     */
    private val allAgeLabel: String = context.getString(R.string.radio_label_all_age)
    private val allTypeLabel: String = context.getString(R.string.radio_label_all_type)
    private val genericErrorMessage: String = context.getString(R.string.core_common_generic_error)
    /**
     * Records the first locale seen; onLanguageChanged reloads only when a later call differs from
     * it.
     */
    var lastLocale: Locale? = null

    // ── 听播时长追踪 ──────────────
    var tracking = false
    /**
     * Wall-clock start of the open listening session. It is set only when tracking was false, so
     * repeated Playing emissions do not restart it. reportListenTime resets it to 0.
     */
    var playStartMillis = 0L

    // 免费试听计时器：试听结束时暂停播放，后台时语音播报提示
    val usageTimer = UsageTimerManager(
        repository = usageRepository,
        config = UsageTimerConfig(
            onTimeLimitReached = {
                playerManager.controller?.pause()
                if (!ProcessLifecycleOwner.get().lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
                    // The prompt is spoken only when the process is below STARTED, i.e. in the
                    // background; the pause request event is emitted in both cases.
                    speakTitleAloud()
                }
                _events.tryEmit(RadioPauseRequest)
            },
            onReportFailure = { Timber.w(it, "FM usage report failed") },
        )
    )

    // 对外暴露的计时状态
    val timerFlow = usageTimer.state

    /**
     * Starts in the loading state with empty lists and hasMore true until loadFilterList and the
     * first page finish.
     */
    private val _uiState = MutableStateFlow(
        RadioHomeUiState(
            isLoading = true,
            title = "",
            ageList = emptyList(),
            typeList = emptyList(),
            audioList = emptyList(),
            selectedAgeId = 0L,
            selectedTypeId = 0L,
            backgroundImg = "",
            error = null,
            isLoadingMore = false,
            hasMore = true,
        ),
    )
    val uiStateFlow: StateFlow<RadioHomeUiState> = _uiState.asStateFlow()

    // 一次性事件，extraBufferCapacity=1
    internal val _events = MutableSharedFlow<RadioHomeEntryMarker>(extraBufferCapacity = 1)
    /**
     * With extraBufferCapacity 1, the non-suspending tryEmit in the timer callback can hand one
     * event to a collector that is busy. Events emitted while nothing collects are not replayed.
     */
    val events: SharedFlow<RadioHomeEntryMarker> = _events.asSharedFlow()

    /**
     * Next page to request. It becomes 2 after a successful first page and increments on each
     * successful load-more, so a failed load-more asks for the same page again.
     */
    private var pageIndex = 1

    init {
        // Attached before fetchSummary and before the playback observer can call start, so the
        // timer has a scope to run in.
        usageTimer.attach(viewModelScope)
        usageTimer.fetchSummary("FM")
        loadFilterList()
        observePlaybackForUsageTimer()
    }

    private fun observePlaybackForUsageTimer() {
        viewModelScope.launch {
            // Any non-Playing state closes the session and stops the timer. For example, Playing
            // at 0 ms then Paused at 5,900 ms reports 5 seconds.
            playerManager.playbackState.collect { state ->
                if (state is PlaybackState.Playing) {
                    if (!tracking) {
                        tracking = true
                        playStartMillis = System.currentTimeMillis()
                    }
                    // start is called on every Playing emission with the current item's id, or an
                    // empty string when there is no item.
                    usageTimer.start("FM", playerManager.currentItem.value?.id?.toString().orEmpty())
                } else {
                    reportListenTime()
                    usageTimer.stop()
                }
            }
        }
    }

    /**
     * Filters are passed in, but the page number comes from pageIndex. A page with fewer than 20
     * items ends paging: 20 items leaves hasMore true, while 7 sets it false.
     */
    fun loadDetailList(tId: Long, aId: Long, isLoadMore: Boolean) {
        viewModelScope.launch {
            if (isLoadMore) _uiState.update { it.copy(isLoadingMore = true) }
            repository.getDetailList(typeId = tId, ageId = aId, page = pageIndex)
                .onSuccess { list ->
                    val end = list.size < 20
                    if (isLoadMore) {
                        pageIndex++
                        _uiState.update {
                            it.copy(
                                audioList = it.audioList + list,
                                error = null,
                                isLoadingMore = false,
                                hasMore = !end,
                            )
                        }
                    } else {
                        pageIndex = 2
                        _uiState.update {
                            it.copy(
                                audioList = list,
                                isLoading = false,
                                error = null,
                                isLoadingMore = false,
                                hasMore = !end,
                            )
                        }
                        // 播放器当前无曲目时，用首屏列表填充播放队列
                        if (list.isNotEmpty() && playerManager.currentItem.value == null) {
                            // The first page becomes the queue only while the player has no
                            // current item, so an item that is already loaded is not replaced.
                            val audioItems = list.map { it.toAudioItem(allAgeLabel) }
                            playerManager.setQueue(audioItems)
                        }
                    }
                }
                .onFailure { throwable ->
                    if (isLoadMore) {
                        // A failed load-more keeps the items already shown. A failed first load
                        // clears the list and stores the error.
                        _uiState.update { it.copy(isLoadingMore = false) }
                    } else {
                        _uiState.update {
                            it.copy(
                                audioList = emptyList(),
                                isLoading = false,
                                error = throwable,
                                isLoadingMore = false,
                            )
                        }
                    }
                    // Both failure paths show a toast with the exception message, falling back to
                    // the generic error string.
                    _events.emit(ShowToast(throwable.message ?: genericErrorMessage))
                }
        }
    }

    fun loadFilterList() {
        // Reset synchronously, before the coroutine starts, so a load-more issued meanwhile does
        // not use a stale page.
        pageIndex = 1
        viewModelScope.launch {
            _uiState.update {
                it.copy(
                    isLoading = true,
                    error = null,
                    isLoadingMore = false,
                    hasMore = true,
                )
            }
            repository.getFilterList()
                .onSuccess { data ->
                    val finalAgeList = if (ageId > 0) {
                        // Example: ageId=3 with items 1, 3, 5 gives selected flags 0, 1, 0,
                        // replacing whatever the server sent.
                        data.ageList.map { it.copy(selected = if (it.id == ageId) 1 else 0) }
                    } else {
                        data.ageList
                    }
                    val finalTypeList = if (typeId > 0) {
                        data.typeList.map { it.copy(selected = if (it.id == typeId) 1 else 0) }
                    } else {
                        data.typeList
                    }

                    // If no item is selected, id 0 and an empty background are used.
                    val aId = finalAgeList.find { it.isSelected }?.id ?: 0L
                    val tId = finalTypeList.find { it.isSelected }?.id ?: 0L
                    val bgImg = finalTypeList.find { it.isSelected }?.backgroundImg ?: ""

                    _uiState.update {
                        it.copy(
                            title = data.title,
                            ageList = finalAgeList,
                            typeList = finalTypeList,
                            selectedAgeId = aId,
                            selectedTypeId = tId,
                            backgroundImg = bgImg,
                            error = null,
                        )
                    }
                    // The chained first-page load is what clears isLoading on success.
                    loadDetailList(tId = tId, aId = aId, isLoadMore = false)
                }
                .onFailure { throwable ->
                    _uiState.update { it.copy(isLoading = false, error = throwable) }
                }
        }
    }

    /**
     * 语言切换
     */
    fun onLanguageChanged(lo: Locale?) {
        // The first call only records. A later differing call reloads, and if it passes null, the
        // next call is treated as a first call again.
        if (lastLocale == null) {
            lastLocale = lo
        } else {
            if (lastLocale != lo) {
                lastLocale = lo
                loadFilterList()
            }
        }
    }

    /**
     * 年龄筛选
     *
     * 更新选中项并重置 pageIndex=1，随后发出刷新和回到顶部事件
     */
    fun onAgeSelected(ageId: Long) {
        val list = _uiState.value.ageList
        // Re-selecting the current age is ignored. No load happens here; the list reloads when the
        // screen reacts to RefreshEvent.
        if (ageId == _uiState.value.selectedAgeId) return
        pageIndex = 1
        _uiState.update {
            it.copy(
                ageList = list.map { item -> item.copy(selected = if (item.id == ageId) 1 else 0) },
                selectedAgeId = ageId,
                hasMore = true,
            )
        }
        viewModelScope.launch {
            // Both events come from one coroutine, so RefreshEvent always precedes
            // ScrollToTopEvent.
            _events.emit(RefreshEvent)
            _events.emit(ScrollToTopEvent)
        }
    }

    /**
     * 分类筛选
     *
     * 只更新选中项和背景，并发出刷新和回到顶部事件，不触发播放
     */
    fun onTypeSelected(type: RadioTypeItem) {
        val currentTypeList = _uiState.value.typeList
        // pageIndex is not touched here; the reload triggered by RefreshEvent goes through
        // onPullToRefresh, which resets it.
        if (type.id == _uiState.value.selectedTypeId) return
        _uiState.update {
            it.copy(
                typeList = currentTypeList.map { itemType ->
                    itemType.copy(selected = if (itemType.id == type.id) 1 else 0)
                },
                selectedTypeId = type.id,
                backgroundImg = type.backgroundImg.orEmpty(),
                hasMore = true,
            )
        }
        viewModelScope.launch {
            _events.emit(RefreshEvent)
            _events.emit(ScrollToTopEvent)
        }
    }

    fun speakTitleAloud() {
        val text = allTypeLabel
        // Lazily creates the shared TtsEngine instance under a class lock, checking both before
        // and inside the lock.
        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        val tts = TtsEngine.instance!!
        // Each call speaks allTypeLabel with a fixed voice name and a new status listener.
        tts.speakWithVoice(text, "zh-CN-XiaoshuangMultilingualNeural", FmTtsStatusListener())
    }

    /**
     * 上报听播时长
     */
    fun reportListenTime() {
        // Only an open session reports. Durations under one second truncate to 0 and are not sent;
        // for example, 800 ms gives 0.
        if (tracking) {
            tracking = false
            val durationSec = (System.currentTimeMillis() - playStartMillis) / 1_000
            if (durationSec > 0L) analyticsTracker.trackRadioListenTime(durationSec)
            playStartMillis = 0L
        }
    }

    /**
     * 下拉刷新
     */
    fun onPullToRefresh() {
        // The refresh indicator is already showing (pull or autoRefresh after RefreshEvent), so
        // this reloads page 1 of the selected filters.
        pageIndex = 1
        // Reads the selection from the current state, so it follows the latest onAgeSelected or
        // onTypeSelected.
        val state = _uiState.value
        loadDetailList(tId = state.selectedTypeId, aId = state.selectedAgeId, isLoadMore = false)
    }

    /**
     * 重试
     */
    fun onRetry() {
        // Retry does not load by itself; the screen's response to RefreshEvent performs the
        // reload.
        viewModelScope.launch { _events.emit(RefreshEvent) }
    }

    /**
     * Screen actions: OnRetry as [onRetry]; PlayAudio plays the tapped item, queued with the rest of
     * the loaded list so the player moves on to the next one.
     */
    fun dispatch(action: RadioHomeAction) {
        when (action) {
            is RadioHomeAction.OnRetry -> onRetry()
            is RadioHomeAction.PlayAudio -> {
                val list = _uiState.value.audioList
                // Matched by id. An item not in the loaded list is played as a one-item queue.
                val index = list.indexOfFirst { it.id == action.item.id }
                if (index < 0) {
                    playerManager.setQueue(listOf(action.item.toAudioItem(allAgeLabel)), 0, play = true)
                } else {
                    playerManager.setQueue(list.map { it.toAudioItem(allAgeLabel) }, index, play = true)
                }
            }
        }
    }

    override fun onCleared() {
        // Closes any open listening session first, because cancelling viewModelScope also stops
        // the playback observer that would otherwise report it.
        reportListenTime()
        // 停止 TTS 播放
        if (TtsEngine.instance == null) {
            synchronized(TtsEngine::class.java) {
                if (TtsEngine.instance == null) {
                    TtsEngine.instance = TtsEngine()
                }
            }
        }
        // Stops any speech still playing from the trial-limit prompt.
        TtsEngine.instance!!.stopPlayback(true)
        // 停止并释放试听计时器
        usageTimer.stop()
        // The timer is stopped before it is detached from the scope.
        usageTimer.detach()
        super.onCleared()
    }
}
