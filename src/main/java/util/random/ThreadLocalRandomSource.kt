package util.random

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource : RandomSource {

    /**
     * Both constructors pass 0 to the superclass, and the int argument is ignored.
     */
    constructor() : super(0)

    constructor(i: Int) : super(0)

    /**
     * @return 线程安全且单机伪随机,继承java.util.Random
     */
    override val random: Random
        // Each read returns the calling thread's instance, so the result should not be handed to
        // other threads.
        get() = ThreadLocalRandom.current()

    override fun nextDouble(bound: Double): Double {
        return ThreadLocalRandom.current().nextDouble(bound)
    }

    override fun nextInt(origin: Int, bound: Int): Int {
        return ThreadLocalRandom.current().nextInt(origin, bound)
    }

    override fun nextLong(bound: Long): Long {
        return ThreadLocalRandom.current().nextLong(bound)
    }

    override fun nextLong(origin: Long, bound: Long): Long {
        return ThreadLocalRandom.current().nextLong(origin, bound)
    }


}
