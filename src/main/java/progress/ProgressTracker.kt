/*
 * Shares one StateFlow of per-issue download progress: publishers replace the whole map and
 * observers read the latest one.
 */
package progress

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The download progress of every issue being downloaded, for the screens to observe. */
object ProgressTracker {

    /** Progress of one issue: [progress] from 0 to 1. */
    data class IssueProgress(val progress: Float, val isPaused: Boolean = false, val isNotFound: Boolean = false)

    data class State(val progressById: Map<String, IssueProgress>)

    /**
     * Null until the first publish; publishing a State equal to the current one emits nothing new.
     */
    private val state = MutableStateFlow<State?>(null)
    val progressState: StateFlow<State?> = state.asStateFlow()

    fun publish(progressById: Map<String, IssueProgress>) {
        /**
         * Replaces the map, so an issue left out of it no longer has progress.
         */
        state.value = State(progressById)
    }
}
