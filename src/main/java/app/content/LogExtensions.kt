package app.content

import timber.log.Timber

// Tag of the first stack frame outside the logging helper, as "ClassName:line".
fun callerTag(): String {
    val stackTrace = Exception().stackTrace
    // Frames of this file, of the AppLog facade and of classes named "TimberUtil" are skipped. If
    // every frame matches, the tag is empty.
    val caller = stackTrace.firstOrNull {
        !it.className.contains("TimberUtil") && it.className !in setOf("app.content.LogExtensionsKt", "logging.AppLog")
    }
    val tag = caller?.let { element ->
        val className = element.className.substringAfterLast('.')
        val lineNumber = element.lineNumber
        "$className:$lineNumber"
    } ?: ""
    // The prefix is always present, even when no caller frame was found.
    return "[private] $tag"
}

/**
 * Every helper walks the stack anew on each call, which is a cost that grows with call frequency.
 */
fun Timber.Forest.logVerbose(message: String, vararg args: Any?) {
    tag(callerTag()).v(message, *args)
}

fun Timber.Forest.logDebug(message: String, vararg args: Any?) {
    tag(callerTag()).d(message, *args)
}

fun Timber.Forest.logThrowableError(
    throwable: Throwable, message: String, vararg args: Any?
) {
    tag(callerTag()).e(throwable, message, *args)
}

fun Timber.Forest.logInfo(message: String, vararg args: Any?) {
    tag(callerTag()).i(message, *args)
}

fun Timber.Forest.logWarning(message: String, vararg args: Any?) {
    tag(callerTag()).w(message, *args)
}

fun Timber.Forest.logError(message: String, vararg args: Any?) {
    tag(callerTag()).e(message, *args)
}

fun Timber.Forest.logWtf(
    throwable: Throwable, message: String, vararg args: Any?
) {
    tag(callerTag()).wtf(throwable, message, *args)
}
