/*
 * The constructor is private, so the shared instance is reachable only through current. Each
 * createDefaultRandom call builds a new JvmRandomSource.
 */
package app.platform

import app.random.JvmRandomSource
import app.random.RandomSource

/**
 * What the platform provides by default; on the JVM, a per-thread [java.util.Random].
 */
class PlatformSupport private constructor() {
    fun createDefaultRandom(): RandomSource = JvmRandomSource()

    companion object {
        val current = PlatformSupport()
    }
}
