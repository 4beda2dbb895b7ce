/*
 * Resolves the icon and header from a ConstraintLayout root and exposes the root again as
 * container; unlike NoConnectionBinding, it has no body text. It uses the same lookup ids as
 * NoConnectionBinding but does not require tv_noconnection_text. Any tree that passes
 * NoConnectionBinding.bind therefore also passes this bind.
 */
package app.viewbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

public final class NoConnectionHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView noConnectionIcon;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView header;

  private NoConnectionHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView noConnectionIcon, @NonNull ConstraintLayout container,
      @NonNull TextView header) {
    this.rootView = rootView;
    this.noConnectionIcon = noConnectionIcon;
    this.container = container;
    this.header = header;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoConnectionHeaderBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // On a miss the block exits with id set to either the icon or the header id, and only that one
    // id appears in the thrown message.
    missingId: {
      id = R.id.iv_noconnection_icon;
      ImageView noConnectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionIcon == null) {
        break missingId;
      }

      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_noconnection_header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      return new NoConnectionHeaderBinding((ConstraintLayout) rootView, noConnectionIcon, container,
          header);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
