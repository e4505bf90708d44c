// Stand-in for UXCam's upload executor and task (com.uxcam:uxcam is not served): an upload takes a
// session out of the pending files and records its id; no request leaves the machine.
package com.uxcam.internals

import android.content.Context
import java.util.concurrent.CopyOnWriteArrayList

class UploadExecutor(private val context: Context) {

    /** Records [sessionId] as uploaded and drops its pending files. */
    suspend fun uploadSession(sessionId: String) {
        ConfigProvider.getConfig().files.removeAll { it.name == sessionId || it.parentFile?.name == sessionId }
        uploadedSessions.add(sessionId)
    }

    companion object {
        /** Ids of the sessions uploaded in this process, oldest first. */
        @JvmField
        val uploadedSessions: MutableList<String> = CopyOnWriteArrayList()
    }
}

/** Uploads every pending session file. */
class UploadTask(private val context: Context) {
    suspend fun doWork() {
        val executor = UploadExecutor(context)
        for (file in ConfigProvider.getConfig().files.toList()) {
            executor.uploadSession(file.name)
        }
    }
}
