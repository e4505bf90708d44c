// Stand-in for UXCam's session config and upload internals (com.uxcam:uxcam is not served): the
// members the vendored UploadService and SessionUploadWorker call. There is no UXCam backend here,
// so an "upload" hands the session to UploadExecutor, which keeps the uploaded session ids.
package com.uxcam.internals

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/** SDK defaults the upload code reads. */
class AppConfig(val maxSessionFiles: Int = 50) {
    companion object {
        @JvmField
        val defaults = AppConfig()
    }
}

/** The session files recorded and not yet uploaded. */
class SessionConfig {
    val files: MutableList<File> = CopyOnWriteArrayList()
}

object ConfigProvider {
    private val config = SessionConfig()

    @JvmStatic
    fun getConfig(): SessionConfig = config
}
