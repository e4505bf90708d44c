/*
 * Fetches the version status off the main thread and shows the update dialog at most once per
 * checker. checking stops a second call from starting while a fetch is running. dialogShown skips
 * all later calls once a dialog has been claimed. dialogShown is reset when the main-thread step
 * does not show the dialog, so a later call can try again.
 */
package com.soldetra.core.designsystem.version

import androidx.lifecycle.lifecycleScope
import com.soldetra.core.common.ui.BaseActivity
import com.soldetra.core.network.version.VersionRepository
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * 版本检查器
 */
class VersionChecker(
    private val versionRepository: VersionRepository,
) {
    private val dialogShown = AtomicBoolean(false)
    private val checking = AtomicBoolean(false)

    fun checkAndShowDialog(activity: BaseActivity, onDismiss: () -> Unit = {}) {
        // 原子性检查：防止多次调用
        if (dialogShown.get()) {
            Timber.d("VersionChecker: Dialog already shown, skipping")
            return
        }

        // 原子性检查：防止并发检查
        if (!checking.compareAndSet(false, true)) {
            Timber.d("VersionChecker: Already checking, skipping")
            return
        }

        // The work runs in the activity's lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            try {
                val status = versionRepository.getVersionStatus()
                Timber.d("VersionChecker: alertStatus=${status?.alertStatus}")

                // 原子性设置，防止竞态
                if (status != null && status.alertStatus && dialogShown.compareAndSet(false, true)) {
                    // 切回主线程显示对话框
                    var shown = false
                    // shown is written only in this main-thread job and is read in its completion
                    // handler after the job has ended.
                    launch(Dispatchers.Main) {
                        val fragmentManager = activity.supportFragmentManager

                        // 检查 Activity 是否可用和是否已有对话框显示
                        if (!activity.isFinishing &&
                            !activity.isDestroyed &&
                            !fragmentManager.isStateSaved &&
                            fragmentManager.findFragmentByTag("UpdateDialogFragment") == null
                        ) {
                            Timber.d("VersionChecker: Showing update dialog, forceStatus=${status.forceStatus}")

                            val dialogFragment =
                                UpdateDialogFragment().apply {
                                    versionStatus = status
                                    this.onDismiss = onDismiss
                                }

                            dialogFragment.show(fragmentManager, "UpdateDialogFragment")
                            // Keeps dialogShown set. Any other outcome, including cancellation
                            // before this line, resets dialogShown in invokeOnCompletion.
                            shown = true
                        }
                    }.invokeOnCompletion { if (!shown) dialogShown.set(false) }
                }
            } finally {
                // Runs even if the fetch throws, so a later call can check again. dialogShown is
                // left as it is.
                checking.set(false)
            }
        }
    }
}
