package com.soldetra.feature.home.impl.ui

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.speech.config.SpeechDefaults
import app.speech.config.SynthesisDefaults
import com.soldetra.core.ai.RecognitionController
import com.soldetra.core.analytics.AnalyticsTracker
import com.soldetra.core.analytics.EventLogger
import com.soldetra.core.communication.event.DefaultTabDecisionEvent
import com.soldetra.core.communication.event.EventBus
import com.soldetra.core.communication.event.LocaleChangedEvent
import com.soldetra.core.data.bootstrap.BootstrapRepository
import com.soldetra.core.data.bootstrap.TtsConfigCache
import com.soldetra.feature.home.impl.domain.model.ChatState
import com.soldetra.feature.home.impl.domain.model.RecommendCard
import com.soldetra.feature.home.impl.ui.voice.VoiceInteractionManager
import dagger.hilt.android.lifecycle.HiltViewModel
import java.util.UUID
import javax.inject.Inject
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import repository.HomeRepository
import timber.log.Timber

/**
 * The home tab: loads the home index (POST v1/home/index) into [uiState] and runs the voice chat
 * with the tutor: [voiceManager] records and recognizes, the recognized text goes to
 * POST v1/chat/messages (scene home_chat) and the reply becomes the voice state's Result.
 */
@HiltViewModel
class HomeViewModel @Inject constructor(
    private val homeRepository: HomeRepository,
    private val bootstrapRepository: BootstrapRepository,
    private val ttsConfigCache: TtsConfigCache,
    private val eventBus: EventBus,
    val analyticsTracker: AnalyticsTracker,
    private val eventLogger: EventLogger,
    private val savedStateHandle: SavedStateHandle,
) : ViewModel() {

    /** Idle until the first load starts; Loading while one runs; then Success or Error. */
    val uiState = MutableStateFlow<HomeUiBase>(HomeUiIdle)
    val uiStateFlow: StateFlow<HomeUiBase> = uiState.asStateFlow()

    /** The running home index load; cancelled when the screen stops. */
    var indexJob: Job? = null

    /** The route's "source", sent with each home index request. */
    var initialScene: String? = savedStateHandle.get<String>("source")

    var greetingShown = false

    /** Set after a locale change restarted recognition: the next greeting is spoken at once. */
    var asrRestarting = false

    /** Whether the speech service configuration is in place (see [ensureAsrInitialized]). */
    var asrReady = false
        private set

    /** The last voice state spoken aloud, so a redelivered state stays silent. */
    var lastState: ChatState? = null

    /** The last finished voice state (Result or Error), restored when the view comes back. */
    var lastMessage: ChatState? = null

    var cardState: RecommendCard? = null
    var chatState: ChatState? = null
    var hasCheckedIn = false

    /** The chat session the server gave with its last reply; null starts a new one. */
    var sessionId: String? = null

    val voiceManager = VoiceInteractionManager(viewModelScope) { text, _ -> viewModelScope.launch { sendChat(text) } }
    val chatStateHolder: VoiceInteractionManager get() = voiceManager
    val voiceStateFlow: StateFlow<ChatState> get() = voiceManager.state

    init {
        viewModelScope.launch {
            eventBus.observe(LocaleChangedEvent::class.java).collect(
                LocaleChangeCollector(Ref.LongRef().apply { element = System.currentTimeMillis() }, this@HomeViewModel),
            )
        }
        viewModelScope.launch {
            voiceManager.state.collect { chatState = it }
        }
        // The first load; the screen reloads on its own when shown again or resumed.
        loadHomeIndex(null)
    }

    /**
     * Loads the home index. [from] is RETURN_HOME when the tab is shown again, RESUME_APP when the
     * app comes back from the background, null for the first load. Content already shown stays on
     * screen while a reload runs, and a failed reload keeps it.
     */
    fun loadHomeIndex(from: String?) {
        indexJob?.cancel()
        if (uiState.value !is SuccessState) uiState.value = HomeUiLoading
        indexJob = viewModelScope.launch {
            homeRepository.getHomeIndex(from, initialScene, CARD_LIMIT).collect { result ->
                result.onSuccess { data ->
                    cardState = data.recommendCards.firstOrNull()
                    uiState.value = SuccessState(data)
                    // The main screen picks its first tab from this once (sticky, removed there).
                    val tab = data.defaultTab
                    if (from == null && tab != null) eventBus.post(DefaultTabDecisionEvent(tab, data.abTest))
                }.onFailure { error ->
                    Timber.w(error, "home index failed")
                    if (uiState.value !is SuccessState) uiState.value = ErrorState(error)
                }
            }
        }
    }

    /**
     * Makes sure the speech services have their configuration: the cached one, else the one the
     * bootstrap endpoint gives (then cached and used). False when no recognition configuration is available.
     */
    suspend fun ensureAsrInitialized(): Boolean {
        if (asrReady) return true
        var asr = ttsConfigCache.getAsrConfig()
        if (asr == null) {
            val result = bootstrapRepository.fetchBootstrapConfig()
            // Used at once, as AIInitializer uses the cached ones at the next start.
            result.ttsConfig?.let {
                ttsConfigCache.saveTtsConfig(it)
                SynthesisDefaults.synthesisConfig = it
                SynthesisDefaults.source = "BOOTSTRAP"
            }
            asr = result.asrConfig?.also {
                ttsConfigCache.saveAsrConfig(it)
                SpeechDefaults.azureConfig = it
                SpeechDefaults.source = "BOOTSTRAP"
                RecognitionController.resetRecognition()
            }
        }
        asrReady = asr != null
        return asrReady
    }

    /** Ends the recording of the current turn and sends what was recognized. */
    fun stopVoiceInput() {
        voiceManager.stopRecording()
    }

    /** Drops the current voice turn without sending anything. */
    fun cancelVoiceInput() {
        val state = voiceManager.state.value
        if (state is ChatState.Recording || state is ChatState.Sending) voiceManager.cancel()
    }

    private suspend fun sendChat(text: String) {
        homeRepository.sendChatMessage(text, sessionId, UUID.randomUUID().toString()).collect { result ->
            result.onSuccess { message ->
                if (message.sessionId.isNotBlank()) sessionId = message.sessionId
                voiceManager.stateFlow.value = ChatState.Result(message)
            }.onFailure { error ->
                Timber.w(error, "chat message failed")
                voiceManager.stateFlow.value = ChatState.Error(ChatState.ErrorType.NETWORK_FAILED, error.message)
            }
        }
    }

    override fun onCleared() {
        voiceManager.cancel()
        super.onCleared()
    }

    private companion object {
        /** Only the first recommended card is shown. */
        const val CARD_LIMIT = 1
    }
}
