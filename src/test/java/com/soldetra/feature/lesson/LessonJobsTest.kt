/*
 * Runs the lesson and smart-course screens under Robolectric against a local backend server shared
 * with the main-screen tests, and checks which activity each tap starts and with what extras. Each
 * test gets a screen in one of two ways: as a restored main tab (mainTab, onMainScreen), or from
 * its router path replayed through buildActivity. It then waits on the shadowed main looper until
 * data arrives, taps an item or button, and reads the started intent from the application shadow.
 * waitFor is the only timing tool, and post lets a test change server state before checking a
 * reload.
 */
package com.soldetra.feature.lesson

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.graphics.drawable.AnimationDrawable
import android.view.Gravity
import android.view.View
import android.widget.PopupWindow
import app.tts.TtsEngine
import com.soldetra.core.webview.container.IH5Pager
import com.soldetra.feature.lesson.impl.ui.overview.LessonAudioButton
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.config.RouterConfig
import com.soldetra.core.webview.container.H5ContainerActivity
import com.soldetra.everyday.EveryDayApp
import com.soldetra.feature.aiclass.impl.ui.AiClassRoomActivity
import com.soldetra.feature.bravenia.learn.ui.WordLearningActivity
import com.soldetra.feature.dalvovel.api.DalvoVelLockedPreviewArgs
import com.soldetra.feature.dalvovel.impl.ui.DalvoVelLockedLessonPreviewActivity
import com.soldetra.feature.dalvovel.impl.ui.smart.MajorFragment
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartCourseDetailActivity
import com.soldetra.feature.dalvovel.impl.ui.smart.SmartLevelSelectActivity
import com.soldetra.feature.lesson.impl.ui.DailyLessonHomeFragment
import com.soldetra.feature.lesson.impl.ui.learnpage.LearnCardUiItem
import com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageFragment
import com.soldetra.feature.lesson.impl.ui.learnpage.LearnPageViewModel
import com.soldetra.feature.lesson.impl.ui.lessoncard.LessonCardListActivity
import com.soldetra.feature.lesson.impl.ui.overview.DailyLessonOverviewActivity
import com.soldetra.feature.lesson.impl.ui.wordspage.WordsPageFragment
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectActivity
import com.soldetra.feature.lesson.impl.ui.wordspage.selector.WordsCourseTypeSelectorFragment
import com.soldetra.feature.main.impl.MainTab
import com.soldetra.feature.main.impl.ui.MainActivity
import com.soldetra.feature.pay.impl.ui.PayHomeActivity
import com.soldetra.feature.pay.impl.ui.PayIntercepterActivity
import com.soldetra.feature.main.MainScreenJobsTest
import com.soldetra.feature.main.MainScreenJobsTest.Companion.signIn
import feature.learnpage.model.LearnCard
import java.time.Duration
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.soldetra.core.common.AccountHelper
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import android.widget.TextView
import com.soldetra.core.communication.event.PurchaseSuccessEvent
import dagger.hilt.EntryPoints
import kotlinx.coroutines.runBlocking
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

/** Issues 11 and 12: each lesson and smart-course job from its screen, on the app's own graph, against the backend replacement. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [NoPushToken::class], instrumentedPackages = ["com.google.firebase.messaging"])
class LessonJobsTest {
    /**
     * The server is started once for the whole class and stopped after it, through
     * MainScreenJobsTest, so every test here talks to the same running instance and sees what
     * earlier tests left on it.
     */
    companion object {
        @JvmStatic @BeforeClass
        fun startServer() = MainScreenJobsTest.startServer()

        @JvmStatic @AfterClass
        fun stopServer() = MainScreenJobsTest.stopServer()

        /**
         * A getter, so each use reads what MainScreenJobsTest holds at that moment rather than a
         * value captured before startServer ran.
         */
        private val server get() = MainScreenJobsTest.server
    }

    /**
     * Read on each use because Robolectric gives each test its own Application; a cached value
     * would still point at an earlier test's instance.
     */
    private val app get() = RuntimeEnvironment.getApplication() as EveryDayApp

    /**
     * ARouter is set up once per process; each test here has a new Application, so ARouter is pointed at it. The
     * account is process-wide too: each test starts signed out.
     */
    @Before
    fun oneApplication() {
        // Writes a private static field by reflection, because it cannot be set from outside. The
        // field and class names must match the ARouter on the classpath, or this throws and every
        // test fails in setup. It must run before any RouterConfig navigation in the test.
        Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext").apply { isAccessible = true }.set(null, app)
        // Both the cached user and the token are cleared, so a signIn in one test cannot carry
        // into the next; tests that need a user call signIn after this has run.
        AccountHelper.userInfo = null
        AccountHelper.setToken("", false)
    }

    /**
     * Polls done up to 300 times. Each round idles the main looper by 50 ms of simulated time, so
     * posted delays of up to 15 s can fire. It then sleeps 20 ms of real time, about 6 s in all,
     * so background work such as calls to the server can finish. It returns at the first true.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        for (i in 0 until 300) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (done()) return
            Thread.sleep(20)
        }
        // An AssertionError, so a timeout reports as a test failure naming what was awaited.
        throw AssertionError("timed out: $what")
    }

    /**
     * nextStartedActivity takes the intent off the shadow's queue, so each call consumes one
     * start; checking results in order ties each tap to the screen it opened.
     */
    private fun nextStarted(): Intent {
        var next: Intent? = null
        // The also keeps the intent, because the lambda itself may only return a Boolean.
        waitFor("a started activity") { shadowOf(app).nextStartedActivity.also { next = it } != null }
        return next!!
    }

    /** The main screen brought back on [tab] (its saved state names the tab), as after a process restart. */
    private fun mainTab(tab: MainTab): Fragment {
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS) // allowed before: no prompt among the started screens
        // setup with this Bundle runs the activity through create to resume with it as the
        // restored state; the saved int is the ordinal, so it depends on MainTab's declared order.
        val main = Robolectric.buildActivity(MainActivity::class.java)
            .setup(Bundle().apply { putInt("key_current_tab", tab.ordinal) }).get()
        // The tag is built from the enum's name; the !! fails at once if the restored screen did
        // not add that tab's fragment.
        return main.supportFragmentManager.findFragmentByTag("main_tab_" + tab.name)!!
    }

    /**
     * [fragment] on the main screen, in the tab container: nothing in the app creates it (the Major and Words tabs now
     * route to the learn and words pages), and the main screen is where its code places it (its tab title, the
     * levelSn extra, the welcome dialog, the bottom bars).
     */
    private fun <F : Fragment> onMainScreen(fragment: F): F {
        // The Major tab is restored only to get a running MainActivity; the fragment it returns is
        // not used further.
        val main = mainTab(MainTab.Major).requireActivity()
        main.intent.putExtra("levelSn", "SMART-L1") // a level a deep link or the web page's levelSelect names
        // commitNow attaches the fragment synchronously, so its view and binding exist when this
        // returns and callers can read them at once.
        main.supportFragmentManager.beginTransaction().add(com.soldetra.feature.main.impl.R.id.contentContainer, fragment).commitNow()
        return fragment
    }

    /** Taps the item at [position] of [rv] (its first view with a click listener), as a user does. */
    private fun tapItem(rv: RecyclerView, position: Int, viewId: Int = View.NO_ID) {
        // indexOfFirst gives -1 when no item matches, so a missing card fails here with a message
        // rather than in the scroll.
        assertTrue("no such item", position >= 0)
        // 700 ms clears that 600 ms window with a margin, also after an earlier tap made by this
        // helper.
        SystemClock.sleep(700) // a user's pace: the screens drop taps closer than 600 ms
        rv.scrollToPosition(position)
        // A view holder exists only after layout, so the wait idles the looper until the scroll
        // has been applied.
        waitFor("item $position laid out") { rv.findViewHolderForAdapterPosition(position) != null }
        val item = rv.findViewHolderForAdapterPosition(position)!!.itemView
        // With a viewId, the search starts at that child, so a sub-area of an item can be tapped
        // instead of the item's first listener. The two !! fail if the id or any clickable view is
        // missing.
        clickable(if (viewId == View.NO_ID) item else item.findViewById<View>(viewId)!!)!!.performClick()
    }

    /**
     * Depth-first with children in index order: returns the view itself when it has a listener,
     * otherwise the first descendant that has one, or null for a leaf without one.
     */
    private fun clickable(view: View): View? = if (view.hasOnClickListeners()) view
        else (0 until ((view as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { clickable((view as ViewGroup).getChildAt(it)) }

    private fun tapCard(page: LearnPageFragment, position: Int) = tapItem(page.binding.rvCards, position)

    @Test
    fun e1LearnPageOpensCardsByLockAndCourseType() {
        // The Major tab restores as a LearnPageFragment; the cast fails otherwise.
        val page = mainTab(MainTab.Major) as LearnPageFragment
        val adapter = page.binding.rvCards.adapter as ListAdapter<*, *>
        waitFor("learn page cards") { adapter.itemCount > 0 }
        // Scoped to the fragment, so this returns the same view model instance the page itself
        // uses.
        val viewModel = ViewModelProvider(page)[LearnPageViewModel::class.java]
        assertEquals("COURSE_365", viewModel.state.value.selectedCourseTypeCode)
        // A snapshot of the default course type's cards; it is reassigned after switching to
        // topics.
        var cards = adapter.currentList.map { (it as LearnCardUiItem).card }

        // 365 path: a locked card goes to the lesson paywall, an open one to its jump URL.
        tapCard(page, cards.indexOfFirst { it.locked })
        // The locked tap's start must be consumed before the open card is tapped, so the next
        // nextStarted returns only the second start.
        assertEquals(PayIntercepterActivity::class.java.name, nextStarted().component!!.className)
        tapCard(page, cards.indexOfFirst { !it.locked })
        val list = nextStarted()
        assertEquals(LessonCardListActivity::class.java.name, list.component!!.className)
        assertEquals(cards.first { !it.locked }.courseSn, list.getStringExtra("courseSn"))

        // The level selector asks the level picker for a result.
        page.binding.llLevelSelector.performClick()
        assertEquals(SmartLevelSelectActivity::class.java.name, nextStarted().component!!.className)

        // Topics: smart cards; a locked one opens the locked-lesson preview, an open one the lesson detail.
        page.binding.tvCourseTypeSecond.performClick()
        // The state switches before the adapter has applied the new list, so the next wait also
        // requires a known topic card to be on screen.
        waitFor("topic cards") { viewModel.state.value.selectedCourseTypeCode == "COURSE_TOPIC" && !viewModel.state.value.isLoading }
        waitFor("topic cards shown") { adapter.currentList.any { (it as LearnCardUiItem).card.courseSn == "TOPIC-TRAVEL" } }
        // Read again because the topic list replaced the 365 cards, and the indexes below refer to
        // it.
        cards = adapter.currentList.map { (it as LearnCardUiItem).card }
        tapCard(page, cards.indexOfFirst { it.locked })
        val preview = nextStarted()
        assertEquals(DalvoVelLockedLessonPreviewActivity::class.java.name, preview.component!!.className)
        tapCard(page, cards.indexOfFirst { !it.locked })
        val detail = nextStarted()
        assertEquals(SmartCourseDetailActivity::class.java.name, detail.component!!.className)
        // The detail is told which lesson to open through its lessonSn extra, taken from the same
        // card.
        assertEquals(cards.first { !it.locked }.lessonSn, detail.getStringExtra("lessonSn"))
    }


    @Test
    fun e1TheWelcomeDialogSendsAFreeLearnerToThe365PurchaseOrTheTeacherPage() {
        // Signs in a fresh user, so the page loads that account's usage.
        signIn("lessons-welcome")
        // Built after signing in, so the first load is made as that user.
        val page = mainTab(MainTab.Major) as LearnPageFragment
        // GET v1/usage/summary?bizCode=COURSE_365: 900 free seconds left today, so the timer shows and the dialog asks.
        waitFor("the welcome dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        assertEquals(View.VISIBLE, page.binding.btnTimer.visibility)
        ShadowDialog.getLatestDialog().findViewById<View>(com.soldetra.core.designsystem.R.id.tv_confirm)!!.performClick()
        val pay = nextStarted()
        // Compared as one list, so a failure shows the screen, entry and source together.
        assertEquals(listOf(PayHomeActivity::class.java.name, "study_time", "DCY"),
            listOf(pay.component!!.className, pay.getStringExtra("entry"), pay.getStringExtra("source")))

        // Asked again (the course's once-a-page mark cleared): its close button opens the teacher-online page.
        page.viewModel.visibleCards.clear()
        // Called directly with the usage the view model already holds, so no reload is needed;
        // getLatestDialog then returns this new dialog.
        page.showWelcomeDialog(page.viewModel.usageFlow.value, null)
        ShadowDialog.getLatestDialog().findViewById<View>(com.soldetra.core.designsystem.R.id.iv_close)!!.performClick()
        val web = nextStarted()
        assertEquals(H5ContainerActivity::class.java.name, web.component!!.className)
        assertEquals(IH5Pager.URL_TEACHER_ONLINE, web.getStringExtra("url"))
    }

    @Test
    fun e1TheUnitSelectorNarrowsTheCardsToTheChosenUnit() {
        val page = mainTab(MainTab.Major) as LearnPageFragment
        val viewModel = ViewModelProvider(page)[LearnPageViewModel::class.java]
        // U1 is the unit the first page selects; waiting for it means the page has loaded before
        // the selector opens.
        waitFor("learn page") { viewModel.state.value.selectedUnitCode == "U1" }
        page.binding.llRightSelector.performClick()
        // The most recent popup shown on the shadow application: the unit list just opened.
        val popup = shadowOf(app).latestPopupWindow!!
        assertTrue(popup.isShowing)
        // withText finds the clickable row whose subtree shows that unit name.
        withText(popup.contentView, "My Family")!!.performClick()
        // The old unit's cards stay shown while the new unit loads, so the wait is for the answer.
        waitFor("unit U2") { viewModel.state.value.page?.header?.rightSelector?.selectedCode == "U2" }
        val cards = viewModel.state.value.page!!.body.sections.flatMap { it.cards }
        // Only the cards of U2 remain, in the server's order.
        assertEquals(listOf("L1004", "L1005"), cards.map { it.cardId })
    }

    @Test
    fun e1TheLevelPickersChoiceReloadsThePageForThatLevel() {
        val page = mainTab(MainTab.Major) as LearnPageFragment
        val viewModel = ViewModelProvider(page)[LearnPageViewModel::class.java]
        // SMART-L1 is the level the first page selects; waiting for it means the page has loaded
        // before the picker is asked.
        waitFor("learn page") { viewModel.state.value.selectedLevelCode == "SMART-L1" }
        page.binding.llLevelSelector.performClick()
        val picker = nextStarted()
        // Hands the result to the activity as if the picker had finished, so the fragment's
        // handler gets SMART-L2 without running the picker.
        shadowOf(page.requireActivity()).receiveResult(picker, Activity.RESULT_OK, Intent().putExtra("selected_level_sn", "SMART-L2"))
        // Both conditions are needed: the selector code comes from the new page, and isLoading
        // false means its cards are in place.
        waitFor("level 2") { viewModel.state.value.page?.header?.levelSelector?.selectedCode == "SMART-L2" && !viewModel.state.value.isLoading }
        assertEquals(listOf("L2001", "L2002"), viewModel.state.value.page!!.body.sections.flatMap { it.cards }.map { it.cardId })
    }

    /** The clickable view in [root] that shows [text]. */
    private fun withText(root: View, text: String): View? = if (root.hasOnClickListeners() && text in texts(root)) root
        else (0 until ((root as? ViewGroup)?.childCount ?: 0)).firstNotNullOfOrNull { withText((root as ViewGroup).getChildAt(it), text) }

    /**
     * Collects the text of every TextView under view, depth-first; any other leaf gives an empty
     * list. withText checks a whole subtree, so a row whose label sits in a child still matches.
     */
    private fun texts(view: View): List<String> = if (view is TextView) listOf(view.text.toString())
        else (0 until ((view as? ViewGroup)?.childCount ?: 0)).flatMap { texts((view as ViewGroup).getChildAt(it)) }

    @Test
    fun e2WordsPageAsksForACourseTypeThenRoutesAWordCard() {
        val page = mainTab(MainTab.Words) as WordsPageFragment
        // No course type chosen yet: the page shows the picker (GET getCourseTypes?category=WORDS).
        var picker: WordsCourseTypeSelectorFragment? = null
        // The picker is a child fragment of the words page. The wait also needs its list to have
        // items, because the fragment exists before the course types arrive.
        waitFor("the course-type picker") {
            picker = page.childFragmentManager.fragments.filterIsInstance<WordsCourseTypeSelectorFragment>().firstOrNull()
            (picker?.view?.findViewById<RecyclerView>(com.soldetra.feature.lesson.impl.R.id.rv_course_types)?.adapter?.itemCount ?: 0) > 0
        }
        // Chooses the first course type, which loads that type's word cards.
        tapItem(picker!!.requireView().findViewById<RecyclerView>(com.soldetra.feature.lesson.impl.R.id.rv_course_types)!!, 0)
        val adapter = page.binding.rvCards.adapter!! as ListAdapter<*, *>
        // isShown as well, because the cards list only counts once the page shows it in place of
        // the picker.
        waitFor("word cards") { adapter.itemCount > 0 && page.binding.rvCards.isShown }
        // The item class is read through reflection on getCard, so any item type with that getter
        // works.
        val cards = adapter.currentList.map { it!!.javaClass.getMethod("getCard").invoke(it) as LearnCard }
        tapItem(page.binding.rvCards, cards.indexOfFirst { !it.locked })
        // POST getLessonRoute -> the server's study-round route for the lesson.
        val round = nextStarted()
        assertEquals(WordLearningActivity::class.java.name, round.component!!.className)
        // The extra's key is not assumed: every extra becomes a string, and one of them must equal
        // 4001.
        assertEquals("4001", round.extras!!.keySet().map { round.extras!!.get(it).toString() }.firstOrNull { it == "4001" })
        tapItem(page.binding.rvCards, cards.indexOfFirst { it.locked })
        assertEquals(PayHomeActivity::class.java.name, nextStarted().component!!.className)

        // The level dropdown opens at the selector's start edge.
        SystemClock.sleep(700)
        page.binding.llLevelSelector.performClick()
        val popup = shadowOf(app).latestPopupWindow!!
        assertTrue(popup.isShowing)
        // mAnchoredGravity is PopupWindow's private record of the gravity given to showAsDropDown;
        // it is read by reflection because there is no getter.
        assertEquals(Gravity.START, PopupWindow::class.java.getDeclaredField("mAnchoredGravity").apply { isAccessible = true }.getInt(popup))
    }

    @Test
    fun e3CourseTypePickerReturnsTheChosenWordsCourseType() {
        // Built directly with no caller, so the result is read from the activity's shadow.
        val picker = Robolectric.buildActivity(WordsCourseTypeSelectActivity::class.java).setup().get()
        var list: RecyclerView? = null
        waitFor("the WORDS course types") {
            list = picker.findViewById(com.soldetra.feature.lesson.impl.R.id.rv_course_types)
            (list?.adapter?.itemCount ?: 0) == 2
        }
        tapItem(list!!, 1)
        // The result is set before finish, so once the picker is finishing, resultIntent holds the
        // choice.
        waitFor("the picker to finish") { picker.isFinishing }
        val result = shadowOf(picker).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("COURSE_CUSTOM", result.getStringExtra(WordsCourseTypeSelectActivity.EXTRA_SELECTED_COURSE_TYPE_CODE))
        assertEquals("My lessons", result.getStringExtra(WordsCourseTypeSelectActivity.EXTRA_SELECTED_COURSE_TYPE_NAME))
    }

    @Test
    fun e5LessonListFromItsRouteOpensAnOpenLessonAndAsksBeforeALockedOne() {
        // The route a 365 card's jump URL names (E1).
        RouterConfig.config.build("/course/lessonlist?courseSn=SMART-L1").navigation(app)
        // The start the router made is consumed and replayed through buildActivity, so the screen
        // gets that intent with its courseSn.
        val list = Robolectric.buildActivity(LessonCardListActivity::class.java, nextStarted()).setup().get()
        val rv = list.findViewById<RecyclerView>(com.soldetra.feature.lesson.impl.R.id.lesson_list)!!
        // At least five lessons must be listed before they are matched by text.
        waitFor("the course's lessons") { (rv.adapter?.itemCount ?: 0) >= 5 }
        // Lessons are matched by their toString, which must contain fields in name=value form,
        // such as lessonId=1001 and lockStatus=LOCK.
        val lessons = list.adapter.currentList.map { it.toString() }
        tapItem(rv, lessons.indexOfFirst { "lessonId=1001" in it })
        // POST getLessonRoute -> the lesson's next study round.
        assertEquals(WordLearningActivity::class.java.name, nextStarted().component!!.className)
        tapItem(rv, lessons.indexOfFirst { "lockStatus=LOCK" in it })
        // Tapping a locked lesson is checked through a showing dialog rather than a started
        // screen.
        waitFor("the locked-lesson dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
    }

    @Test
    fun e6LessonOverviewStartsTheClassOrSendsALockedLessonToThePaywall() {
        // The first overview is kept, because its speaker is checked after the locked lesson's
        // overview has been opened.
        val open = overview(1001)
        open.binding.bottomBar.performClick()
        val classroom = nextStarted()
        assertEquals(AiClassRoomActivity::class.java.name, classroom.component!!.className)
        assertEquals("1001", classroom.getStringExtra("lessonId"))
        assertTrue(classroom.getStringExtra("url")!!.endsWith("classroom/lesson?lessonId=1001"))

        // 1003 here is a locked lesson, so its bottom bar goes to the paywall rather than to
        // class.
        overview(1003).binding.bottomBar.performClick()
        assertEquals(PayIntercepterActivity::class.java.name, nextStarted().component!!.className)

        // An entry's speaker plays its sound animation and speaks the entry.
        val speaker = open.findViewById<LessonAudioButton>(com.soldetra.feature.lesson.impl.R.id.btnPlayVoice)!!
        speaker.performClick()
        // The click swaps in an AnimationDrawable, and the speech engine's instance exists
        // afterwards.
        assertTrue(speaker.drawable is AnimationDrawable)
        assertTrue(TtsEngine.instance != null)
    }

    /** The overview of [lessonId] from its route, once its footer action has come back (POST getLessonOverview). */
    private fun overview(lessonId: Long): DailyLessonOverviewActivity {
        // navigation starts the intent on the application, and nextStarted then hands it to
        // buildActivity.
        RouterConfig.config.build("/lesson/overview").withLong("lessonId", lessonId).withString("courseSn", "SMART-L1").navigation(app)
        val screen = Robolectric.buildActivity(DailyLessonOverviewActivity::class.java, nextStarted()).setup().get()
        // Waiting for footerAction with this lessonId means the bottom bar acts on this lesson's
        // answer.
        waitFor("the overview of $lessonId") { screen.footerAction?.lessonId == lessonId }
        return screen
    }

    @Test
    fun c1LevelPickerReturnsTheChosenLevelAndOpensALevelPage() {
        RouterConfig.config.build("/smart/level_select").navigation(app)
        val picker = Robolectric.buildActivity(SmartLevelSelectActivity::class.java, nextStarted()).setup().get()
        var levels: RecyclerView? = null
        // More than one level, so both position 0, used for the tag, and position 1, used for the
        // choice, exist.
        waitFor("the levels (POST v1/dalvovel/level/list)") {
            levels = picker.findViewById(com.soldetra.feature.dalvovel.impl.R.id.rv_levels)
            (levels?.adapter?.itemCount ?: 0) > 1
        }
        // A level's capability tag opens its intro page; the card itself is the choice.
        levels!!.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(com.soldetra.feature.dalvovel.impl.R.id.ll_capability_tag)!!.performClick()
        val intro = nextStarted()
        assertEquals(H5ContainerActivity::class.java.name, intro.component!!.className)
        assertTrue(intro.getStringExtra("url")!!.endsWith("web/classroom/index.html"))
        tapItem(levels!!, 1)
        // Checked right after the tap, so choosing must finish the picker without more looper
        // work.
        assertTrue(picker.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(picker).resultCode)
        assertEquals("SMART-L2", shadowOf(picker).resultIntent.getStringExtra("selected_level_sn"))
    }

    @Test
    fun c2LessonDetailFromItsRouteGoesToClass() {
        RouterConfig.config.build("/smart/detail?lessonSn=LS3001").navigation(app)
        val detail = Robolectric.buildActivity(SmartCourseDetailActivity::class.java, nextStarted()).setup().get()
        // lesson is read on the activity; btnLeft is tapped only after it is set.
        waitFor("the lesson detail (POST v1/smart-learning/lesson/detail)") { detail.lesson != null }
        detail.binding.btnLeft.performClick()
        val classroom = nextStarted()
        assertEquals(AiClassRoomActivity::class.java.name, classroom.component!!.className)
        assertEquals("dalvovel", classroom.getStringExtra("source"))
        assertEquals("3001", classroom.getStringExtra("lessonId"))
        assertTrue(classroom.getStringExtra("url")!!.endsWith("classroom/lesson?lessonId=3001"))
    }

    @Test
    fun c3LockedPreviewOfALessonSnOffersTheUnlockPaywall() {
        RouterConfig.config.build("/smart/locked_preview").withString("lessonSn", "LS3002").navigation(app)
        val preview = Robolectric.buildActivity(DalvoVelLockedLessonPreviewActivity::class.java, nextStarted()).setup().get()
        // previewArgs is set from the locked-preview answer; the tap waits for it.
        waitFor("the locked preview (POST v1/dalvovel/lesson/locked-preview)") { preview.previewArgs != null }
        preview.findViewById<View>(com.soldetra.feature.dalvovel.impl.R.id.a)!!.performClick()
        val pay = nextStarted()
        assertEquals(PayHomeActivity::class.java.name, pay.component!!.className)
        assertEquals("unlock_dalvovel_lesson_paywall", pay.getStringExtra("source"))
    }

    @Test
    fun e4DailyLessonHomeShowsSectionsAndOpensACardByItsLock() {
        val home = onMainScreen(DailyLessonHomeFragment())
        val sections = home.binding.sectionContainer
        // Sections are child views, and index 1 is taken as the card list, so at least two are
        // needed.
        waitFor("the course content's sections") { sections.childCount >= 2 }
        val cards = sections.getChildAt(1) as RecyclerView
        val items = (cards.adapter as ListAdapter<*, *>).currentList.map { it.toString() }
        // An open card's title opens its lesson list (its list action); a locked 365 card's tap, the lesson paywall.
        tapItem(cards, items.indexOfFirst { "locked=false" in it }, com.soldetra.feature.lesson.impl.R.id.title_area)
        assertEquals(LessonCardListActivity::class.java.name, nextStarted().component!!.className)
        tapItem(cards, items.indexOfFirst { "locked=true" in it })
        assertEquals(PayIntercepterActivity::class.java.name, nextStarted().component!!.className)
    }

    @Test
    fun c4CourseListShowsTheLevelsLessonsAndOpensThemByLock() {
        val major = onMainScreen(MajorFragment())
        var lessons: RecyclerView? = null
        waitFor("the recommended lessons (POST v1/smart-learning/recommend)") {
            // The course list is a child fragment found by its tag; its view and adapter appear
            // later, so each round looks it up again.
            lessons = major.childFragmentManager.findFragmentByTag("tag_course_list")?.view?.findViewById(com.soldetra.feature.dalvovel.impl.R.id.rv_lessons)
            (lessons?.adapter?.itemCount ?: 0) > 0
        }
        val items = (lessons!!.adapter as ListAdapter<*, *>).currentList.map { it.toString() }
        val open = items.indexOfFirst { "locked=false" in it }
        // An open lesson: its card goes to class, its detail area to the lesson detail; a locked one to its preview.
        tapItem(lessons!!, open)
        assertEquals(AiClassRoomActivity::class.java.name, nextStarted().component!!.className)
        // The same open lesson, tapped on its card_container area this time.
        tapItem(lessons!!, open, com.soldetra.feature.dalvovel.impl.R.id.card_container)
        val detail = nextStarted()
        assertEquals(SmartCourseDetailActivity::class.java.name, detail.component!!.className)
        assertEquals("LS1001", detail.getStringExtra("lessonSn"))
        tapItem(lessons!!, items.indexOfFirst { "locked=true" in it })
        val preview = nextStarted()
        assertEquals(DalvoVelLockedLessonPreviewActivity::class.java.name, preview.component!!.className)
        // The preview gets its lesson inside a parcelable args extra, not as a plain lessonSn
        // string.
        assertEquals("LS1003", preview.getParcelableExtra<DalvoVelLockedPreviewArgs>("args")!!.lessonSn)
    }

    @Test
    fun e5AGeneratedLessonIsPolledUntilTheServerHasMadeIt() {
        signIn("lessons-polling")
        RouterConfig.config.build("/course/lessonlist?courseSn=CUSTOM-1").navigation(app)
        // The controller is kept, not just the activity, so the test can pause and resume it.
        val screen = Robolectric.buildActivity(LessonCardListActivity::class.java, nextStarted()).setup()
        val rv = screen.get().findViewById<RecyclerView>(com.soldetra.feature.lesson.impl.R.id.lesson_list)!!
        // Reads the first item on each call, since the adapter's list is replaced on each reload.
        val lesson = { screen.get().adapter.currentList.first().toString() }
        waitFor("the made-for-you lesson") { "lessonId=5001" in lesson() }
        // Asking for its route starts the making: the server answers GENERATING with a toast.
        tapItem(rv, 0)
        // A fixed 40 rounds, about 2 s of looper time, let the route call and its toast finish;
        // there is no state to wait on.
        repeat(40) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(20) }
        screen.pause().resume() // back on the list: it reloads and polls the lesson while it is made
        waitFor("the lesson being made") { "generateStatus=DOING" in lesson() }
        // Moves the server's clock forward by 30 seconds; the wait that follows expects the next
        // poll to report DONE.
        post("dev/clock", """{"seconds":30}""")
        waitFor("the poll to see it made") { "generateStatus=DONE" in lesson() }
    }

    @Test
    fun c4APurchaseRefreshesTheCourseListWithTheLessonsUnlocked() {
        // signIn returns the user id, which the dev/vip call needs.
        val userId = signIn("lessons-purchase")
        val major = onMainScreen(MajorFragment())
        var lessons: RecyclerView? = null
        waitFor("the recommended lessons") {
            lessons = major.childFragmentManager.findFragmentByTag("tag_course_list")?.view?.findViewById(com.soldetra.feature.dalvovel.impl.R.id.rv_lessons)
            (lessons?.adapter?.itemCount ?: 0) > 0
        }
        // Before the purchase, at least one lesson must be locked, or the final wait would prove
        // nothing.
        assertTrue((lessons!!.adapter as ListAdapter<*, *>).currentList.any { "locked=true" in it.toString() })
        post("dev/vip", """{"userId":"$userId","vip":true,"days":30}""") // the store's payment, verified
        // Posts the event on the app's own event bus, as a finished purchase does; runBlocking
        // lets the test call post outside a coroutine.
        runBlocking { EntryPoints.get(app, EveryDayApp.AppEntryPoint::class.java).eventBus().post(PurchaseSuccessEvent) }
        waitFor("the list reloaded unlocked") {
            // Looked up again each round, because the reload can replace the fragment's view.
            lessons = major.childFragmentManager.findFragmentByTag("tag_course_list")?.view?.findViewById(com.soldetra.feature.dalvovel.impl.R.id.rv_lessons)
            (lessons?.adapter as ListAdapter<*, *>?)?.currentList?.let { list -> list.isNotEmpty() && list.none { "locked=true" in it.toString() } } == true
        }
    }

    /**
     * Sends the JSON to the shared server with a blocking call on the test thread and parses the
     * reply as an object. A missing body fails on !!, and a reply that is not a JSON object fails
     * on asJsonObject.
     */
    private fun post(path: String, json: String): JsonObject = JsonParser.parseString(OkHttpClient().newCall(
        Request.Builder().url(server.baseUrl() + path).post(json.toRequestBody("application/json".toMediaType())).build(),
    ).execute().body!!.string()).asJsonObject
}
