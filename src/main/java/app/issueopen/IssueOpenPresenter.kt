/*
 * Bridges a screen to IssueOpenManager by launching each open in the screen's lifecycle coroutine
 * scope.
 */
package app.issueopen

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

/**
 * Opens issues for a screen: the screen's callbacks get the dialogs, results and readers; a
 * subscription that does not cover the issue is reported as an IssueOpenResult.Other.
 */
class IssueOpenPresenter(private val activity: Activity, private val issueOpenManager: IssueOpenManager) {

    /**
     * The activity must be a LifecycleOwner or the cast throws; the launched open is cancelled
     * when that lifecycle is destroyed.
     */
    fun openIssue(issueId: String, callbacks: IssueOpenCallbacks, meta: IssueOpenMetaData = IssueOpenMetaData(callingSource = CallingSource.Shelf)) {
        (activity as LifecycleOwner).lifecycleScope.launch {
            // The handler's Boolean is ignored; without a server message the text is "Not
            // authorized: " followed by the issue name.
            issueOpenManager.openIssue(issueId, meta, callbacks) { issue, aboResultInfo, _ ->
                callbacks.onIssueOpenResult(IssueOpenResult.Other(aboResultInfo.aboErrorMessage ?: "Not authorized: ${issue.name}"))
            }
        }
    }
}
