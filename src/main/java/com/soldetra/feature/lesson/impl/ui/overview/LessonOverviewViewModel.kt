/*
 * Builds the lesson overview screen as an ordered list of mixed item objects and publishes it
 * through a state flow. Lesson id, title, course number and status are read once from the saved
 * state at construction. Init either sets an error state when the id is missing or launches
 * loadLesson. loadLesson fetches from the repository and appends a header, an optional teacher
 * card, up to four sections through addSection, and a footer button, in that order, before
 * publishing the list.
 */
package com.soldetra.feature.lesson.impl.ui.overview

import androidx.core.content.ContextCompat
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.soldetra.core.common.locale.LocalizationManager
import com.soldetra.everyday.HiltApplicationBase
import com.soldetra.feature.lesson.api.LessonStatus
import com.soldetra.feature.lesson.impl.R
import com.soldetra.feature.lesson.impl.data.repository.LessonHomeRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import app.bridge.MessageFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

@HiltViewModel
class LessonOverviewViewModel @Inject constructor(
    private val repository: LessonHomeRepository,
    private val savedStateHandle: SavedStateHandle,
    private val appContext: HiltApplicationBase,

) : ViewModel() {

    private val _uiState =
        MutableStateFlow(
            LessonOverviewUiState(
                isLoading = true,
                isRefreshing = false,
                toolbarTitle = "",
                items = emptyList(),
                errorMessage = null,
                hasShownContent = false,
            )
        )
    val state = _uiState.asStateFlow()

    /**
     * The id may arrive as a Long or as a String: "42" gives 42, while "abc" gives null and leads
     * to the error state in init.
     */
    private val lessonId: Long? = savedStateHandle.get<Long>("lessonId")
        ?: savedStateHandle.get<String>("lessonId")?.toLongOrNull()
    private val lessonTitle: String? = savedStateHandle.get<String>("lessonTitle")
    private val courseSn: String? = savedStateHandle.get<String>("courseSn")
    /**
     * A missing or unknown status name falls back to NOT_STARTED; runCatching absorbs the
     * exception valueOf throws for names it does not recognise.
     */
    val lessonStatus: LessonStatus =
        savedStateHandle.get<String>("lessonStatus")?.let {
            runCatching { LessonStatus.valueOf(it) }.getOrNull()
        } ?: LessonStatus.NOT_STARTED
    
    init {
        // 添加调试日志
        Timber.e("OKHttp, savedStateHandle keys=%s", savedStateHandle.keys())
        savedStateHandle.keys().forEach { key ->
            val value = savedStateHandle.get<Any>(key)
            Timber.e("OKHttp, savedStateHandle[%s] = %s (type=%s)", key, value, savedStateHandle.get<Any>(key)?.javaClass?.simpleName)
        }
        Timber.e("OKHttp, lessonId = %s", lessonId)

        // Without an id no request is made; loading is cleared so the screen shows the error
        // instead of a spinner.
        if (lessonId == null) {
            _uiState.update {
                it.copy(isLoading = false, errorMessage = LocalizationManager.getLocalizedContext().getString(R.string.lesson_overview_data_error))
            }
        } else {
            viewModelScope.launch { loadLesson(lessonId, forceRefresh = true) }
        }
    }

    private suspend fun loadLesson(lessonId: Long, forceRefresh: Boolean) {
        // On the first load isLoading is true, so it stays true and isRefreshing becomes true
        // because forceRefresh is set. A later call with isLoading false marks a refresh even when
        // forceRefresh is false. Any earlier error is cleared.
        val wasLoading = _uiState.value.isLoading
        _uiState.update { current ->
            current.copy(isLoading = wasLoading, isRefreshing = !wasLoading || forceRefresh, errorMessage = null)
        }
        val locale = LocalizationManager.getApplicationLocale() ?: Locale.getDefault()
        val result = repository.fetchLessonOverview(lessonId, locale, includeGuide = true)
        val overview = result.overview
        // The order of appends here is the display order of the list.
        val items = mutableListOf<Any>()
        items += HeaderItem(
            guideColor = ContextCompat.getColor(appContext, android.R.color.white),
            titleColor = ContextCompat.getColor(appContext, android.R.color.white),
            subTitleColor = ContextCompat.getColor(appContext, android.R.color.white),
            imageUrl = overview.lessonImageUrl,
            title = overview.lessonTitle,
            subTitle = overview.lessonTitleLocalized.orEmpty(),
        )
        val teacher = overview.teacher
        val teacherName = teacher?.name.orEmpty()
        // A completed lesson shows the report summary in the teacher card; any other status shows
        // the guide text.
        val teacherIntro = if (lessonStatus == LessonStatus.COMPLETED) {
            overview.reportSummary.orEmpty().trim()
        } else {
            overview.guideText?.trim().orEmpty()
        }
        // The card is added only if there is a name or some intro text. Without a name, the
        // default tag string is used as the label.
        if (teacherName.isNotBlank() || teacherIntro.isNotBlank()) {
            val tag = if (teacherName.isNotBlank()) LocalizationManager.getLocalizedContext().getString(R.string.lesson_overview_teacher_name, teacherName) else LocalizationManager.getLocalizedContext().getString(R.string.lesson_overview_teacher_tag_default)
            items += TeacherCard(
                name = tag,
                intro = teacherIntro,
                avatarUrl = teacher?.avatarUrl,
            )
        }
        // Each entry key comes from MessageFormatter.indexedKey, given the entry's index and a
        // prefix for its section.
        val wordEntries = overview.words.mapIndexed { index, word ->
            SectionEntryUi(MessageFormatter.indexedKey(index, "word-"), word, showAudio = true)
        }
        // addSection adds nothing for an empty list, so the header audio flag is true whenever
        // this section is shown.
        addSection(items, "section-words", R.string.lesson_overview_section_words, LocalizationManager.getLocalizedContext().getString(R.string.lesson_overview_section_words_tag), R.color.section_words_accent, wordEntries.isNotEmpty(), wordEntries)
        val sentenceEntries = overview.sentences.mapIndexed { index, sentence ->
            SectionEntryUi(MessageFormatter.indexedKey(index, "sentence-"), sentence, showAudio = true)
        }
        addSection(items, "section-sentences", R.string.lesson_overview_section_sentences, LocalizationManager.getLocalizedContext().getString(R.string.lesson_overview_section_sentences_tag), R.color.section_sentences_accent, sentenceEntries.isNotEmpty(), sentenceEntries)
        // 对话内容按行拆分，去除首尾空白并跳过空行
        val dialogueEntries = overview.dialogueContent?.lineSequence()
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?.mapIndexed { index, line ->
                SectionEntryUi(MessageFormatter.indexedKey(index, "dialogue-"), line, showAudio = true)
            }
            ?.toList()
            .orEmpty()

        // The topic-news title resource is passed for dialogue, and addSection maps that resource
        // to the news icon.
        addSection(items, "section-dialogue", R.string.lesson_overview_section_topic_news, LocalizationManager.getLocalizedContext().getString(R.string.lesson_overview_section_dialogue_tag), R.color.section_dialogue_accent, dialogueEntries.isNotEmpty(), dialogueEntries)

        // Splits on runs of newlines or semicolons. For example, "a; b\n\nc" gives "a", "b" and
        // "c".
        val languageEntries = overview.languagePoints
            ?.split(Regex("[\\n;]+"))
            ?.map { it.trim() }
            ?.filter { it.isNotEmpty() }
            ?.mapIndexed { index, value -> SectionEntryUi(MessageFormatter.indexedKey(index, "language-"), value, showAudio = false) }
            ?.toList() ?: emptyList()
        // Language points get neither a header audio icon nor audio on their entries.
        addSection(items, "section-language", R.string.lesson_overview_section_language, LocalizationManager.getLocalizedContext().getString(R.string.lesson_overview_section_language_tag), R.color.section_language_accent, false, languageEntries)
        val action = overview.action
        // A blank or missing label falls back to the default enter text.
        val footerLabel = action?.label?.takeUnless { it.isBlank() }
            ?: LocalizationManager.getLocalizedContext().getString(R.string.lesson_overview_action_enter)
        // The footer is always appended. When the overview has no action, it is disabled and
        // carries a null action.
        items += FooterButton(
            label = footerLabel,
            enabled = action != null,
            action = action?.let {
                LessonOverviewAction(
                    type = it.type,
                    lessonId = overview.lessonId,
                    courseSn = it.courseSn ?: overview.courseSn ?: courseSn,
                    label = it.label,
                    locked = overview.locked,
                    classroomUrl = it.classroomUrl,
                )
            },
        )
        // The title comes from the navigation argument first, then from the fetched lesson title;
        // if both are blank, the default string is used.
        val toolbarTitle = lessonTitle?.takeIf { it.isNotBlank() } ?: overview.lessonTitle.takeIf { it.isNotBlank() } ?: LocalizationManager.getLocalizedContext().getString(R.string.lesson_overview_title_default)
        // Content is shown even when the data did not come from the network, but the error message
        // is then set alongside it.
        _uiState.update { current ->
            current.copy(isLoading = false, isRefreshing = false, toolbarTitle = toolbarTitle, items = items, hasShownContent = true, errorMessage = if (result.isFromNetwork) null else LocalizationManager.getLocalizedContext().getString(R.string.lesson_overview_data_error))
        }
    }

    /**
     * iconRes is resolved as a color and used as the badge background, while the drawable is
     * chosen from titleRes.
     */
    private fun addSection(items: MutableList<Any>, id: String, titleRes: Int, tag: String, iconRes: Int, withAudioIcon: Boolean, entryList: List<SectionEntryUi>) {
        if (entryList.isEmpty()) return
        val title = LocalizationManager.getLocalizedContext().getString(titleRes)
        val accentColor = ContextCompat.getColor(appContext, iconRes)
        // Only the four known title resources have an icon; any other title gets 0.
        val iconResId = when (titleRes) {
            R.string.lesson_overview_section_words -> R.drawable.ic_section_word
            R.string.lesson_overview_section_sentences -> R.drawable.ic_section_sentence
            R.string.lesson_overview_section_topic_news -> R.drawable.ic_section_news
            R.string.lesson_overview_section_language -> R.drawable.ic_section_language
            else -> 0
        }
        items += SectionCard(
            id = id,
            title = title,
            iconLabel = tag,
            iconBackgroundColor = accentColor,
            iconTextLeftDrawable = iconResId,
            showHeaderAudio = withAudioIcon,
            entries = entryList,
        )
    }
}
