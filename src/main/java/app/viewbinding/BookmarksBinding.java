/*
 * Binds the fragment_bookmarks layout, a FrameLayout root that holds an included no-content
 * layout, a loading indicator, a list and a swipe-to-refresh container. inflate creates the tree
 * and calls bind, which resolves each child by id in order and throws a NullPointerException
 * naming the first id it cannot find. The included layout is wrapped in its own NoContentBinding,
 * so its inner views are reached through noContent rather than looked up here.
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

public final class BookmarksBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Binding for the included no_content_layout, built from that include's root view by
   * NoContentBinding.bind.
   */
  @NonNull
  public final NoContentBinding noContent;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ApaSwipeToRefresh swipeToRefresh;

  private BookmarksBinding(@NonNull FrameLayout rootView, @NonNull NoContentBinding noContent,
      @NonNull TintedProgressBar progressLoading, @NonNull RecyclerView recyclerView,
      @NonNull ApaSwipeToRefresh swipeToRefresh) {
    this.rootView = rootView;
    this.noContent = noContent;
    this.progressLoading = progressLoading;
    this.recyclerView = recyclerView;
    this.swipeToRefresh = swipeToRefresh;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BookmarksBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_bookmarks, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BookmarksBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // The include is first found as a plain View and is handed to NoContentBinding.bind only
      // after the null check. A missing include is therefore reported here, with no_content_layout
      // as the id.
      id = R.id.no_content_layout;
      View noContentLayout = ViewBindings.findChildViewById(rootView, id);
      if (noContentLayout == null) {
        break missingId;
      }
      NoContentBinding noContentBinding = NoContentBinding.bind(noContentLayout);

      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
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

      return new BookmarksBinding((FrameLayout) rootView, noContentBinding, progressLoading,
          recyclerView, swipeToRefresh);
    }
    // id still holds the lookup that broke out of the block, e.g. R.id.recyclerview when the list
    // is absent. getResourceName converts it into the package:id/entry form used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
