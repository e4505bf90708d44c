package app.link

import android.os.AsyncTask
import java.io.File
import java.net.URL

/**
 * Downloads one URL into a file off the main thread; the consumer gets the file when the whole
 * body was written, and nothing on failure.
 */
@Suppress("DEPRECATION")
class FileDownloadTask(
    private val uriStr: String,
    private val destFile: File,
    private val onSuccess: FileConsumer
) : AsyncTask<String, Void, Boolean>() {

    override fun doInBackground(vararg params: String?): Boolean {
        return try {
            URL(uriStr).openStream().use { input ->
                destFile.outputStream().use { output -> input.copyTo(output) }
            }
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun onPostExecute(isSuccess: Boolean) {
        if (isSuccess) {
            onSuccess.onFileReady(destFile)
        }
    }
}
