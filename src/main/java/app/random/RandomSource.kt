package app.random

/**
 * A kotlin.random.Random over a java.util.Random. A subclass supplies the Java instance as random;
 * the int argument is not used.
 */
abstract class RandomSource(@Suppress("UNUSED_PARAMETER") unused: Int) : kotlin.random.Random() {

    abstract val random: java.util.Random

    override fun nextBits(bitCount: Int): Int {
        // The high bits of a 32-bit draw, as many as asked for.
        return (random.nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
    }

    override fun nextInt(): Int = random.nextInt()

    override fun nextInt(until: Int): Int = random.nextInt(until)

    override fun nextLong(): Long = random.nextLong()

    override fun nextBoolean(): Boolean = random.nextBoolean()

    override fun nextDouble(): Double = random.nextDouble()

    override fun nextFloat(): Float = random.nextFloat()

    override fun nextBytes(array: ByteArray): ByteArray {
        random.nextBytes(array)
        return array
    }
}
