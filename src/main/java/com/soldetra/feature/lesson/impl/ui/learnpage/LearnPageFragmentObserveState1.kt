/*
 * Renders one LearnPageUiState onto the learn page fragment, working through the state in a fixed
 * order. When a page is present, it first flags a card scroll and re-offers the welcome dialog.
 * The page header then drives three selector rows: course type, level and right selector. The body
 * sections are flattened into card items for the adapter, and the placeholder picks loading,
 * error, empty or hidden. A course-type switch shows a shared cancellable LoadingDialog that can
 * roll the selection back, and the timer button is updated last.
 */
package com.soldetra.feature.lesson.impl.ui.learnpage

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.fragment.app.FragmentActivity
import com.soldetra.core.designsystem.LoadingDialog
import feature.learnpage.model.GetLearnPageParams
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.LearnPageTab
import com.soldetra.feature.lesson.impl.domain.learnpage.entity.RightSelectorType

internal class LearnPageFragmentObserveState1(
    private val fragment: LearnPageFragment,
) : (LearnPageUiState) -> Unit {

    override fun invoke(
        state: LearnPageUiState,
    ) {
        val s = state

        val e = s.page

        if (e != null) {
            // Every non-null page sets the scroll flag and calls showWelcomeDialog with the
            // current usage value and no level.
            fragment.needsCardScroll = true
            fragment.showWelcomeDialog(fragment.viewModel.usageFlow.value, null)
        }

        val tab = e
            ?.header
            ?.courseTypeTab

        run {
            val b = fragment.binding
            // Options with blank names are dropped before counting, so ["A", "", "B"] yields two
            // tabs; options past the second are never shown.
            val o = buildList {
                addAll(tab?.options ?: emptyList())
            }.filter {
                it.name.isNotBlank()
            }

            if (o.size < 2) {
                b.llCourseTypeTab.visibility = View.GONE
            } else {
                b.llCourseTypeTab.visibility = View.VISIBLE

                val lo = o[0]
                val ro = o[1]

                b.tvCourseTypeFirst.text = lo.name
                b.tvCourseTypeSecond.text = ro.name

                val s = tab?.selectedCode
                val l = lo.code
                val r = ro.code

                // The second tab is active only when it, and not the first, holds the selected code.
                val p = (s != l && s == r)

                // The same drawable goes to whichever tab is active and the other gets none; a
                // null or unmatched selectedCode leaves the first tab active.
                val d = AppCompatResources.getDrawable(
                    fragment.requireContext(),
                    2131232845,
                )

                b.tvCourseTypeFirst
                    .background = if (p) null else d

                b.tvCourseTypeSecond
                    .background = if (p) d else null

                val a = 0xFFFFFFFF.toInt()
                val i = 0xCCFFFFFF.toInt()

                b.tvCourseTypeFirst
                    .setTextColor(
                        if (p) i else a,
                    )

                b.tvCourseTypeSecond
                    .setTextColor(
                        if (p) a else i,
                    )

                // Each tab stores its own option code on its view, under a distinct tag key.
                b.tvCourseTypeFirst.setTag(2131428618, l)
                b.tvCourseTypeSecond.setTag(2131428619, r)
            }
        }

        val ls = e
            ?.header
            ?.levelSelector

        run {
            val b = fragment.binding

            // Picks the option whose code matches selectedCode, else the last one; with options
            // [L1, L2, L3] and selectedCode "X" it shows L3.
            fun go() {
                val o = (ls?.options ?: emptyList()).filter {
                    it.name.isNotBlank()
                }

                val p = o.size >= 2

                b.llLevelSelector.visibility = if (p) {
                    View.VISIBLE
                } else {
                    View.GONE
                }

                if (!p) {
                    // Hiding the row also dismisses any open popup.
                    fragment.dismissPopup()

                    return
                }

                val a = o.firstOrNull {
                    it.code == ls?.selectedCode
                } ?: o.last()

                b.tvLevelSelector.text = a.name
            }

            // This check runs before go(), so isCourse365() hides the level row whatever options
            // the header holds.
            if (fragment.isCourse365()) {
                b.llLevelSelector.visibility = View.GONE

                fragment.dismissPopup()

                return@run
            }

            go()
        }

        val rs = e
            ?.header
            ?.rightSelector

        run {
            val b = fragment.binding

            val o = (rs?.options ?: emptyList()).filter {
                it.name.isNotBlank()
            }

            // Shown only for a non-null selector of known type with at least two named options; an
            // unmatched selectedCode falls back to the last option's name.
            val p = rs != null && rs.type != RightSelectorType.UNKNOWN && o.size >= 2

            b.llRightSelector.visibility = if (p) {
                View.VISIBLE
            } else {
                View.GONE
            }

            if (p) {
                val a = o.firstOrNull {
                    it.code == rs?.selectedCode
                }

                b.tvRightSelector.text = a?.name ?: o.last().name
            } else {
                fragment.dismissPopup()
            }
        }

        // Each card is compared only with its own section's highlight; a null or blank highlight
        // cardId marks no card in that section, and duplicate matching ids are all highlighted.
        val cs = (e?.body?.sections ?: emptyList()).flatMap { s1 ->
            val hi = s1.highlight

            val hc = hi?.cardId

            val hk = hc?.takeIf {
                it.isNotBlank()
            }

            s1.cards.map { c ->
                LearnCardUiItem(
                    card = c,
                    isHighlight = (hk != null) && (c.cardId == hk),
                )
            }
        }

        val a = fragment.cardAdapter

        run {
            val f = fragment
            val i = cs

            // autoOpenTaskIfNeeded is passed as the commit callback of submitList rather than
            // called directly.
            a.submitList(i) { f.autoOpenTaskIfNeeded() }
        }

        val b = fragment.binding

        // True only when a page exists and at least one section has a card.
        val h = run {
            val v = e ?: return@run false

            v.body?.sections?.any {
                it.cards.isNotEmpty()
            } ?: false
        }

        val p = b.placeholderView

        val l = s.isLoading

        val i = s.hasShownContent

        // Branch order sets priority: loading hides prior content only on first load, an error
        // shows only without a page, and "empty" requires earlier content; loading after content
        // was shown falls to hide().
        if (l && !i) {
            p.showLoading()
        } else if (s.error != null && e == null) {
            val d = s.error

            // Retry rebuilds params from the current view-model selection, always on the LEARN
            // tab, and forces the fetch.
            p.showError(d) {
                val f = fragment

                fun go2() {
                    val td = f.viewModel

                    val cv = td.stateFlow.value

                    val np = GetLearnPageParams(
                        tab = LearnPageTab.LEARN,
                        courseTypeCode = cv.selectedCourseTypeCode,
                        levelCode = cv.selectedLevelCode,
                        unitCode = cv.selectedUnitCode,
                        subCourseCode = cv.selectedSubCourseCode,
                    )

                    val forced = true

                    td.fetch(np, forced)
                }

                go2()
            }
        } else if (!l && !h && i) {
            p.showEmpty()
        } else {
            p.hide()
        }

        run {
            val v = s.isSwitchingCourseType

            // Once switching ends, the dialog is dismissed and its reference dropped, so a later
            // switch builds a fresh one.
            if (!v) {
                val p = fragment.pendingDialog

                p?.dismiss()

                fragment.pendingDialog = null

                return@run
            }

            fun go2() {
                val f = fragment

                val x = f.activity

                var a: FragmentActivity? = null

                if (x != null && !x.isFinishing) a = x

                // The dialog is shown only while the fragment is added, not detached, and has an
                // activity that is not finishing.
                if (!f.isAdded) return

                if (f.isDetached) return

                if (a == null) return

                // One dialog is kept on the fragment and reused across state emissions.
                var d = f.pendingDialog

                if (d == null) {
                    d = LoadingDialog(
                        context = a,
                        cancelable = true,
                        canceledOnTouchOutside = true,
                        dimAmount = 0.30f,
                    )

                    f.pendingDialog = d
                }

                // Reassigned on each switching emission; cancelling does nothing unless a
                // pendingState exists, and otherwise stops the running fetch before restoring.
                d.onCancel = onCancel@{
                    val td = f.viewModel

                    val p = td.pendingState

                    if (p == null) return@onCancel

                    td.fetchJob?.cancel()

                    td.pendingState = null

                    val g = p.selectedUnitCode

                    // Restore the selection that was active before the switch started.
                    do {
                        val snap = td.stateFlow.value

                        val next = snap.copy(
                            isLoading = false,
                            error = null,
                            isSwitchingCourseType = false,
                            selectedLevelCode = p.selectedLevelCode,
                            selectedCourseTypeCode = p.selectedCourseTypeCode,
                            selectedUnitCode = g,
                            selectedSubCourseCode = p.selectedSubCourseCode,
                        )

                        // compareAndSet fails if stateFlow changed since the snapshot, so the loop
                        // re-reads and rebuilds rather than overwrite a concurrent update.
                        val ok = td.stateFlow.compareAndSet(
                            expect = snap,
                            update = next,
                        )
                    } while (!ok)
                }

                // Skips show() when the reused dialog is already visible, since every emission
                // reaches this point.
                val p = d.isShowing()

                if (p) return

                d.show()
            }

            go2()
        }

        val b1 = fragment.viewModel.usageFlow.value

        // The timer button gets the current usage value together with the switching flag.
        fragment.updateTimerButton(
            b1,
            s.isSwitchingCourseType,
        )
    }
}
