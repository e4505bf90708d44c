// Stand-in for the custom-keys map of Firebase Crashlytics' user metadata (not served here), as
// app/login/device/MessagingStateHolder keeps keys in it.
package keystore

/** Keys and their values, each cut to [maxLength] characters. */
class KeyValueStore(private val maxLength: Int) {
    private val entries = HashMap<String, String?>()

    /** Stores the pair; false when there is no key or the key already holds this value. */
    @Synchronized
    fun put(key: String?, value: String?): Boolean {
        if (key == null) return false
        val cutKey = key.trim().take(maxLength)
        val cutValue = value?.trim()?.take(maxLength)
        if (entries.containsKey(cutKey) && entries[cutKey] == cutValue) return false
        entries[cutKey] = cutValue
        return true
    }

    /** A copy of the keys and values. */
    @Synchronized
    fun getKeys(): Map<String, String?> = HashMap(entries)
}
