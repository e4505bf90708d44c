// Stand-in for the user metadata of Firebase Crashlytics (not served here), as
// app/login/device/MessagingStateHolder writes its keys through it: the worker that writes, and
// the keys last written.
package crashlog

import java.util.concurrent.Executor

class MetadataHolder(@JvmField val workers: Executor) {
    private val written = HashMap<Boolean, Map<String, String?>>()

    /** Records [keys] as the written set of internal keys ([internal]) or of custom keys. */
    @Synchronized
    fun writeKeys(keys: Map<String, String?>, internal: Boolean) {
        written[internal] = HashMap(keys)
    }

    /** The keys last written of that kind; empty before the first write. */
    @Synchronized
    fun writtenKeys(internal: Boolean): Map<String, String?> = written[internal] ?: emptyMap()
}
