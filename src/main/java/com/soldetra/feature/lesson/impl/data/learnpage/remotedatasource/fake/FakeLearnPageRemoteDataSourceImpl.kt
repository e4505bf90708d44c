/*
 * Serves canned Learn page responses in place of a network call, built fresh from the request on
 * every call with no state kept between calls. getLearnPage logs the request, suspends for a fixed
 * delay, then picks a fixture by tab. LEARN and every unrecognised tab go to buildLearnPage. WORDS
 * splits into a word-course layout and a local-learn layout, and both fill their single section
 * through buildWordsUnit. Each request code falls back to a default when null or blank and is
 * echoed back as the header's selectedCode, and an EMPTY-style code yields zero sections while the
 * selectors stay in place.
 */
package com.soldetra.feature.lesson.impl.data.learnpage.remotedatasource.fake

import com.soldetra.feature.lesson.impl.data.learnpage.remotedatasource.LearnPageRemoteDataSource
import learn.entity.GetLearnPageRequestRemoteEntity
import learn.entity.LearnActionRemoteEntity
import learn.entity.LearnCardRemoteEntity
import learn.entity.LearnHighlightRemoteEntity
import learn.entity.LearnPageBodyRemoteEntity
import learn.entity.LearnPageHeaderRemoteEntity
import learn.entity.LearnPageResponseRemoteEntity
import learn.entity.LearnProgressRemoteEntity
import learn.entity.LearnSectionRemoteEntity
import learn.entity.RightSelectorRemoteEntity
import learn.entity.SelectorOptionRemoteEntity
import learn.entity.SelectorRemoteEntity
import kotlinx.coroutines.delay
import timber.log.Timber

/**
 * Fake local fixture for the Learn page remote API.
 *
 * The selectors and body are derived from the request codes.
 */
public class FakeLearnPageRemoteDataSourceImpl :
    LearnPageRemoteDataSource {

    /**
     * Builds the LEARN-tab page from three selector lists, each paired with a request code that
     * falls back to a default, then one unit section unless the level is "EMPTY". The header
     * echoes every resolved code back as selectedCode, so a request carrying only levelCode "2"
     * comes back with COURSE_365, 2 and U001 selected. This also serves any tab that is not WORDS.
     */
    private fun buildLearnPage(request: GetLearnPageRequestRemoteEntity): LearnPageResponseRemoteEntity {
        // Course-type options are display-only here: the chosen course type changes only the
        // courseTypeTab selectedCode, never the sections or cards below.
        val courseTypeOptions = listOf(
            SelectorOptionRemoteEntity(
                code = "COURSE_365",
                name = "AI Path",
            ),
            SelectorOptionRemoteEntity(
                code = "COURSE_TOPIC",
                name = "Topic",
            ),
        )

        // Null and blank ("" or "  ") both fall back to COURSE_365; any other value, even one not
        // among the options such as "COURSE_X", is returned as selected unchanged.
        val selectedCourseType = request.courseTypeCode
            ?.takeIf { it.isNotBlank() }
            ?: "COURSE_365"

        // Codes are compared as strings, and "EMPTY" is the only level code the section logic
        // tests, so the other three entries all lead to the same card list.
        val levelOptions = listOf(
            SelectorOptionRemoteEntity(
                code = "1",
                name = "Level 1啊是个哈师傅看见哈萨克返回萨开发和可节省空间师傅的刷卡机发生空间发哈是科技发达师傅接口",
            ),
            SelectorOptionRemoteEntity(
                code = "2",
                name = "Level 2",
            ),
            SelectorOptionRemoteEntity(
                code = "3",
                name = "Level 3",
            ),
            SelectorOptionRemoteEntity(
                code = "EMPTY",
                name = "Level Empty (No Data)",
            ),
        )

        // Defaults to "3" when the request has no nonblank level. A code outside the list, such as
        // "7", is not rejected: it is echoed as selected and still yields the seven cards, since
        // only "EMPTY" is special-cased.
        val selectedLevel = request.levelCode
            ?.takeIf { it.isNotBlank() }
            ?: "3"

        // Unlike the level list, this list also serves as a lookup table: the section name is
        // taken from the entry whose code matches the selected unit.
        val unitOptions = listOf(
            SelectorOptionRemoteEntity(
                code = "U001",
                name = "School Supplies 啊老地方见啊是伦敦警方公开拉屎的结果卢卡斯距离可达十几分拉屎的积分啦倒计时克拉的师傅家",
            ),
            SelectorOptionRemoteEntity(
                code = "U002",
                name = "My Family",
            ),
            SelectorOptionRemoteEntity(
                code = "U003",
                name = "Weather",
            ),
        )

        // Defaults to U001, the first option, so a request without a unit gets the section named
        // after U001.
        val selectedUnit = request.unitCode
            ?.takeIf { it.isNotBlank() }
            ?: "U001"

        // Levels 1 to 3 all get the same seven cards. Only the unit changes sectionId, sectionName
        // and each card's listAction.
        val sections =
            if (selectedLevel == "EMPTY") {
                // An empty level keeps the header intact, with all three selectors present, and
                // sends zero sections, so callers see selectors but no cards.
                emptyList()
            } else {
                // first throws NoSuchElementException when selectedUnit matches none of U001, U002
                // or U003, so for non-EMPTY levels the request's unitCode must be one of those
                // codes, null, or blank. For level EMPTY this lookup is skipped, so any unit code
                // passes.
                val unitOption = unitOptions.first { it.code == selectedUnit }

                listOf(
                    LearnSectionRemoteEntity(
                        sectionId = selectedUnit,
                        sectionName = unitOption.name.orEmpty(),
                        tags = emptyList(),
                        moreEnable = false,
                        highlight = LearnHighlightRemoteEntity(
                            cardId = "L1002",
                            tag = "RECOMMEND",
                        ),
                        cards = listOf(
                            LearnCardRemoteEntity(
                                cardId = "L0901",
                                lessonName = "Warm-up Greetings",
                                coverImg = "https://cdn.example.com/cover/l0901.png",
                                lessonNumberLocal = "Unit 0-LC1",
                                firstLessonId = 901,
                                learnStatus = "DONE",
                                locked = false,
                                progress = LearnProgressRemoteEntity(
                                    completedPercent = 100,
                                    completedLessons = 3,
                                    totalLessons = 3,
                                ),
                                action = LearnActionRemoteEntity(
                                    jumpUrl = "dinoai://lesson?lessonId=901",
                                ),
                                listAction = LearnActionRemoteEntity(
                                    jumpUrl = "dinoai://lessonList?unitCode=$selectedUnit",
                                ),
                                words = listOf("hi", "hello"),
                                sentences = listOf("Hi, I'm Sam."),
                                guideText = "",
                            ),
                            LearnCardRemoteEntity(
                                cardId = "L0902",
                                lessonName = "Numbers 1-10收到收到收到收到收到的是事实收到收的是事实收到收的是事实收到收到",
                                coverImg = "https://cdn.example.com/cover/l0902.png",
                                lessonNumberLocal = "Unit 0-LC2",
                                firstLessonId = 902,
                                learnStatus = "DONE",
                                locked = false,
                                progress = LearnProgressRemoteEntity(
                                    completedPercent = 100,
                                    completedLessons = 3,
                                    totalLessons = 3,
                                ),
                                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=902"),
                                listAction =
                                LearnActionRemoteEntity("dinoai://lessonList?unitCode=$selectedUnit"),
                                words = listOf("one", "two", "three"),
                                sentences = listOf("I have two apples."),
                                guideText = "",
                            ),
                            LearnCardRemoteEntity(
                                cardId = "L1001",
                                lessonName = "Lesson 1",
                                coverImg = "https://cdn.example.com/cover/l1001.png",
                                lessonNumberLocal = "Unit 1-LC1",
                                firstLessonId = 1001,
                                learnStatus = "DONE",
                                locked = false,
                                progress = LearnProgressRemoteEntity(
                                    completedPercent = 100,
                                    completedLessons = 3,
                                    totalLessons = 3,
                                ),
                                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=1001"),
                                listAction =
                                LearnActionRemoteEntity("dinoai://lessonList?unitCode=$selectedUnit"),
                                words = listOf("book", "pencil"),
                                sentences = listOf("This is my book."),
                                guideText = "",
                            ),
                            LearnCardRemoteEntity(
                                cardId = "L1002",
                                lessonName = "Lesson 2",
                                coverImg = "https://cdn.example.com/cover/l1002.png",
                                lessonNumberLocal = "Unit 1-LC2",
                                firstLessonId = 1002,
                                learnStatus = "DOING",
                                locked = false,
                                progress = LearnProgressRemoteEntity(
                                    completedPercent = 40,
                                    completedLessons = 1,
                                    totalLessons = 3,
                                ),
                                action =
                                LearnActionRemoteEntity("dinoai://lesson?lessonId=1002&step=WORDS"),
                                listAction =
                                LearnActionRemoteEntity("dinoai://lessonList?unitCode=$selectedUnit"),
                                words = listOf("Book", "pencil", "crayon", "bike"),
                                sentences = listOf(
                                    "Hello! I am Meg.",
                                    "Hello!",
                                ),
                                guideText = "Recommend",
                            ),
                            LearnCardRemoteEntity(
                                cardId = "L1003",
                                lessonName = "Lesson 3",
                                coverImg = "https://cdn.example.com/cover/l1003.png",
                                lessonNumberLocal = "Unit 1-LC3",
                                firstLessonId = 1003,
                                learnStatus = "TODO",
                                locked = true,
                                progress = LearnProgressRemoteEntity(
                                    completedPercent = 0,
                                    completedLessons = 0,
                                    totalLessons = 3,
                                ),
                                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=1003"),
                                listAction =
                                LearnActionRemoteEntity("dinoai://lessonList?unitCode=$selectedUnit"),
                                words = listOf("ruler", "eraser", "glue"),
                                sentences = listOf("Can I borrow your ruler?"),
                                guideText = "",
                            ),
                            LearnCardRemoteEntity(
                                cardId = "L1004",
                                lessonName = "Lesson 4",
                                coverImg = "https://cdn.example.com/cover/l1004.png",
                                lessonNumberLocal = "Unit 1-LC4",
                                firstLessonId = 1004,
                                learnStatus = "TODO",
                                locked = true,
                                progress = LearnProgressRemoteEntity(
                                    completedPercent = 0,
                                    completedLessons = 0,
                                    totalLessons = 3,
                                ),
                                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=1004"),
                                listAction =
                                LearnActionRemoteEntity("dinoai://lessonList?unitCode=$selectedUnit"),
                                words = listOf("bag", "paper", "scissors"),
                                sentences = listOf("Put it in the bag, please."),
                                guideText = "",
                            ),
                            LearnCardRemoteEntity(
                                cardId = "L1005",
                                lessonName = "Lesson 5",
                                coverImg = "https://cdn.example.com/cover/l1005.png",
                                lessonNumberLocal = "Unit 1-LC5",
                                firstLessonId = 1005,
                                learnStatus = "TODO",
                                locked = true,
                                progress = LearnProgressRemoteEntity(
                                    completedPercent = 0,
                                    completedLessons = 0,
                                    totalLessons = 3,
                                ),
                                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=1005"),
                                listAction =
                                LearnActionRemoteEntity("dinoai://lessonList?unitCode=$selectedUnit"),
                                words = listOf("notebook", "marker", "clip", "tape"),
                                sentences = listOf(
                                    "I need a new notebook.",
                                    "Pass me the marker.",
                                ),
                                guideText = "",
                            ),
                        ),
                    ),
                )
            }

        // Assembles header plus body. On this tab all three selectors are always filled, and the
        // rightSelector is typed UNIT and carries the unit options. Both the body's moreEnable and
        // the section's moreEnable are false.
        return LearnPageResponseRemoteEntity(
            header = LearnPageHeaderRemoteEntity(
                courseTypeTab = SelectorRemoteEntity(
                    options = courseTypeOptions,
                    selectedCode = selectedCourseType,
                ),
                levelSelector = SelectorRemoteEntity(
                    options = levelOptions,
                    selectedCode = selectedLevel,
                ),
                rightSelector = RightSelectorRemoteEntity(
                    type = "UNIT",
                    options = unitOptions,
                    selectedCode = selectedUnit,
                ),
            ),
            body = LearnPageBodyRemoteEntity(
                sectionType = "UNIT",
                cardType = "LESSON",
                sections = sections,
                moreEnable = false,
            ),
        )
    }

    /**
     * Builds one section of seven fixed cards. Only cardId, sectionId and listAction change
     * between callers. cardId is idPrefix plus a fixed suffix, e.g. prefix "W" gives "W0901"
     * through "W1005". lessonId values and deep links are identical for every caller.
     * highlightCardId is copied as given and is never checked against the generated card ids.
     */
    private fun buildWordsUnit(
        sectionId: String,
        sectionName: String,
        highlightCardId: String,
        idPrefix: String,
    ): LearnSectionRemoteEntity = LearnSectionRemoteEntity(
        sectionId = sectionId,
        sectionName = sectionName,
        tags = emptyList(),
        moreEnable = false,
        highlight = LearnHighlightRemoteEntity(
            cardId = highlightCardId,
            tag = "RECOMMEND",
        ),
        cards = listOf(
            LearnCardRemoteEntity(
                cardId = "${idPrefix}0901",
                lessonName = "Greeting Words Color Words Color Words Color Words",
                coverImg = "https://cdn.example.com/cover/w0901.png",
                lessonNumberLocal = "Day 0",
                firstLessonId = 1901,
                learnStatus = "DONE",
                locked = false,
                progress = LearnProgressRemoteEntity(100, 5, 5),
                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=1901"),
                listAction = LearnActionRemoteEntity("dinoai://lessonList?unitCode=$sectionId"),
                words = listOf("hi", "hello", "bye"),
                sentences = listOf("Hi there!"),
                guideText = "",
            ),
            LearnCardRemoteEntity(
                cardId = "${idPrefix}0902",
                lessonName = "Color Words",
                coverImg = "https://cdn.example.com/cover/w0902.png",
                lessonNumberLocal = "Day 1",
                firstLessonId = 1902,
                learnStatus = "DONE",
                locked = false,
                progress = LearnProgressRemoteEntity(100, 5, 5),
                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=1902"),
                listAction = LearnActionRemoteEntity("dinoai://lessonList?unitCode=$sectionId"),
                words = listOf("red", "blue", "green"),
                sentences = listOf("My bag is red."),
                guideText = "",
            ),
            LearnCardRemoteEntity(
                cardId = "${idPrefix}1001",
                lessonName = "Words Lesson 1",
                coverImg = "https://cdn.example.com/cover/w1001.png",
                lessonNumberLocal = "Day 1",
                firstLessonId = 2001,
                learnStatus = "DONE",
                locked = false,
                progress = LearnProgressRemoteEntity(100, 5, 5),
                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=2001"),
                listAction = LearnActionRemoteEntity("dinoai://lessonList?unitCode=$sectionId"),
                words = listOf("apple", "banana", "cat"),
                sentences = listOf("I like apples."),
                guideText = "",
            ),
            LearnCardRemoteEntity(
                cardId = "${idPrefix}1002",
                lessonName = "Words Lesson 2",
                coverImg = "https://cdn.example.com/cover/w1002.png",
                lessonNumberLocal = "Day 2",
                firstLessonId = 2002,
                learnStatus = "DOING",
                locked = false,
                progress = LearnProgressRemoteEntity(60, 3, 5),
                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=2002&step=WORDS"),
                listAction = LearnActionRemoteEntity("dinoai://lessonList?unitCode=$sectionId"),
                words = listOf("dog", "egg", "fish", "goat", "hat"),
                sentences = listOf(
                    "The dog is running.",
                    "I see a fish.",
                ),
                guideText = "Recommend",
            ),
            LearnCardRemoteEntity(
                cardId = "${idPrefix}1003",
                lessonName = "Words Lesson 3",
                coverImg = "https://cdn.example.com/cover/w1003.png",
                lessonNumberLocal = "Day 3",
                firstLessonId = 2003,
                learnStatus = "TODO",
                locked = true,
                progress = LearnProgressRemoteEntity(0, 0, 5),
                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=2003"),
                listAction = LearnActionRemoteEntity("dinoai://lessonList?unitCode=$sectionId"),
                words = listOf("ice", "juice", "kite"),
                sentences = listOf("I want some juice."),
                guideText = "",
            ),
            LearnCardRemoteEntity(
                cardId = "${idPrefix}1004",
                lessonName = "Words Lesson 4",
                coverImg = "https://cdn.example.com/cover/w1004.png",
                lessonNumberLocal = "Day 4",
                firstLessonId = 2004,
                learnStatus = "TODO",
                locked = true,
                progress = LearnProgressRemoteEntity(0, 0, 5),
                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=2004"),
                listAction = LearnActionRemoteEntity("dinoai://lessonList?unitCode=$sectionId"),
                words = listOf("lemon", "milk", "nut", "orange"),
                sentences = listOf(
                    "The lemon is yellow.",
                    "Milk is good for you.",
                ),
                guideText = "",
            ),
            LearnCardRemoteEntity(
                cardId = "${idPrefix}1005",
                lessonName = "Words Lesson 5",
                coverImg = "https://cdn.example.com/cover/w1005.png",
                lessonNumberLocal = "Day 5",
                firstLessonId = 2005,
                learnStatus = "TODO",
                locked = true,
                progress = LearnProgressRemoteEntity(0, 0, 5),
                action = LearnActionRemoteEntity("dinoai://lesson?lessonId=2005"),
                listAction = LearnActionRemoteEntity("dinoai://lessonList?unitCode=$sectionId"),
                words = listOf("pen", "queen", "rain", "sun", "tree"),
                sentences = listOf(
                    "The sun is shining.",
                    "I drew a tree.",
                ),
                guideText = "",
            ),
        ),
    )

    /**
     * Serves as the entry point for LearnPageRemoteDataSource callers: it logs, suspends, then
     * routes on tab. Tab matching ignores case, so "words" and "Words" both reach the WORDS
     * fixtures, while LEARN and every other value go to buildLearnPage. Each call returns a newly
     * built response.
     */
    override suspend fun getLearnPage(
        request: GetLearnPageRequestRemoteEntity,
    ): LearnPageResponseRemoteEntity {
        // Logs the whole request through its toString at debug level before the delay, so the line
        // appears even if the call is cancelled during the wait.
        Timber.d("[FakeLearnPage] request=%s", request)
        // delay suspends rather than blocking the thread; if the calling coroutine is cancelled
        // during these 400 ms, delay throws CancellationException and no response is built.
        delay(FAKE_LEARN_PAGE_DELAY_MILLIS)

        // The LEARN branch and the final else both call buildLearnPage with the same request, so
        // an unknown tab such as "HOME" gets exactly the LEARN page.
        val response =
            if (request.tab.uppercase() == "LEARN") {
                buildLearnPage(request)
            } else if (request.tab.uppercase() == "WORDS") {
                // The WORDS tab offers its own two course types, distinct from the LEARN tab's
                // COURSE_365 and COURSE_TOPIC.
                val courseTypeOptions = listOf(
                    SelectorOptionRemoteEntity(
                        code = "COURSE_WORD",
                        name = "Words",
                    ),
                    SelectorOptionRemoteEntity(
                        code = "COURSE_LOCAL_LEARN",
                        name = "Local learn",
                    ),
                )

                // Recorded before any default is applied: null or blank gives false, and any
                // nonblank code gives true, even one that ends up in the word branch. This flag,
                // not the resolved course type, is what gets passed to copyWithSelectedCourseType
                // at the end.
                val hasSelectedCourseType = request.courseTypeCode
                    ?.isNotBlank() == true

                // Only the exact code COURSE_LOCAL_LEARN selects the local-learn layout; null,
                // blank and every other code, such as "COURSE_365", fall through to the word
                // layout.
                val selectedCourseType = request.courseTypeCode
                    ?.takeIf { it.isNotBlank() }
                    ?: "COURSE_WORD"

                // The two layouts differ in which selector they fill: local-learn sends a
                // SUB_COURSE rightSelector and a null levelSelector, and the word course sends a
                // levelSelector and a null rightSelector.
                val resp = if (selectedCourseType == "COURSE_LOCAL_LEARN") {
                    // Defaults to LOCAL_KR_1. Unlike the LEARN unit, this code is not looked up in
                    // subCourseOptions, so an unlisted code such as "LOCAL_KR_9" still builds a
                    // section with that id.
                    val selectedSubCourse = request.subCourseCode
                        ?.takeIf { it.isNotBlank() }
                        ?: "LOCAL_KR_1"
                    // LOCAL_KR_EMPTY is the one option tested below; the other two only change the
                    // section id and name.
                    val subCourseOptions = listOf(
                        SelectorOptionRemoteEntity(code = "LOCAL_KR_1", name = "본지 1"),
                        SelectorOptionRemoteEntity(code = "LOCAL_KR_2", name = "본지 2"),
                        SelectorOptionRemoteEntity(code = "LOCAL_KR_EMPTY", name = "SubCourse Empty (No Data)"),
                    )

                    // For example, subCourseCode "LOCAL_KR_2" gives one section with id
                    // "LOCAL_KR_2", name "Local lessons · LOCAL_KR_2" and cards LL0901 through
                    // LL1005.
                    val sections = if (selectedSubCourse == "LOCAL_KR_EMPTY") {
                        // Returns zero sections while the header still lists the sub-course
                        // options, so the empty state can be shown with its selector.
                        emptyList()
                    } else {
                        // highlightCardId LL1002 matches the fourth generated card, because
                        // buildWordsUnit joins prefix "LL" with the fixed suffix "1002".
                        listOf(
                            buildWordsUnit(
                                sectionId = selectedSubCourse,
                                sectionName = "Local lessons · $selectedSubCourse",
                                highlightCardId = "LL1002",
                                idPrefix = "LL",
                            ),
                        )
                    }

                    // courseTypeTab selectedCode is fixed to COURSE_LOCAL_LEARN, which always
                    // equals the resolved course type because this branch runs only for that code.
                    LearnPageResponseRemoteEntity(
                        header = LearnPageHeaderRemoteEntity(
                            courseTypeTab = SelectorRemoteEntity(
                                options = courseTypeOptions,
                                selectedCode = "COURSE_LOCAL_LEARN",
                            ),
                            levelSelector = null,
                            rightSelector = RightSelectorRemoteEntity(
                                type = "SUB_COURSE",
                                options = subCourseOptions,
                                selectedCode = selectedSubCourse,
                            ),
                        ),
                        body = LearnPageBodyRemoteEntity(
                            sectionType = "UNIT",
                            cardType = "LESSON",
                            sections = sections,
                            moreEnable = false,
                        ),
                    )
                } else {

                    // CYVONEX_LEVEL_EMPTY is the only level tested below; the other two differ
                    // only in the section id and name they produce.
                    val levelOptions = listOf(
                        SelectorOptionRemoteEntity(
                            code = "CYVONEX_LEVEL_1",
                            name = "Level 1 历史的积分啦开始的积分啦绝对萨疯狂的撒娇法律的萨开发阶段了师傅家连锁店开发的时刻啦放假啊老款发动机索科洛夫到了",
                        ),
                        SelectorOptionRemoteEntity(
                            code = "CYVONEX_LEVEL_2",
                            name = "Level 2",
                        ),
                        SelectorOptionRemoteEntity(
                            code = "CYVONEX_LEVEL_EMPTY",
                            name = "Level Empty (No Data)",
                        ),
                    )


                    // Defaults to CYVONEX_LEVEL_1; any nonblank code, listed or not, is echoed as
                    // selectedCode and produces a section.
                    val selectedLevel = request.levelCode
                        ?.takeIf { it.isNotBlank() }
                        ?: "CYVONEX_LEVEL_1"

                    // On the empty level the header keeps its level selector and only the body's
                    // section list is empty.
                    val sections = if (selectedLevel == "CYVONEX_LEVEL_EMPTY") {
                        emptyList()
                    } else {
                        // The section id embeds the level, so "CYVONEX_LEVEL_2" gives id
                        // "W-CYVONEX_LEVEL_2-1" and name "Daily words · CYVONEX_LEVEL_2". That id
                        // also lands in every card's listAction unitCode. The cards get ids W0901
                        // through W1005, so the W1002 highlight points at the DOING card.
                        listOf(
                            buildWordsUnit(
                                sectionId = "W-$selectedLevel-1",
                                sectionName = "Daily words · $selectedLevel",
                                highlightCardId = "W1002",
                                idPrefix = "W",
                            ),
                        )
                    }

                    // courseTypeTab selectedCode is fixed to COURSE_WORD rather than echoing the
                    // request, so a request carrying, say, "COURSE_365" on this tab comes back
                    // with COURSE_WORD selected.
                    LearnPageResponseRemoteEntity(
                        header = LearnPageHeaderRemoteEntity(
                            courseTypeTab = SelectorRemoteEntity(
                                options = courseTypeOptions,
                                selectedCode = "COURSE_WORD",
                            ),
                            levelSelector = SelectorRemoteEntity(
                                options = levelOptions,
                                selectedCode = selectedLevel,
                            ),
                            rightSelector = null,
                        ),
                        body = LearnPageBodyRemoteEntity(
                            sectionType = "UNIT",
                            cardType = "LESSON",
                            sections = sections,
                            moreEnable = false,
                        ),
                    )
                }

                // Both WORDS layouts pass through copyWithSelectedCourseType with the flag
                // computed above; the LEARN and fallback paths skip this step.
                resp.copyWithSelectedCourseType(hasSelectedCourseType)
            } else {
                // Works the same as the LEARN branch, and any tab other than LEARN or WORDS ends
                // here.
                buildLearnPage(request)
            }

        // The safe calls and the elvis turn a missing body or section list into 0. For the LEARN
        // page the count is 1, or 0 when level EMPTY is chosen.
        val sectionCount = response.body?.sections?.size ?: 0
        // Logged after the fixture is chosen, so together with the earlier request line it shows
        // how many sections that request produced.
        Timber.d("[FakeLearnPage] fixture picked sections=%d", sectionCount)
        return response
    }

    /**
     * Holds the fixed delay length; because the companion is private, only this class reads it.
     */
    private companion object {
        /**
         * Sets the pause in milliseconds applied on every getLearnPage call before any fixture is
         * built, so callers never receive a response immediately.
         */
        const val FAKE_LEARN_PAGE_DELAY_MILLIS = 400L
    }
}
