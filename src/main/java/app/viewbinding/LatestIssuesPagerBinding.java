/*
 * Wraps a WidgetViewLatestIssuesPager root together with bindings for its no-connection header, a
 * pager widget and a measurement layout. There is no inflate method, so bind is given an existing
 * tree. It finds each included layout by id, checks it for null and wraps it in the matching
 * nested binding. If a view is missing, it throws a NullPointerException naming the first absent
 * id.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesPager;
import at.apa.pdfwlclient.whitelabel.R;

public final class LatestIssuesPagerBinding implements ViewBinding {
  @NonNull
  private final WidgetViewLatestIssuesPager rootView;

  @NonNull
  public final NoConnectionHeaderBinding noConnection;

  @NonNull
  public final PagerWidgetBinding widget;

  @NonNull
  public final WidgetMeasurementBinding measurement;

  private LatestIssuesPagerBinding(@NonNull WidgetViewLatestIssuesPager rootView,
      @NonNull NoConnectionHeaderBinding noConnection, @NonNull PagerWidgetBinding widget,
      @NonNull WidgetMeasurementBinding measurement) {
    this.rootView = rootView;
    this.noConnection = noConnection;
    this.widget = widget;
    this.measurement = measurement;
  }

  @Override
  @NonNull
  public WidgetViewLatestIssuesPager getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestIssuesPagerBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Uses the camel-case ids noConnectionWidget and widgetMeasurement, which differ from the
      // ids the list binding looks up; only the widget id is shared by both.
      id = R.id.noConnectionWidget;
      View noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }
      // The nested bind reads the icon and header inside this include and throws with one of their
      // ids if either is absent.
      NoConnectionHeaderBinding noConnectionBinding = NoConnectionHeaderBinding.bind(noConnection);

      id = R.id.widget;
      View widget = ViewBindings.findChildViewById(rootView, id);
      if (widget == null) {
        break missingId;
      }
      PagerWidgetBinding widgetBinding = PagerWidgetBinding.bind(widget);

      id = R.id.widgetMeasurement;
      View measurement = ViewBindings.findChildViewById(rootView, id);
      if (measurement == null) {
        break missingId;
      }
      WidgetMeasurementBinding measurementBinding = WidgetMeasurementBinding.bind(measurement);

      return new LatestIssuesPagerBinding((WidgetViewLatestIssuesPager) rootView, noConnectionBinding,
          widgetBinding, measurementBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
