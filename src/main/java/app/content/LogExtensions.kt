package app.content

import sc.a_2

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
fun a_2.b_2.logVerbose(message: String, vararg args: Any?) {
    t(callerTag()).a(message, *args)
}

fun a_2.b_2.logDebug(message: String, vararg args: Any?) {
    t(callerTag()).c(message, *args)
}

fun a_2.b_2.logThrowableError(
    throwable: Throwable, message: String, vararg args: Any?
) {
    t(callerTag()).e(throwable, message, *args)
}

fun a_2.b_2.logInfo(message: String, vararg args: Any?) {
    t(callerTag()).j(message, *args)
}

fun a_2.b_2.logWarning(message: String, vararg args: Any?) {
    t(callerTag()).o(message, *args)
}

fun a_2.b_2.logError(message: String, vararg args: Any?) {
    t(callerTag()).p(message, *args)
}

fun a_2.b_2.logWtf(
    throwable: Throwable, message: String, vararg args: Any?
) {
    t(callerTag()).q(throwable, message, *args)
}
