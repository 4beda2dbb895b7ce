/*
 * Binds a LinearLayout root to its single MaterialButton, open_privacy_btn. With only one required
 * view there is no labeled block: bind throws a NullPointerException naming that id as soon as it
 * is missing. Otherwise it casts the root and returns the binding.
 */
package app.viewbinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.button.MaterialButton;

public final class PrivacyButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton openPrivacyButton;

  private PrivacyButtonBinding(@NonNull LinearLayout rootView,
      @NonNull MaterialButton openPrivacyButton) {
    this.rootView = rootView;
    this.openPrivacyButton = openPrivacyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrivacyButtonBinding bind(@NonNull View rootView) {
    int id = R.id.open_privacy_btn;
    MaterialButton openPrivacyButton = ViewBindings.findChildViewById(rootView, id);
    if (openPrivacyButton == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    // The cast throws ClassCastException when the root is not a LinearLayout, even though the
    // button was found.
    return new PrivacyButtonBinding((LinearLayout) rootView, openPrivacyButton);
  }
}
