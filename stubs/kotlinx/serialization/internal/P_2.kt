// Stand-in for an R8-named internal of kotlinx.serialization's serializer cache (the served library keeps its own internal).
package kotlinx.serialization.internal

import java.lang.ref.SoftReference

/** A class's cache slot: a holds its entry softly, so the GC may drop it. */
class P_2 {
    @JvmField
    val a = Slot()

    class Slot {
        @Volatile
        private var reference: SoftReference<Any> = SoftReference(null)

        fun get(): Any? = reference.get()

        /** The held value, made by factory when there is none. */
        @Synchronized
        operator fun invoke(factory: () -> Any): Any {
            reference.get()?.let { return it }
            val made = factory()
            reference = SoftReference(made)
            return made
        }
    }
}
