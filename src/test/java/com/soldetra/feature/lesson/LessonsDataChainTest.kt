/*
 * Builds the real data layers by hand on one Retrofit aimed at a local BackendServer, and checks
 * what each chain returns. startServer runs before each test on port 0, so each test gets its own
 * server on a free port. The Retrofit has only a Gson converter, no interceptors and no logging.
 * The chains go from an API interface through data source, repository and use case or view model;
 * one test instead feeds hand-built entities straight to LearnPageMapper.
 */
package com.soldetra.feature.lesson

import android.app.Application
import android.os.Looper
import app.dalvovel.dto.LearningApi
import app.network.NetworkConfig
import app.network.RetrofitProvider
import com.google.common.collect.ImmutableSet
import com.soldetra.feature.dalvovel.impl.data.DalvoVelEntryRepositoryImpl
import com.soldetra.feature.dalvovel.impl.ui.vm.DalvoVelLevelSelectViewModel
import com.soldetra.feature.dalvovel.impl.ui.vm.LevelsSuccessState
import com.soldetra.feature.lesson.impl.data.ds.LessonCardListRemoteSource
import com.soldetra.feature.lesson.impl.data.learnpage.remotedatasource.LearnPageRemoteDataSourceImpl
import com.soldetra.feature.lesson.impl.data.learnpage.repository.LearnPageRepositoryImpl
import com.soldetra.feature.lesson.impl.data.repository.LessonCardListRepository
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnPageTab
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.RightSelectorType
import com.soldetra.feature.lesson.impl.domain.learnpage.usecase.GetLearnPageUseCase
import course.content.remote.LessonService
import devserver.BackendServer
import feature.learnpage.model.GetLearnPageParams
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import learn.api.LearnPageApi
import learnpage.mapper.LearnPageMapper
import learn.entity.LearnCardRemoteEntity
import learn.entity.LearnHighlightRemoteEntity
import learn.entity.LearnPageBodyRemoteEntity
import learn.entity.LearnPageHeaderRemoteEntity
import learn.entity.LearnPageResponseRemoteEntity
import learn.entity.LearnSectionRemoteEntity
import learn.entity.RightSelectorRemoteEntity
import learn.entity.SelectorOptionRemoteEntity
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Lessons (issue 11) and smart courses (issue 12): the data chains against the backend replacement, and their rules. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LessonsDataChainTest {
    /**
     * Set in startServer before each test and stopped in stopServer after it.
     */
    private lateinit var server: BackendServer
    private lateinit var retrofit: Retrofit

    @Before
    fun startServer() {
        server = BackendServer.start(0)
        val config = NetworkConfig(
            baseUrl = server.baseUrl(),
            loggingLevel = HttpLoggingInterceptor.Level.NONE,
            interceptors = emptyList(),
        )
        retrofit = RetrofitProvider.retrofit(
            RetrofitProvider(OkHttpClient(), config, ImmutableSet.of(GsonConverterFactory.create()), ImmutableSet.of()),
        )
    }

    @After
    fun stopServer() = server.stop()

    @Test
    fun learnPageLoadsCourseTypesLevelsUnitsAndCards() = runBlocking {
        // Each layer wraps the next by hand, with nothing injected.
        val getLearnPage = GetLearnPageUseCase(LearnPageRepositoryImpl(LearnPageRemoteDataSourceImpl(retrofit.create(LearnPageApi::class.java))))

        // getOrThrow makes a failed Result fail the test with its cause.
        val page = getLearnPage(GetLearnPageParams(LearnPageTab.LEARN)).getOrThrow()

        val tab = page.header.courseTypeTab!!
        // For both tab and level, the selected code must name one of the listed options.
        assertTrue(tab.options.any { it.code == tab.selectedCode })
        val level = page.header.levelSelector!!
        assertTrue(level.options.any { it.code == level.selectedCode })
        assertEquals(RightSelectorType.UNIT, page.header.rightSelector!!.type)
        val cards = page.body.sections.flatMap { it.cards }
        assertTrue(cards.isNotEmpty())
        // Every card needs a percent within 0..100 and a non-blank courseSn.
        assertTrue(cards.all { it.progress.percent in 0..100 && !it.courseSn.isNullOrBlank() })
    }

    @Test
    fun mapperFallsBackToTheFirstOptionAndDropsAHighlightOfAMissingCard() {
        val options = listOf(SelectorOptionRemoteEntity("U1", "Unit 1"), SelectorOptionRemoteEntity("U2", "Unit 2"))
        // The type is padded, lowercase text, and the selected code "nope" names no option.
        val response = LearnPageResponseRemoteEntity(
            header = LearnPageHeaderRemoteEntity(rightSelector = RightSelectorRemoteEntity(" sub_course ", options, "nope")),
            body = LearnPageBodyRemoteEntity(
                sections = listOf(
                    LearnSectionRemoteEntity(
                        sectionId = "S1",
                        highlight = LearnHighlightRemoteEntity("L9", "RECOMMEND"),
                        cards = listOf(LearnCardRemoteEntity(cardId = "L1", title = "One"), LearnCardRemoteEntity()),
                    ),
                ),
            ),
        )

        // Run inside with(LearnPageMapper), since toLearnPageModel is an extension declared in
        // that object.
        val page = with(LearnPageMapper) { response.toLearnPageModel() }

        // " sub_course " maps to SUB_COURSE, so the type is trimmed and its case ignored.
        assertEquals(RightSelectorType.SUB_COURSE, page.header.rightSelector!!.type)
        // A selected code that matches no option falls back to the first, U1.
        assertEquals("U1", page.header.rightSelector!!.selectedCode)
        // The default-built card is dropped, leaving only L1.
        assertEquals(listOf("L1"), page.body.sections.single().cards.map { it.cardId })
        // The highlight points at L9, which no card has, so it becomes null.
        assertNull(page.body.sections.single().highlight)
    }

    @Test
    fun lessonListAndRouteOfACourse() = runBlocking {
        val repository = LessonCardListRepository(LessonCardListRemoteSource(retrofit.create(LessonService::class.java)))
        // The course is taken from the first section of the learn page, so the list is asked for a
        // course the server has.
        val courseSn = GetLearnPageUseCase(LearnPageRepositoryImpl(LearnPageRemoteDataSourceImpl(retrofit.create(LearnPageApi::class.java))))
            .invoke(GetLearnPageParams(LearnPageTab.LEARN)).getOrThrow().body.sections.first().courseSn!!

        // The first value of the flow, which must be non-null.
        val list = repository.getReviewLessonList(courseSn, null).first()!!
        val first = list.lessonList!!.first()
        // Asks for the route of the list's first lesson, which must name that same lesson.
        val route = repository.fetchReviewLessonRoute(courseSn, first.lessonId, null).getOrThrow()

        assertEquals(courseSn, list.courseSn)
        assertEquals(first.lessonId, route.lessonId)
        assertTrue(route.processType.isNotBlank())
    }

    @Test
    fun levelPickerListsTheLevels() {
        // Building the view model starts its load; the test calls nothing else on it.
        val viewModel = DalvoVelLevelSelectViewModel(DalvoVelEntryRepositoryImpl(retrofit.create(LearningApi::class.java)))

        // A 10 s real-time deadline with looper idles between checks. On timeout, the cast below
        // fails with a ClassCastException rather than a message.
        val deadline = System.currentTimeMillis() + 10_000
        while (viewModel.state.value !is LevelsSuccessState && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }

        val state = viewModel.state.value as LevelsSuccessState
        assertTrue(state.levels.isNotEmpty())
        assertTrue(state.levels.all { it.levelSn.isNotBlank() })
    }
}
