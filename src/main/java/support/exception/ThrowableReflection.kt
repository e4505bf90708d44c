package support.exception

import java.lang.reflect.Method

/**
 * Throwable.addSuppressed(Throwable) looked up by reflection, or null on a runtime without it.
 */
object ThrowableReflection {
    @JvmField
    val addSuppressedMethod: Method? = Throwable::class.java.methods.firstOrNull {
        it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java
    }
}
