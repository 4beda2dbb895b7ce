/*
 * Maps the activity_accessibility_settings layout onto typed fields: the root LinearLayout,
 * exposed again as container, and two included sections, each wrapped in its own binding.
 * AudioSettingsBinding wraps the settings block and MainAppBarBinding wraps the toolbar. bind
 * looks up the two sections in that order and stops at the first one missing.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

public final class AccessibilitySettingsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final AudioSettingsBinding settingsLayout;

  @NonNull
  public final MainAppBarBinding toolbarInclude;

  private AccessibilitySettingsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull AudioSettingsBinding settingsLayout,
      @NonNull MainAppBarBinding toolbarInclude) {
    this.rootView = rootView;
    this.container = container;
    this.settingsLayout = settingsLayout;
    this.toolbarInclude = toolbarInclude;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccessibilitySettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Returns a detached root inflated without layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccessibilitySettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the addView below, so the inflater only borrows the parent's layout
    // params; attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_accessibility_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccessibilitySettingsBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      // container is not looked up: it is the root itself, so container and getRoot() return the
      // same object.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.settings_layout;
      View settingsLayout = ViewBindings.findChildViewById(rootView, id);
      if (settingsLayout == null) {
        break missingId;
      }
      // The nested bind runs before the toolbar lookup, so a child missing inside the settings
      // block is reported ahead of a missing toolbarinclude.
      AudioSettingsBinding binding_settingsLayout = AudioSettingsBinding.bind(settingsLayout);

      id = R.id.toolbarinclude;
      View toolbarInclude = ViewBindings.findChildViewById(rootView, id);
      if (toolbarInclude == null) {
        break missingId;
      }
      MainAppBarBinding binding_toolbarInclude = MainAppBarBinding.bind(toolbarInclude);

      return new AccessibilitySettingsBinding((LinearLayout) rootView, container,
          binding_settingsLayout, binding_toolbarInclude);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
