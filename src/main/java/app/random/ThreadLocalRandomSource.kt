package app.random

import java.util.Random

/**
 * [randomHolder]에서 Random 인스턴스를 가져오는 RandomSource 구현.
 */
class ThreadLocalRandomSource : RandomSource(0) {
    @JvmField
    val randomHolder = RandomProvider(0)

    /**
     * Each read calls randomHolder.get(); nothing is cached here.
     */
    override val random: Random
        get() {
            return randomHolder.get()
        }
}
