/*
 * Hands out the objects tied to one activity, building most of them fresh from the parts passed
 * in. The activity itself serves as the context.
 */
package app.di2

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import app.content.DateUtils
import app.content.ViewUtil
import app.issueopen.IssueOpenManager
import app.issueopen.IssueOpenPresenter
import app.screen.ScreenLoader
import credentials.Credentials
import navigation.Monitor
import navigation.Navigator

/** The objects of one activity. */
class ActivityComponent(private val activity: Activity) {

    fun activity(): Activity = activity

    fun context(): Context = activity

    /**
     * None of these methods keep what they build: every call returns a new object.
     */
    fun credentials(context: Context, dateUtils: DateUtils) = Credentials(context, dateUtils)

    fun screenLoader(context: Context, viewUtil: ViewUtil) = ScreenLoader(context, viewUtil)

    fun issueOpenPresenter(activity: Activity, issueOpenManager: IssueOpenManager) = IssueOpenPresenter(activity, issueOpenManager)

    fun monitor(context: Context, viewUtil: ViewUtil) = Monitor(context, viewUtil)

    fun navigator() = Navigator()

    fun screen(): Fragment = Fragment()
}
