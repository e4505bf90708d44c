/*
 * Serves either as a dialog button listener or as a remote config fetch step, reading its five
 * untyped fields according to which callback runs. As a dialog listener it fills in the title,
 * message and confirm texts and wires the confirm and close buttons to actions. As a fetch step it
 * turns the installation ID and auth token tasks into a fetch and, for a zero status, stores the
 * configs before completing. Each path casts the fields to its own types, so an instance built for
 * one use must only receive that use's callback.
 */
package app.remoteconfig

import android.view.View
import android.widget.TextView
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfigClientException
import com.google.firebase.installations.InstallationTokenResult
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler
import com.soldetra.core.designsystem.DialogButtonClickListener
import com.soldetra.everyday.R
import com.ninetripods.sydialoglib.SYDialog
import app.dialog2.DialogButtonListener
import java.util.Date
import tasks.CompletionCallback

/**
 * Holds five values that are read either as dialog texts and actions or as the
 * inputs of a remote config fetch, depending on the callback invoked.
 */
class ConfigFetchCallback(
    @JvmField val titleText: Any?,
    @JvmField val messageText: Any?,
    @JvmField val confirmText: Any?,
    @JvmField val onConfirm: Any?,
    @JvmField val onClose: Any?,
) : CompletionCallback,
    DialogButtonListener {

    /**
     * The action casts come first and target non-null function types, so both actions must be set
     * even when a button is absent from the layout.
     */
    override fun onButtonClick(dialog: SYDialog?, view: View) {
        var confirmAction = this.onConfirm as Function0<Unit>
        var cancelAction = this.onClose as Function0<Unit>
        // A text is written only when both the text and its view exist, so a null text leaves the
        // layout's own string in place.
        var text = this.titleText as CharSequence?
        if (text != null) {
            val titleView = view.findViewById<TextView?>(R.id.title)
            if (titleView != null) {
                titleView.text = text
            }
        }
        text = this.messageText as CharSequence?
        if (text != null) {
            val messageView = view.findViewById<TextView?>(R.id.message)
            if (messageView != null) {
                messageView.text = text
            }
        }
        text = this.confirmText as CharSequence?
        if (text != null) {
            val confirmView = view.findViewById<TextView?>(R.id.confirm)
            if (confirmView != null) {
                confirmView.text = text
            }
        }
        // Each button gets the dialog, its action and a tag, 1 for confirm and 2 for close, and
        // the dialog must be non-null here.
        view.findViewById<TextView?>(R.id.confirm)
            ?.setOnClickListener(DialogButtonClickListener(dialog!!, confirmAction, 1))
        view.findViewById<View?>(R.id.close)
            ?.setOnClickListener(DialogButtonClickListener(dialog!!, cancelAction, 2))
    }

    /**
     * On this path titleText holds the fetch handler, messageText the installation ID task,
     * confirmText the auth token task, onConfirm the request start time and onClose the settings
     * map.
     */
    override fun onFetchComplete(p1: Task<*>?): Any? {
        val requestStartTime = this.onConfirm as Date
        val settingsSnapshot = this.onClose as HashMap<*, *>
        val client = this.titleText as ConfigFetchHandler
        val installations = this.messageText as Task<*>
        val authTokenTask: Task<*>
        // The ID task is checked before the token task, so when both failed the error names the
        // installation ID and wraps that task's exception.
        if (!installations.isSuccessful()) {
            authTokenTask =
                Tasks.forException<Any?>(
                    FirebaseRemoteConfigClientException(
                        "Firebase Installations failed to get installation ID for fetch.",
                        installations.getException(),
                    ),
                )
        } else {
            val authTokenResult = this.confirmText as Task<*>
            if (!authTokenResult.isSuccessful()) {
                authTokenTask =
                    Tasks.forException<Any?>(
                        FirebaseRemoteConfigClientException(
                            "Firebase Installations failed to get installation auth token for fetch.",
                            authTokenResult.getException(),
                        ),
                    )
            } else {
                // Both tasks succeeded by this point, so reading their results does not throw, and
                // the ID is passed on as a nullable string.
                val installationId = installations.getResult() as String?
                val authToken = (authTokenResult.getResult() as InstallationTokenResult).token
                authTokenTask =
                    try {
                        // fetch runs directly on the calling thread, and a
                        // FirebaseRemoteConfigException it throws is caught below and returned as
                        // a failed task.
                        val response = client.fetch(installationId, authToken, requestStartTime, settingsSnapshot)
                        // A non-zero status is returned as is; otherwise the fetched configs are stored first.
                        if (response.status != 0) {
                            Tasks.forResult(response)
                        } else {
                            // The task completes with the same response only once the cache write
                            // succeeds, with the continuation run on the handler's executor; a
                            // failed write fails the task.
                            client.cache.put(response.config).onSuccessTask(client.executor, SuccessContinuation { Tasks.forResult(response) })
                        }
                    } catch (e: FirebaseRemoteConfigException) {
                        Tasks.forException<Any?>(e)
                    }
            }
        }
        // Each branch ends in a task, successful or failed, so the caller gets errors through that
        // task rather than as thrown exceptions.
        return authTokenTask
    }
}
