/*
 * Helpers for coroutines that read the current coroutine's name, repeat a block on a timer, and
 * run a block under an optional name.
 */
package app.content

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun currentCoroutineName(): String {
    val coroutineName = coroutineContext[CoroutineName]?.name
    // Falls back to "undefined" when the context has no CoroutineName.
    return coroutineName ?: "undefined"
}

fun launchRepeating(
    initialDelay: Long,
    delayMillis: Long,
    block: suspend () -> Unit,
): Job {
    // Each call creates its own scope on Dispatchers.Default, so the loop runs until the returned
    // Job is cancelled or block throws.
    return CoroutineScope(Dispatchers.Default).launch {
        delay(initialDelay)
        while (isActive) {
            block()
            delay(delayMillis)
        }
    }
}

suspend fun <T> withCoroutineName(
    name: String?,
    block: suspend CoroutineScope.() -> T,
): T {
    // A null name keeps the caller's context; coroutineScope waits for any children that block
    // launches.
    return withContext(name?.let(::CoroutineName) ?: coroutineContext) {
        coroutineScope {
            block()
        }
    }
}
