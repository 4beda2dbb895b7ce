/*
 * Holds the typed root of the no-content message. The constructor is private, so bind is the only
 * entry point, and bind checks nothing but null and the root's type.
 */
package app.viewbinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The no-content message that BookmarksBinding and MyIssuesFragmentBinding include. The layout is
 * a single TextView, so only the root is kept.
 */
public final class NoContentBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private NoContentBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static NoContentBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, hence the explicit test before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here, so pass only this layout's
    // inflated root.
    return new NoContentBinding((TextView) rootView);
  }
}
