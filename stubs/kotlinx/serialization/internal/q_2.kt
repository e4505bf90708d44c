// Stand-in for an R8-named internal of kotlinx.serialization's serializer cache (the served library keeps its own internal).
package kotlinx.serialization.internal

/** One soft slot per class. */
class q_2 : ClassValue<P_2>() {
    override fun computeValue(type: Class<*>): P_2 = P_2()
}
