/*
 * Every draw is taken from whatever java.util.Random getRandom returns, fetched anew on each call.
 * In nextBits the sign mask is needed because the JVM keeps only five bits of a shift count, so
 * for zero bits ushr 32 would return the whole Int. For example, floorLog2(40) is 31 - 26 = 5.
 */
package app.random

import java.util.Random

/**
 * [RandomSource] that takes its bits from the [Random] that [getRandom] returns.
 */
internal abstract class AbstractRandom : RandomSource() {
    abstract fun getRandom(): Random

    // The upper bitCount bits of a random Int, moved down; zero bits give 0.
    override fun nextBits(bitCount: Int): Int = (getRandom().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)

    override fun nextInt(): Int = getRandom().nextInt()

    override fun nextIntBounded(until: Int): Int = getRandom().nextInt(until)

    override fun nextFloat(): Float = getRandom().nextFloat()
}

/** Throws when [from] until [until] is an empty range. */
internal fun checkRange(from: Int, until: Int) {
    // Equal bounds also fail, so checkRange(3, 3) throws IllegalArgumentException.
    require(until > from) { "Random range is empty: [$from, $until)." }
}

/** The exponent of the highest power of two not above [value] (value > 0). */
internal fun floorLog2(value: Int): Int = 31 - Integer.numberOfLeadingZeros(value)
