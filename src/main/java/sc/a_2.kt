package sc

import timber.log.Timber

/**
 * Timber under the short names the code calls it by: [a] is the forest, [b_2.t] tags a line, and
 * a/c/j/o/p log at verbose/debug/info/warn/error level, e and q an error or a wtf with its
 * throwable. Every call hands on to Timber.
 */
class a_2 private constructor() {

    open class b_2(private val tag: String? = null) {
        private val tree: Timber.Tree get() = if (tag == null) Timber else Timber.tag(tag)

        fun t(tag: String): b_2 = b_2(tag)
        fun a(message: String, vararg args: Any?) = tree.v(message, *args)
        fun c(message: String, vararg args: Any?) = tree.d(message, *args)
        fun j(message: String, vararg args: Any?) = tree.i(message, *args)
        fun o(message: String, vararg args: Any?) = tree.w(message, *args)
        fun p(message: String, vararg args: Any?) = tree.e(message, *args)
        fun e(throwable: Throwable, message: String, vararg args: Any?) = tree.e(throwable, message, *args)
        fun q(throwable: Throwable, message: String, vararg args: Any?) = tree.wtf(throwable, message, *args)
    }

    companion object {
        val a = b_2()
    }
}
