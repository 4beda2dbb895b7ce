/*
 * Holds the typed root of the issue pager. The constructor is private, so bind is the only entry
 * point, and bind checks nothing but null and the root's type.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

/**
 * The issue pager that LatestIssuesPagerBinding includes. The layout is a single ViewPager2, so
 * only the root is kept.
 */
public final class PagerWidgetBinding implements ViewBinding {
  @NonNull
  private final ViewPager2 rootView;

  private PagerWidgetBinding(@NonNull ViewPager2 rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ViewPager2 getRoot() {
    return rootView;
  }

  @NonNull
  public static PagerWidgetBinding bind(@NonNull View rootView) {
    // @NonNull is not checked at runtime, hence the explicit test before the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a ViewPager2 throws ClassCastException here, so pass only this layout's
    // inflated root.
    return new PagerWidgetBinding((ViewPager2) rootView);
  }
}
