// Stand-in for the VelvaTro SDK's custom event properties (ai.velvatro.sdk is not served).
package ai.velvatro.sdk.request.event

class VelvaTroCustomProperties {
    internal val values = linkedMapOf<String, String>()

    fun addKeyValue(key: String, value: String): VelvaTroCustomProperties {
        values[key] = value
        return this
    }
}
