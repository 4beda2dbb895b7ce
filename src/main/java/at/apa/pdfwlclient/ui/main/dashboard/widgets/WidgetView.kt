/*
 * Shared base for the dashboard's widget views. The init block has the app's component inject its
 * fields, except in the layout editor, so subclasses may use them after construction. widget stays
 * unset until bindWidget runs, and the logging hooks read its name, so they must not run before
 * it. Between attach and detach the view follows the dashboard event bus and calls onReloadWidget
 * for reloads aimed at it.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import app.navdrawer.UiHost
import at.apa.pdfwlclient.APAWlApp
import at.apa.pdfwlclient.data.model.DashboardWidget
import dashboard.DashboardEvent
import dashboard.DashboardEventBus
import data.IssueOpenResult
import gateway.ViewGateway
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import logging.AppLog

/**
 * Base of the dashboard's widget views. Its fields come from the app's graph when it is created;
 * the WidgetWrapperView around it hands it its DashboardWidget (bindWidget); while attached it
 * reloads on the dashboard's ReloadWidgetEvent for its name (or for all widgets).
 */
abstract class WidgetView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    lateinit var issueOpenResult: IssueOpenResult

    lateinit var viewGateway: ViewGateway

    lateinit var widget: DashboardWidget

    /** The screen that hosts the widget and gets its actions; the hosting activity when it is a UiHost. */
    var dashboardCallback: WeakReference<UiHost>? = (context as? UiHost)?.let { WeakReference(it) }

    /**
     * The collection started on attach. It is cancelled on detach and replaced on each new attach,
     * so a view attached again still collects only once.
     */
    private var reloadEvents: Job? = null

    init {
        if (!isInEditMode) APAWlApp.appContainer(context).component().inject(this)
    }

    open fun bindWidget(widget: DashboardWidget) {
        this.widget = widget
    }

    open fun showLoading() {
        AppLog.d("WidgetView (${widget.name}) -> showLoading")
    }

    open fun hideLoading() {
        AppLog.d("WidgetView (${widget.name}) -> hideLoading")
    }

    open fun refreshLoading() {}

    /** Reloads the widget's content as asked by its content (MPS reload). */
    open fun reload() {}

    /** Reloads the widget's content as asked by the dashboard. */
    open fun onReloadWidget() {}

    open fun onRecycle() {}

    open fun openPaidContent() {}

    open fun onWidgetInitialized() {
        AppLog.d("WidgetView (${widget.name}) -> initialized")
    }

    fun isOnline(): Boolean = APAWlApp.get(context).appComponent().networkHelper.isOnline

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Main.immediate runs the collector on the main thread, without a dispatch when already
        // there, so onReloadWidget can touch views.
        reloadEvents = CoroutineScope(Dispatchers.Main.immediate).launch {
            DashboardEventBus.stateEvents.collect { event ->
                if (event is DashboardEvent.ReloadWidgetEvent && ::widget.isInitialized &&
                    (event.widgetName == null || event.widgetName == widget.name)
                ) onReloadWidget()
            }
        }
    }

    override fun onDetachedFromWindow() {
        reloadEvents?.cancel()
        super.onDetachedFromWindow()
    }
}
