package logging

import app.content.logDebug
import app.content.logError
import app.content.logInfo
import app.content.logThrowableError
import app.content.logWarning
import sc.a_2

/**
 * The app's one log facade; every spelling of it in the code (AppLog, AppLog.logger, Logger)
 * points here. It is a Timber forest, so the tagged helpers of app.content (logVerbose, logError,
 * ...) apply to it too, and each line carries the caller's tag.
 */
object AppLog : a_2.b_2() {
    val logger: AppLog get() = this

    fun log(message: String) = logDebug(message)
    fun debug(message: String) = logDebug(message)
    fun d(message: String) = logDebug(message)
    fun info(message: String) = logInfo(message)
    fun warn(message: String) = logWarning(message)
    fun w(message: String) = logWarning(message)
    fun error(message: String) = logError(message)
    fun e(message: String) = logError(message)
    fun error(throwable: Throwable, message: String) = logThrowableError(throwable, message)
    fun eWithException(exception: Exception, message: String) = logThrowableError(exception, message)
}
