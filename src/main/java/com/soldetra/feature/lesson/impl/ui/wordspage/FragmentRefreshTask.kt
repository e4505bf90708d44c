/*
 * A posted Runnable whose kind picks one action on a WordsPageFragment: 0 rebuilds its view, 1
 * runs deferred work if flagged, and any other value resets the retry counter and retries. Each
 * branch checks fragment state first, so a late run skips work the fragment can no longer accept.
 */
package com.soldetra.feature.lesson.impl.ui.wordspage

/** [WordsPageFragment] 投递的任务，按 [kind] 区分要执行的操作。 */
internal class FragmentRefreshTask(
    private val fragment: WordsPageFragment,
    private val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                // 移除所有子 Fragment，再对自身 detach + attach 以重建视图
                if (fragment.isAdded && !fragment.isDetached && !fragment.isRemoving) {
                    // commitNow removes the children synchronously, before the detach and attach
                    // below; committing after state is saved would throw, so both transactions are
                    // skipped then.
                    if (!fragment.childFragmentManager.isStateSaved) {
                        val fragments = fragment.childFragmentManager.fragments
                        if (fragments.isNotEmpty()) {
                            val childFragmentManager = fragment.childFragmentManager
                            val transaction = childFragmentManager.beginTransaction()
                            for (child in fragments) {
                                transaction.remove(child)
                            }
                            transaction.commitNow()
                        }
                    }
                    val parentFragmentManager = fragment.parentFragmentManager
                    if (!parentFragmentManager.isStateSaved) {
                        val transaction = parentFragmentManager.beginTransaction()
                        // Detach then attach in one transaction destroys and recreates the view
                        // while keeping the same fragment instance.
                        transaction.detach(fragment)
                        transaction.attach(fragment)
                        transaction.commit()
                    }
                }
            }
            1 -> {
                if (fragment.shouldRunDeferred) {
                    fragment.runDeferred()
                }
            }
            else -> {
                // A live binding is required; the counter resets even when retry is disabled.
                if (fragment.binding != null) {
                    fragment.retryCount = 0
                    if (fragment.isRetryEnabled) {
                        fragment.retry()
                    }
                }
            }
        }
    }
}
