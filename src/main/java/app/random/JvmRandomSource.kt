package app.random

import java.util.Random

/**
 * [AbstractRandom] backed by a [Random] instance kept per thread.
 */
internal class JvmRandomSource : AbstractRandom() {

    /**
     * Each thread lazily gets its own Random on first use, so threads never share one instance.
     */
    private val threadRandom = object : ThreadLocal<Random>() {
        override fun initialValue(): Random = Random()
    }

    /** Returns the [Random] instance of the current thread. */
    override fun getRandom(): Random = threadRandom.get()
}
