/*
 * Wraps a layout whose root is itself a TextView, so no child is looked up.
 */
package app.viewbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class TextViewAltBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView text;

  private TextViewAltBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.rootView = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewAltBinding bind(@NonNull View rootView) {
    // Rejects null explicitly, since the cast below would let a null root through.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    TextView text = (TextView) rootView;

    // rootView and text name the same TextView object.
    return new TextViewAltBinding((TextView) rootView, text);
  }
}
