// Stand-in for an R8-named internal of kotlinx.serialization's serializer cache (the served library keeps its own internal).
package kotlinx.serialization.internal

import kotlinx.serialization.KSerializer
import kotlin.reflect.KClass
import kotlin.reflect.KType

/** Cache of serializers of parametrized classes, by class and type arguments. */
interface X_2 {
    fun a(key: KClass<*>, types: ArrayList<KType>): Result<KSerializer<*>?>
}
