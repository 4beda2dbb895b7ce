/*
 * Binds a no-connection layout: a ConstraintLayout root with an icon, a header and a body text.
 * bind looks up the icon first, then takes the root itself as container, then finds the two texts.
 * The first id that is not found ends the lookups and is named in a NullPointerException.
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

public final class NoConnectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView noConnectionIcon;

  /**
   * The root view itself, the same object that getRoot returns.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView header;

  @NonNull
  public final TextView text;

  private NoConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView noConnectionIcon, @NonNull ConstraintLayout container,
      @NonNull TextView header, @NonNull TextView text) {
    this.rootView = rootView;
    this.noConnectionIcon = noConnectionIcon;
    this.container = container;
    this.header = header;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoConnectionBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.iv_noconnection_icon;
      ImageView noConnectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (noConnectionIcon == null) {
        break missingId;
      }

      // Taken from the root rather than searched for, since the child lookup only covers
      // descendants. Because the icon is checked first, a missing icon is reported before this
      // cast could fail on a root of another type.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.tv_noconnection_header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.tv_noconnection_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      return new NoConnectionBinding((ConstraintLayout) rootView, noConnectionIcon, container,
          header, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
