/*
 * Gives callers typed access to the overlay's root and its text view. bind looks up the text
 * before it casts the root. A missing id is therefore reported with its name, even when the root
 * also has the wrong type.
 */
package app.viewbinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

/**
 * Binds the measurement overlay of a dashboard widget: a FrameLayout whose only required child is
 * the text showing the measured size. Both latest-issues bindings include it.
 */
public final class WidgetMeasurementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Never null on an instance, because bind throws before construction when the lookup fails.
   */
  @NonNull
  public final TextView text;

  private WidgetMeasurementBinding(@NonNull FrameLayout rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetMeasurementBinding bind(@NonNull View rootView) {
    // A single lookup needs no labeled block; a missing text throws at once with its resource
    // name.
    int id = R.id.tv_measurement;
    // Returns null when no view with this id is found under the root, which leads to the exception
    // below.
    TextView text = ViewBindings.findChildViewById(rootView, id);
    if (text == null) {
      // getResourceName gives the full package:type/entry name, so the message says exactly which
      // id was missing.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new WidgetMeasurementBinding((FrameLayout) rootView, text);
  }
}
