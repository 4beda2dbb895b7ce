/*
 * Binds the activity_search layout: an app bar with a toolbar and a search view, two included
 * snack layouts, no-content and no-result panels with two paragraphs each, a loading indicator, a
 * result header and list, and a scrolling chip group. inflate creates the tree and passes its root
 * to bind. bind resolves every required child by id in a fixed order and wraps each include in its
 * own binding. It either returns a binding with all fields set or throws a NullPointerException
 * naming the first missing id.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.chip.ChipGroup;

public final class SearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appbar;

  /**
   * Binding of the included maintenance_snack layout, built by MaintenanceSnackBinding.bind from
   * that include's root.
   */
  @NonNull
  public final MaintenanceSnackBinding maintenanceSnack;

  /**
   * Found by the no_content id. Its two paragraph texts are looked up separately across the whole
   * tree and held in the fields below.
   */
  @NonNull
  public final LinearLayout noContent;

  @NonNull
  public final TextView noContentFirstParagraph;

  @NonNull
  public final TextView noContentSecondParagraph;

  @NonNull
  public final NoInternetSnackBinding noInternetSnack;

  /**
   * Found by no_result, an id distinct from no_content, so this panel and its paragraphs are
   * separate views from the no-content ones.
   */
  @NonNull
  public final LinearLayout noResult;

  @NonNull
  public final TextView noResultFirstParagraph;

  @NonNull
  public final TextView noResultSecondParagraph;

  @NonNull
  public final TintedProgressBar progressLoading;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView resultHeader;

  /**
   * Found by result_regionchip_scrollview. The chip group below is looked up separately by
   * result_regionchipgroup, searching the whole tree rather than going through this view.
   */
  @NonNull
  public final HorizontalScrollView regionChipScrollView;

  @NonNull
  public final ChipGroup regionChipGroup;

  @NonNull
  public final SearchView searchView;

  @NonNull
  public final Toolbar toolbar;

  private SearchBinding(@NonNull ConstraintLayout rootView, @NonNull AppBarLayout appbar,
      @NonNull MaintenanceSnackBinding maintenanceSnack, @NonNull LinearLayout noContent,
      @NonNull TextView noContentFirstParagraph, @NonNull TextView noContentSecondParagraph,
      @NonNull NoInternetSnackBinding noInternetSnack, @NonNull LinearLayout noResult,
      @NonNull TextView noResultFirstParagraph, @NonNull TextView noResultSecondParagraph,
      @NonNull TintedProgressBar progressLoading, @NonNull RecyclerView recyclerView,
      @NonNull TextView resultHeader, @NonNull HorizontalScrollView regionChipScrollView,
      @NonNull ChipGroup regionChipGroup, @NonNull SearchView searchView, @NonNull Toolbar toolbar) {
    this.rootView = rootView;
    this.appbar = appbar;
    this.maintenanceSnack = maintenanceSnack;
    this.noContent = noContent;
    this.noContentFirstParagraph = noContentFirstParagraph;
    this.noContentSecondParagraph = noContentSecondParagraph;
    this.noInternetSnack = noInternetSnack;
    this.noResult = noResult;
    this.noResultFirstParagraph = noResultFirstParagraph;
    this.noResultSecondParagraph = noResultSecondParagraph;
    this.progressLoading = progressLoading;
    this.recyclerView = recyclerView;
    this.resultHeader = resultHeader;
    this.regionChipScrollView = regionChipScrollView;
    this.regionChipGroup = regionChipGroup;
    this.searchView = searchView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means no parent-derived layout params and no attachment; the caller places the
    // returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent with attach set to false lets the inflater give the root layout params for
    // that parent. Whether it is actually attached is decided by the flag below.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Lookups follow the order below and stop at the first miss, leaving its id in id. For
    // example, with both toolbar and appbar absent, the message names appbar because it is checked
    // first. Views inside the two snack includes are not looked up here; the nested bindings
    // resolve them as soon as each include is found.
    missingId: {
      id = R.id.appbar;
      AppBarLayout appbar = ViewBindings.findChildViewById(rootView, id);
      if (appbar == null) {
        break missingId;
      }

      // The include is looked up as a plain View and passed to MaintenanceSnackBinding.bind only
      // after the null check, so its absence is reported with the maintenance_snack id.
      id = R.id.maintenance_snack;
      View maintenanceSnack = ViewBindings.findChildViewById(rootView, id);
      if (maintenanceSnack == null) {
        break missingId;
      }
      MaintenanceSnackBinding maintenanceSnackBinding = MaintenanceSnackBinding.bind(maintenanceSnack);

      id = R.id.no_content;
      LinearLayout noContent = ViewBindings.findChildViewById(rootView, id);
      if (noContent == null) {
        break missingId;
      }

      id = R.id.no_content_firstparagraph;
      TextView noContentFirstParagraph = ViewBindings.findChildViewById(rootView, id);
      if (noContentFirstParagraph == null) {
        break missingId;
      }

      id = R.id.no_content_secondparagraph;
      TextView noContentSecondParagraph = ViewBindings.findChildViewById(rootView, id);
      if (noContentSecondParagraph == null) {
        break missingId;
      }

      // Handled like maintenance_snack: located, null-checked, then wrapped by
      // NoInternetSnackBinding.bind.
      id = R.id.no_internet_snack;
      View noInternetSnack = ViewBindings.findChildViewById(rootView, id);
      if (noInternetSnack == null) {
        break missingId;
      }
      NoInternetSnackBinding noInternetSnackBinding = NoInternetSnackBinding.bind(noInternetSnack);

      id = R.id.no_result;
      LinearLayout noResult = ViewBindings.findChildViewById(rootView, id);
      if (noResult == null) {
        break missingId;
      }

      id = R.id.no_result_firstparagraph;
      TextView noResultFirstParagraph = ViewBindings.findChildViewById(rootView, id);
      if (noResultFirstParagraph == null) {
        break missingId;
      }

      id = R.id.no_result_secondparagraph;
      TextView noResultSecondParagraph = ViewBindings.findChildViewById(rootView, id);
      if (noResultSecondParagraph == null) {
        break missingId;
      }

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

      id = R.id.result_header;
      TextView resultHeader = ViewBindings.findChildViewById(rootView, id);
      if (resultHeader == null) {
        break missingId;
      }

      id = R.id.result_regionchip_scrollview;
      HorizontalScrollView regionChipScrollView = ViewBindings.findChildViewById(rootView, id);
      if (regionChipScrollView == null) {
        break missingId;
      }

      id = R.id.result_regionchipgroup;
      ChipGroup regionChipGroup = ViewBindings.findChildViewById(rootView, id);
      if (regionChipGroup == null) {
        break missingId;
      }

      id = R.id.searchView;
      SearchView searchView = ViewBindings.findChildViewById(rootView, id);
      if (searchView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, after every lookup. A root of another type
      // that has all the children therefore still throws ClassCastException at this point.
      return new SearchBinding((ConstraintLayout) rootView, appbar, maintenanceSnackBinding,
          noContent, noContentFirstParagraph, noContentSecondParagraph, noInternetSnackBinding,
          noResult, noResultFirstParagraph, noResultSecondParagraph, progressLoading, recyclerView,
          resultHeader, regionChipScrollView, regionChipGroup, searchView, toolbar);
    }
    // getResourceName gives the package:id/entry form, e.g. <package>:id/searchView when the
    // search field is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
