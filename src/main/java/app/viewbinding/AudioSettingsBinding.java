/*
 * Binds the fragment_audioplayer_expanded_settings layout, a ConstraintLayout that holds autoplay
 * texts and a switch, a voices list, a speech-rate slider and a toolbar with a back button and a
 * title. inflate builds the tree and delegates to bind. bind resolves each required child by id in
 * a fixed order and either returns a binding whose fields are all non-null or throws. The fields
 * are final and set once in the private constructor, so they refer to the views that were present
 * when bind ran.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.slider.Slider;

public final class AudioSettingsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot, exposed under the name the layout gives its root
   * element.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView autoplay;

  @NonNull
  public final SwitchCompat autoplaySwitch;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final Slider seekBar;

  @NonNull
  public final TextView speechRate;

  @NonNull
  public final TextView voices;

  @NonNull
  public final LinearLayout autoplayContainer;

  @NonNull
  public final TextView autoplaySubtitle;

  @NonNull
  public final ImageButton backButton;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout toolbarContainer;

  private AudioSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull TextView autoplay,
      @NonNull SwitchCompat autoplaySwitch, @NonNull RecyclerView recyclerView,
      @NonNull Slider seekBar, @NonNull TextView speechRate, @NonNull TextView voices,
      @NonNull LinearLayout autoplayContainer, @NonNull TextView autoplaySubtitle,
      @NonNull ImageButton backButton, @NonNull TextView titleText,
      @NonNull LinearLayout toolbarContainer) {
    this.rootView = rootView;
    this.container = container;
    this.autoplay = autoplay;
    this.autoplaySwitch = autoplaySwitch;
    this.recyclerView = recyclerView;
    this.seekBar = seekBar;
    this.speechRate = speechRate;
    this.voices = voices;
    this.autoplayContainer = autoplayContainer;
    this.autoplaySubtitle = autoplaySubtitle;
    this.backButton = backButton;
    this.titleText = titleText;
    this.toolbarContainer = toolbarContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater give the root layout params that match that parent.
    // Attachment happens in the next step, and only when it is asked for.
    View root = inflater.inflate(R.layout.fragment_audioplayer_expanded_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioSettingsBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each lookup stores its id in id before searching, so when a view is missing the break leaves
    // id holding that view's id for the message below. Lookups run top to bottom and stop at the
    // first miss. For example, if both audio_settings_autoplay and audio_settings_seekbar are
    // absent, only the autoplay id is reported.
    missingId: {
      // The root is used directly rather than searched for, because findChildViewById looks only
      // among descendants. This cast throws ClassCastException before any lookup if the root is
      // not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.audio_settings_autoplay;
      TextView autoplay = ViewBindings.findChildViewById(rootView, id);
      if (autoplay == null) {
        break missingId;
      }

      id = R.id.audio_settings_autoplay_switch;
      SwitchCompat autoplaySwitch = ViewBindings.findChildViewById(rootView, id);
      if (autoplaySwitch == null) {
        break missingId;
      }

      id = R.id.audio_settings_recyclerview;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.audio_settings_seekbar;
      Slider seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.audio_settings_speechrate;
      TextView speechRate = ViewBindings.findChildViewById(rootView, id);
      if (speechRate == null) {
        break missingId;
      }

      id = R.id.audio_settings_voices;
      TextView voices = ViewBindings.findChildViewById(rootView, id);
      if (voices == null) {
        break missingId;
      }

      id = R.id.autoplay_container;
      LinearLayout autoplayContainer = ViewBindings.findChildViewById(rootView, id);
      if (autoplayContainer == null) {
        break missingId;
      }

      id = R.id.autoplay_subtitle;
      TextView autoplaySubtitle = ViewBindings.findChildViewById(rootView, id);
      if (autoplaySubtitle == null) {
        break missingId;
      }

      id = R.id.backButton;
      ImageButton backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.titleTextView;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.toolbarContainer;
      LinearLayout toolbarContainer = ViewBindings.findChildViewById(rootView, id);
      if (toolbarContainer == null) {
        break missingId;
      }

      return new AudioSettingsBinding((ConstraintLayout) rootView, container, autoplay,
          autoplaySwitch, recyclerView, seekBar, speechRate, voices, autoplayContainer,
          autoplaySubtitle, backButton, titleText, toolbarContainer);
    }
    // getResourceName turns the numeric id into a name of the form package:id/entry, e.g.
    // <package>:id/audio_settings_seekbar. That lets the message name the layout element that
    // failed to resolve.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
