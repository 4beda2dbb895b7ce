/*
 * Provides one fragment's host activity and the fragment itself, and builds a new
 * IssueOpenPresenter on each call.
 */
package app.di2

import android.app.Activity
import androidx.fragment.app.Fragment
import app.issueopen.IssueOpenManager
import app.issueopen.IssueOpenPresenter

/** The objects of one fragment. */
class FragmentComponent(private val fragment: Fragment) {

    /**
     * requireActivity throws IllegalStateException when the fragment is not attached to an
     * activity.
     */
    fun activity(): Activity = fragment.requireActivity()

    fun fragment(): Fragment = fragment

    fun presenter(activity: Activity, issueOpenManager: IssueOpenManager) = IssueOpenPresenter(activity, issueOpenManager)
}
