/*
 * Maps the fragment_myissues layout onto typed fields under a FrameLayout root: an included
 * no_content_layout held as NoContentBinding, a TintedProgressBar, a RecyclerView and an
 * ApaSwipeToRefresh. It has the same shape as MultishelfFragmentBinding, differing in the included
 * layout and in using a plain RecyclerView. bind finds the four children in order and throws
 * NullPointerException naming the first missing id.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.ApaSwipeToRefresh;
import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.whitelabel.R;

public final class MyIssuesFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final NoContentBinding noContent;

  @NonNull
  public final TintedProgressBar progressBar;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ApaSwipeToRefresh swipeToRefresh;

  private MyIssuesFragmentBinding(@NonNull FrameLayout rootView,
      @NonNull NoContentBinding noContent, @NonNull TintedProgressBar progressBar,
      @NonNull RecyclerView recyclerView, @NonNull ApaSwipeToRefresh swipeToRefresh) {
    this.rootView = rootView;
    this.noContent = noContent;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyIssuesFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the parent only lends layout params; addView below does the
    // attaching and requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_myissues, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyIssuesFragmentBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      // If no_content_layout and progress_loading are present but recyclerview is not, id holds
      // recyclerview when the block is left, giving a message ending in a name of the form
      // package:id/recyclerview.
      id = R.id.no_content_layout;
      View noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }
      NoContentBinding binding_noContent = NoContentBinding.bind(noContent);

      id = R.id.progress_loading;
      TintedProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.swipetorefresh;
      ApaSwipeToRefresh swipeToRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeToRefresh == null) {
        break missingId;
      }

      // The fields are final, so the binding keeps these view references for its whole life;
      // binding a new view tree needs a new call to bind.
      return new MyIssuesFragmentBinding((FrameLayout) rootView, binding_noContent, progressBar,
          recyclerView, swipeToRefresh);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
