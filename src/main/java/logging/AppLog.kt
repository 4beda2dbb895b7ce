package logging

import app.content.logDebug
import app.content.logError
import app.content.logInfo
import app.content.logThrowableError
import app.content.logVerbose
import app.content.logWarning
import timber.log.Timber

/**
 * The app's one log facade; every spelling of it in the code (AppLog, AppLog.logger, Logger)
 * points here. It hands on to Timber through the tagged helpers of app.content (logVerbose,
 * logError, ...), so each line carries the caller's tag.
 */
object AppLog {
    /**
     * Returns the object itself, so AppLog.logger.info(...) and AppLog.info(...) are the same
     * call.
     */
    val logger: AppLog get() = this

    /**
     * log, debug and d are aliases for one debug call, as warn and w, and error and e below, are
     * for their levels.
     */
    fun log(message: String) = Timber.logDebug(message)
    fun debug(message: String) = Timber.logDebug(message)
    fun d(message: String) = Timber.logDebug(message)
    fun info(message: String) = Timber.logInfo(message)
    fun warn(message: String) = Timber.logWarning(message)
    fun w(message: String) = Timber.logWarning(message)
    fun error(message: String) = Timber.logError(message)
    fun e(message: String) = Timber.logError(message)
    /**
     * Unlike its siblings, calls Timber.e directly rather than an app.content helper, with message
     * as a format string for args.
     */
    fun e(throwable: Throwable, message: String, vararg args: Any?) = Timber.e(throwable, message, *args)
    /**
     * error with a throwable and eWithException both end in logThrowableError.
     */
    fun error(throwable: Throwable, message: String) = Timber.logThrowableError(throwable, message)
    fun eWithException(exception: Exception, message: String) = Timber.logThrowableError(exception, message)
    /**
     * These pass message and args on to the app.content helper of the same name.
     */
    fun logVerbose(message: String, vararg args: Any?) = Timber.logVerbose(message, *args)
    fun logInfo(message: String, vararg args: Any?) = Timber.logInfo(message, *args)
    fun logWarning(message: String, vararg args: Any?) = Timber.logWarning(message, *args)
    fun logError(message: String, vararg args: Any?) = Timber.logError(message, *args)
}
