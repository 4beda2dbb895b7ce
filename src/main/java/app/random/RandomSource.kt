package app.random

import app.platform.PlatformSupport
import java.io.Serializable

/**
 * A source of random bits to be used for generating random numbers.
 *
 * The companion [Default] delegates to the platform's default [RandomSource].
 */
public abstract class RandomSource {
    /**
     * Returns a random [Int] number with the specified number of the lowest significant bits generated,
     * other bits set to zero.
     *
     * @param bitCount the number of less significant bits to generate.
     */
    public abstract fun nextBits(bitCount: Int): Int

    /**
     * Returns a random [Int] number.
     */
    public abstract fun nextInt(): Int

    /**
     * Returns a random [Int] number between zero (inclusive) and [until] (exclusive).
     *
     * @param until the upper bound (exclusive) for the range of ints to return.
     */
    public abstract fun nextIntBounded(until: Int): Int

    /**
     * Returns a random [Int] number between [from] (inclusive) and [until] (exclusive).
     *
     * @param from the lower bound (inclusive) for the range of ints to return.
     * @param until the upper bound (exclusive) for the range of ints to return.
     */
    public open fun nextIntRange(from: Int, until: Int): Int {
        // The branches below assume from < until. With from == until, n would be 0 and the retry
        // loop would never return.
        checkRange(from, until)

        val n = until - from

        // until - from wraps when the span exceeds Int.MAX_VALUE. A span of exactly 2^31 wraps to
        // Int.MIN_VALUE, which still passes the power-of-two test below.
        if (n > 0 || n == Int.MIN_VALUE) {
            // power of two: take exactly the needed number of bits
            if (n and -n == n) {
                // For a power of two, log2(n) raw bits cover the range exactly. For example, n = 8
                // takes 3 bits, giving 0..7.
                return (nextBits(floorLog2(n))) + from
            }

            while (true) {
                // Shifting drops the sign bit, giving a non-negative value in 0..2^31-1.
                val bits = nextInt() ushr 1
                val v = bits % n
                // This overflows to negative when bits falls in the last incomplete block of n.
                // Rejecting those values removes modulo bias. For example, with n = 3, 2^31 mod 3
                // = 2, so the top 2 values are retried.
                if (bits - v + (n - 1) >= 0) {
                    return v + from
                }
            }
        } else {
            // range wider than Int can span: retry until the value falls inside it
            while (true) {
                // Here the span is wider than 2^31, so more than half of all Ints are accepted.
                // The expected number of tries is below 2.
                val rnd = nextInt()
                if (from <= rnd && rnd < until) {
                    return rnd
                }
            }
        }
    }

    /**
     * Returns a random [Float] number between zero (inclusive) and one (exclusive).
     */
    public abstract fun nextFloat(): Float

    /**
     * Default [RandomSource] that delegates every call to the platform's default implementation.
     */
    public companion object Default : RandomSource(), Serializable {
        /**
         * Created once, when the companion is initialised. Every call goes through this single
         * instance.
         */
        private val implementation = PlatformSupport.current.createDefaultRandom()

        override fun nextBits(bitCount: Int): Int = implementation.nextBits(bitCount)

        override fun nextInt(): Int = implementation.nextInt()

        override fun nextIntBounded(until: Int): Int = implementation.nextIntBounded(until)

        /**
         * Delegated as well, so the implementation's own range logic is used instead of the base
         * algorithm.
         */
        override fun nextIntRange(from: Int, until: Int): Int = implementation.nextIntRange(from, until)

        override fun nextFloat(): Float = implementation.nextFloat()
    }

}
