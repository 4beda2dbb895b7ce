/*
 * Binds an AppBarLayout holding a toolbar, three TabLayouts and two included snack layouts, each
 * snack wrapped in its own binding. There is no inflate method: instances come only from bind, as
 * AccessibilityIssueBinding and AccessibilitySettingsBinding do on their included toolbar views.
 * bind checks the six children in order and throws NullPointerException naming the first missing
 * id.
 */
package app.viewbinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;

public final class MainAppBarBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  /**
   * Same object as rootView, exposed so callers holding the binding can reach the AppBarLayout
   * through a field.
   */
  @NonNull
  public final AppBarLayout container;

  @NonNull
  public final MaintenanceSnackBinding maintenanceSnack;

  @NonNull
  public final NoInternetSnackBinding noInternetSnack;

  @NonNull
  public final TabLayout liveContentTabs;

  @NonNull
  public final TabLayout newsTickerTabs;

  @NonNull
  public final TabLayout personalTabs;

  @NonNull
  public final Toolbar toolbar;

  private MainAppBarBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout container,
      @NonNull MaintenanceSnackBinding maintenanceSnack,
      @NonNull NoInternetSnackBinding noInternetSnack, @NonNull TabLayout liveContentTabs,
      @NonNull TabLayout newsTickerTabs, @NonNull TabLayout personalTabs,
      @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.maintenanceSnack = maintenanceSnack;
    this.noInternetSnack = noInternetSnack;
    this.liveContentTabs = liveContentTabs;
    this.newsTickerTabs = newsTickerTabs;
    this.personalTabs = personalTabs;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MainAppBarBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      // The cast comes first, so a root that is not an AppBarLayout throws ClassCastException
      // before any child is looked up.
      AppBarLayout container = (AppBarLayout) rootView;

      id = R.id.maintenance_snack;
      View maintenanceSnack = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceSnack == null) {
        break missingId;
      }
      // Each snack binding is built as soon as its view is found, so a child missing inside
      // maintenance_snack is reported before no_internet_snack is even looked up.
      MaintenanceSnackBinding binding_maintenanceSnack = MaintenanceSnackBinding.bind(maintenanceSnack);

      id = R.id.no_internet_snack;
      View noInternetSnack = ViewBindings.findChildViewById(rootView, id);
      if (noInternetSnack == null) {
        break missingId;
      }
      NoInternetSnackBinding binding_noInternetSnack = NoInternetSnackBinding.bind(noInternetSnack);

      // For example, if both snacks bind but tabLayout_newsTicker is missing,
      // tabLayout_livecontent is found first, then id moves to tabLayout_newsTicker and that name
      // is reported.
      id = R.id.tabLayout_livecontent;
      TabLayout liveContentTabs = ViewBindings.findChildViewById(rootView, id);
      if (liveContentTabs == null) {
        break missingId;
      }

      id = R.id.tabLayout_newsTicker;
      TabLayout newsTickerTabs = ViewBindings.findChildViewById(rootView, id);
      if (newsTickerTabs == null) {
        break missingId;
      }

      id = R.id.tabLayout_personal;
      TabLayout personalTabs = ViewBindings.findChildViewById(rootView, id);
      if (personalTabs == null) {
        break missingId;
      }

      // The toolbar is looked up last, so its absence is reported only when every tab layout and
      // snack is present.
      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      return new MainAppBarBinding((AppBarLayout) rootView, container, binding_maintenanceSnack,
          binding_noInternetSnack, liveContentTabs, newsTickerTabs, personalTabs, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
