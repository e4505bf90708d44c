package app.random

import java.util.Random

/**
 * One java.util.Random per thread, made on the thread's first get().
 */
class RandomProvider(@JvmField val kind: Int) : ThreadLocal<Random>() {
    override fun initialValue(): Random = Random()
}
