// Stand-in for an R8-named internal of kotlinx.serialization's serializer cache (the served library keeps its own internal).
package kotlinx.serialization.internal

import java.util.concurrent.ConcurrentHashMap

/** A class's serializers by type-argument list (a). */
class W_2 {
    @JvmField
    val a = ConcurrentHashMap<Any?, Any?>()
}
