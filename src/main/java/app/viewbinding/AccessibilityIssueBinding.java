/*
 * Maps the activity_accessibility_issue layout onto typed fields: a header text, a progress bar, a
 * RecyclerView and an included app bar held as a MainAppBarBinding. Both inflate overloads finish
 * in bind, which finds each required child by id and either builds the binding or throws
 * NullPointerException naming the first id it could not find.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.whitelabel.R;

public final class AccessibilityIssueBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView header;

  @NonNull
  public final TintedProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final MainAppBarBinding toolbarContainer;

  private AccessibilityIssueBinding(@NonNull LinearLayout rootView, @NonNull TextView header,
      @NonNull TintedProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull MainAppBarBinding toolbarContainer) {
    this.rootView = rootView;
    this.header = header;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessibilityIssueBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the root is inflated without layout params from a
    // parent and sits in no hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccessibilityIssueBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, so the parent only supplies layout params. Attaching
    // is done by hand below, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_accessibility_issue, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccessibilityIssueBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    // id always holds the last id tried. If the header is found but progress_loading is not, the
    // message ends with a name of the form package:id/progress_loading.
    missingId: {
      id = R.id.accessibility_issue_header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.progress_loading;
      TintedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.ressortRecyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      View toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }
      // MainAppBarBinding.bind throws for its own missing children before this binding is built.
      MainAppBarBinding binding_toolbarContainer = MainAppBarBinding.bind(toolbarContainer);

      // The cast expects the layout's top view to be a LinearLayout; a root of another type throws
      // ClassCastException.
      return new AccessibilityIssueBinding((LinearLayout) rootView, header, progressBar,
          recyclerView, binding_toolbarContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
