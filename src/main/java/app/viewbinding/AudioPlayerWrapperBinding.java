/*
 * Gives typed access to the fragment_audioplayer_expanded_wrapper layout, a FrameLayout root that
 * holds one FragmentContainerView. inflate builds the view tree and hands its root to bind. bind
 * looks up the container by id and throws a NullPointerException naming that id if it is absent,
 * so a caller gets either a complete binding or an exception.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

public final class AudioPlayerWrapperBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  private AudioPlayerWrapperBinding(@NonNull FrameLayout rootView,
      @NonNull FragmentContainerView fragmentContainer) {
    this.rootView = rootView;
    this.fragmentContainer = fragmentContainer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerWrapperBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can give the root layout params that suit that
    // parent. Attaching is left to the flag check below, so the view that is bound is always the
    // layout's own root.
    View root = inflater.inflate(R.layout.fragment_audioplayer_expanded_wrapper, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerWrapperBinding bind(@NonNull View rootView) {
    int id = R.id.fragmentContainer;
    FragmentContainerView fragmentContainer = ViewBindings.findChildViewById(rootView, id);
    if (fragmentContainer == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    return new AudioPlayerWrapperBinding((FrameLayout) rootView, fragmentContainer);
  }
}
