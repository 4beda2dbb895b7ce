/*
 * Binds a WidgetViewWebView root and its two included layouts: no_connection_layout as
 * NoConnectionHeaderBinding and no_consent_layout as PrivacyButtonBinding. Only bind exists, so
 * the root view is always created elsewhere. bind binds each include in order and throws
 * NullPointerException naming the first missing id.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.ui.main.dashboard.widgets.WidgetViewWebView;
import at.apa.pdfwlclient.whitelabel.R;

public final class WebViewWidgetBinding implements ViewBinding {
  @NonNull
  private final WidgetViewWebView rootView;

  @NonNull
  public final NoConnectionHeaderBinding noConnection;

  @NonNull
  public final PrivacyButtonBinding noConsent;

  private WebViewWidgetBinding(@NonNull WidgetViewWebView rootView,
      @NonNull NoConnectionHeaderBinding noConnection, @NonNull PrivacyButtonBinding noConsent) {
    this.rootView = rootView;
    this.noConnection = noConnection;
    this.noConsent = noConsent;
  }

  @Override
  @NonNull
  public WidgetViewWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static WebViewWidgetBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      // This is the same id name that MultishelfFragmentBinding uses for its no-connection layout,
      // bound here to a different binding class.
      id = R.id.no_connection_layout;
      View noConnection = ViewBindings.findChildViewById(rootView, id);
      if (noConnection == null) {
        break missingId;
      }
      // The nested bind throws for its own missing children before no_consent_layout is looked up.
      NoConnectionHeaderBinding binding_noConnection = NoConnectionHeaderBinding.bind(noConnection);

      id = R.id.no_consent_layout;
      View noConsent = ViewBindings.findChildViewById(rootView, id);
      if (noConsent == null) {
        break missingId;
      }
      PrivacyButtonBinding binding_noConsent = PrivacyButtonBinding.bind(noConsent);

      // The root must be a WidgetViewWebView; the cast runs only after both includes are bound, so
      // a wrong root type surfaces last.
      return new WebViewWidgetBinding((WidgetViewWebView) rootView, binding_noConnection,
          binding_noConsent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
