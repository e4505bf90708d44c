// Stand-in for an R8-named internal of kotlinx.serialization's serializer cache (the served library keeps its own internal).
package kotlinx.serialization.internal

import kotlin.reflect.KType

/** A type argument as a map key: equal when classifier, arguments and nullability are. */
class I_2(private val origin: KType) : KType by origin {
    override fun equals(other: Any?): Boolean {
        if (other !is I_2) return false
        return origin.classifier == other.origin.classifier &&
            origin.arguments == other.origin.arguments &&
            origin.isMarkedNullable == other.origin.isMarkedNullable
    }

    override fun hashCode(): Int {
        var result = origin.classifier?.hashCode() ?: 0
        result = 31 * result + origin.arguments.hashCode()
        return 31 * result + origin.isMarkedNullable.hashCode()
    }

    override fun toString(): String = origin.toString()
}
