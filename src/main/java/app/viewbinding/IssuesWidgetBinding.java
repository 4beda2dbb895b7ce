/*
 * Gives callers typed access to the issue-list root. bind is the only way to get an instance,
 * because the constructor is private. bind checks for null and casts, and it looks up no child
 * views.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * The issue list that LatestIssuesListBinding includes. The layout is a single RecyclerView, so
 * only the root is kept.
 */
public final class IssuesWidgetBinding implements ViewBinding {
  @NonNull
  private final RecyclerView rootView;

  private IssuesWidgetBinding(@NonNull RecyclerView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static IssuesWidgetBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, hence the explicit test before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException, so only this layout's inflated root may
    // be passed.
    return new IssuesWidgetBinding((RecyclerView) rootView);
  }
}
