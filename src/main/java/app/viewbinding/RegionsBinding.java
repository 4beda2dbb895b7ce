/*
 * Binds the activity_regions layout: a ConstraintLayout root with two FrameLayouts and an included
 * app bar that is wrapped in MainAppBarBinding. inflate builds the tree, attaches it only if
 * asked, and passes the root to bind. bind resolves contentContainer, root_layout and
 * toolbar_include in that order and throws a NullPointerException naming the first one that is
 * absent.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

public final class RegionsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  /**
   * A child FrameLayout found by the root_layout id; despite its name, it is not the view returned
   * by getRoot.
   */
  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final MainAppBarBinding toolbar;

  private RegionsBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout rootLayout,
      @NonNull MainAppBarBinding toolbar) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.rootLayout = rootLayout;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegionsBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated without parent-derived layout params and is left
    // unattached for the caller to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_regions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegionsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.contentContainer;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.root_layout;
      FrameLayout rootLayout = ViewBindings.findChildViewById(rootView, id);
      if (rootLayout == null) {
        break missingId;
      }

      id = R.id.toolbar_include;
      View toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }
      // The include is passed to MainAppBarBinding.bind only after the null check, so a missing
      // toolbar_include is reported by its own id.
      MainAppBarBinding toolbarBinding = MainAppBarBinding.bind(toolbar);

      return new RegionsBinding((ConstraintLayout) rootView, contentContainer, rootLayout,
          toolbarBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
