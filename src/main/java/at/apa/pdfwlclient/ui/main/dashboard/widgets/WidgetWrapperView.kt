/*
 * Builds a DashboardWidget from the WidgetView XML attributes on this card and binds it to each
 * WidgetView child as that child is added. The constructor reads the name and type first, then the
 * logo and background, then only the keys that the type reports as supported. onViewAdded skips
 * binding if construction failed before the widget existed.
 */
package at.apa.pdfwlclient.ui.main.dashboard.widgets

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.View
import androidx.cardview.widget.CardView
import at.apa.pdfwlclient.data.model.DashboardWidget
import at.apa.pdfwlclient.whitelabel.R
import logging.AppLog

class WidgetWrapperView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {
    /**
     * Stays uninitialized only if reading the name or type throws, which is why the error log and
     * onViewAdded both check isInitialized.
     */
    private lateinit var widget: DashboardWidget

    init {
        // Recycled in finally, so the TypedArray is released even when reading fails. An exception
        // is logged, and the widget keeps the fields set before it.
        context.theme.obtainStyledAttributes(attrs, R.styleable.WidgetView, 0, 0).apply {
            try {

                val widgetName = getString(R.styleable.WidgetView_widget_name)?.trim() ?: ""
                // If the type attribute is missing, -1 is passed to WidgetType.fromValue.
                val widgetType = WidgetType.fromValue(getInt(R.styleable.WidgetView_widget_type, -1))

                widget = DashboardWidget(widgetName, widgetType)
                readAttributes(widgetType)
            } catch (e: Exception) {
                AppLog.e("WidgetWrapperView (${if (::widget.isInitialized) widget.name else ""}) -> Exception: ${e.message}")
            } finally {
                recycle()
            }
        }
    }

    /**
     * Children declared in XML are added after init has run, so the widget is already built when
     * they arrive. Children that are not a WidgetView are ignored.
     */
    override fun onViewAdded(child: View) {
        super.onViewAdded(child)

        if (child is WidgetView && ::widget.isInitialized) {
            child.bindWidget(widget)
        }
    }

    /**
     * A missing attribute gives id 0, which getString cannot resolve. The resulting exception
     * stops readAttributes and is logged by init.
     */
    private fun TypedArray.readUrl(): String {
        // Url is an id to a string resource.
        val key = getResourceId(R.styleable.WidgetView_widget_url, 0)
        return context.getString(key)
    }

    private fun TypedArray.readAttributes(widgetType: WidgetType) {
        widget.apply {
            logoDrawable = getResourceId(R.styleable.WidgetView_widget_logo_drawable, 0)
            backgroundDrawable = getResourceId(R.styleable.WidgetView_widget_background_drawable, 0)

            // Keys are matched by property name; for example, DashboardWidget::url.name is "url".
            // A supported key with no branch here is ignored.
            widgetType.supportedKeys().forEach {
                when (it) {
                    DashboardWidget::url.name -> {
                        url = readUrl()
                    }
                    DashboardWidget::isFullSizeImage.name -> {
                        isFullSizeImage = getBoolean(R.styleable.WidgetView_widget_fullsizeimage, false)
                    }
                    DashboardWidget::isWeekliWidget.name -> {
                        isWeekliWidget = getBoolean(R.styleable.WidgetView_widget_is_weekli, false)
                    }
                    DashboardWidget::autoscrollEverySeconds.name -> {
                        autoscrollEverySeconds = getInteger(R.styleable.WidgetView_widget_autoscrollEverySeconds, 0)
                    }
                    DashboardWidget::updateIntervalInMinutes.name -> {
                        // Clamped to 5..15: a missing value gives 5, 2 becomes 5 and 30 becomes
                        // 15.
                        updateIntervalInMinutes = getInt(R.styleable.WidgetView_widget_update_interval_in_minutes, 5).coerceIn(5,15)
                    }
                    DashboardWidget::issueStatusIconColor.name -> {
                        issueStatusIconColor = getInteger(R.styleable.WidgetView_widget_issue_statusicon_color, 0)
                    }
                    DashboardWidget::key.name -> {
                        key = getString(R.styleable.WidgetView_widget_key)?.trim() ?: ""
                    }
                    DashboardWidget::paidContentType.name -> {
                        paidContentType = getString(R.styleable.WidgetView_widget_paid_content_type) ?: ""
                    }
                    DashboardWidget::issueDateColor.name -> {
                        issueDateColor = getInteger(R.styleable.WidgetView_widget_issue_date_color, 0)
                    }
                    DashboardWidget::backgroundUrl.name -> {
                        backgroundUrl = getString(R.styleable.WidgetView_widget_background_url)?.trim() ?: ""
                    }
                    DashboardWidget::logoUrl.name -> {
                        logoUrl = getString(R.styleable.WidgetView_widget_logo_url)?.trim() ?: ""
                    }
                    DashboardWidget::isNeedsLocation.name -> {
                        isNeedsLocation = getBoolean(R.styleable.WidgetView_widget_needsLocation, false)
                    }
                    DashboardWidget::authHeaderType.name -> {
                        // Unlike the other strings, this stays null when the attribute is absent.
                        authHeaderType = getString(R.styleable.WidgetView_widget_authHeaderType)
                    }
                    else -> {}
                }
            }
        }
    }
}
