/*
 * Wraps a WidgetViewLatestIssuesList root together with bindings for three included layouts: a
 * no-connection header, an issues widget and a measurement layout. There is no inflate method, so
 * bind works on an existing tree whose root must already be a WidgetViewLatestIssuesList. Each
 * include is found by id, null-checked, then passed to its own binding's bind. The first missing
 * id is reported in a NullPointerException.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewLatestIssuesList;
import at.apa.pdfwlclient.whitelabel.R;

public final class LatestIssuesListBinding implements ViewBinding {
  @NonNull
  private final WidgetViewLatestIssuesList rootView;

  @NonNull
  public final NoConnectionHeaderBinding noConnection;

  @NonNull
  public final IssuesWidgetBinding widget;

  @NonNull
  public final WidgetMeasurementBinding measurement;

  private LatestIssuesListBinding(@NonNull WidgetViewLatestIssuesList rootView,
      @NonNull NoConnectionHeaderBinding noConnection, @NonNull IssuesWidgetBinding widget,
      @NonNull WidgetMeasurementBinding measurement) {
    this.rootView = rootView;
    this.noConnection = noConnection;
    this.widget = widget;
    this.measurement = measurement;
  }

  @Override
  @NonNull
  public WidgetViewLatestIssuesList getRoot() {
    return rootView;
  }

  @NonNull
  public static LatestIssuesListBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // This binding looks for the no_connection_widget id, while the pager binding looks for
      // noConnectionWidget, so a tree that satisfies one does not necessarily satisfy the other.
      id = R.id.no_connection_widget;
      View noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }
      // NoConnectionHeaderBinding.bind throws its own NullPointerException if the icon or header
      // inside the include is missing. A failure can therefore name an inner id rather than one
      // checked in this method.
      NoConnectionHeaderBinding noConnectionBinding = NoConnectionHeaderBinding.bind(noConnection);

      id = R.id.widget;
      View widget = ViewBindings.findChildViewById(rootView, id);
      if (widget == null) {
        break missingId;
      }
      IssuesWidgetBinding widgetBinding = IssuesWidgetBinding.bind(widget);

      id = R.id.widget_measurement;
      View measurement = ViewBindings.findChildViewById(rootView, id);
      if (measurement == null) {
        break missingId;
      }
      WidgetMeasurementBinding measurementBinding = WidgetMeasurementBinding.bind(measurement);

      return new LatestIssuesListBinding((WidgetViewLatestIssuesList) rootView, noConnectionBinding,
          widgetBinding, measurementBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
