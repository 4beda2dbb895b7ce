/*
 * Maps the audioplayer_playerview_accessibility layout onto typed player controls: a play/pause
 * image, forward, rewind, skip-next and skip-previous buttons, a progress bar used as the seek
 * bar, and a title text. Only the three-argument inflate exists, so callers always state a parent,
 * which may be null, and an attach flag. bind finds the seven children in a fixed order and throws
 * NullPointerException naming the first one missing. The ConstraintLayout root is exposed both
 * through getRoot and as container.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.whitelabel.R;

public final class AudioPlayerAccessibilityBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  /**
   * Typed as ImageView, not ImageButton like the other controls, matching the lookup in bind; a
   * view of an unrelated class under that id throws ClassCastException there.
   */
  @NonNull
  public final ImageView playPauseButton;

  @NonNull
  public final ImageButton forwardButton;

  @NonNull
  public final ImageButton rewindButton;

  @NonNull
  public final ImageButton skipNextButton;

  @NonNull
  public final ImageButton skipPreviousButton;

  /**
   * Held as a plain ProgressBar even though it is named seekBar, so only ProgressBar methods are
   * available without a cast.
   */
  @NonNull
  public final ProgressBar seekBar;

  @NonNull
  public final TextView currentTitle;

  private AudioPlayerAccessibilityBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull ImageView playPauseButton,
      @NonNull ImageButton forwardButton, @NonNull ImageButton rewindButton,
      @NonNull ImageButton skipNextButton, @NonNull ImageButton skipPreviousButton,
      @NonNull ProgressBar seekBar, @NonNull TextView currentTitle) {
    this.rootView = rootView;
    this.container = container;
    this.playPauseButton = playPauseButton;
    this.forwardButton = forwardButton;
    this.rewindButton = rewindButton;
    this.skipNextButton = skipNextButton;
    this.skipPreviousButton = skipPreviousButton;
    this.seekBar = seekBar;
    this.currentTitle = currentTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AudioPlayerAccessibilityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach; attachToParent true attaches through addView below and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.audioplayer_playerview_accessibility, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioPlayerAccessibilityBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      // container is the root cast to ConstraintLayout, so it is the same object getRoot returns.
      // A root of another type throws ClassCastException here, before any child lookup.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // Lookups run in this order: play/pause, forward, rewind, skip next, skip previous, seek
      // bar, title. If play/pause and forward are present but rewind is absent, id still holds
      // tts_btn_rewind when the block is left, so that name is reported.
      id = R.id.tts_btn_accessibility_play_pause;
      ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
      if (playPauseButton == null) {
        break missingId;
      }

      id = R.id.tts_btn_forward;
      ImageButton forwardButton = ViewBindings.findChildViewById(rootView, id);
      if (forwardButton == null) {
        break missingId;
      }

      id = R.id.tts_btn_rewind;
      ImageButton rewindButton = ViewBindings.findChildViewById(rootView, id);
      if (rewindButton == null) {
        break missingId;
      }

      id = R.id.tts_btn_skip_next;
      ImageButton skipNextButton = ViewBindings.findChildViewById(rootView, id);
      if (skipNextButton == null) {
        break missingId;
      }

      id = R.id.tts_btn_skip_previous;
      ImageButton skipPreviousButton = ViewBindings.findChildViewById(rootView, id);
      if (skipPreviousButton == null) {
        break missingId;
      }

      id = R.id.ttsSeekbar;
      ProgressBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tts_tv_current_title;
      TextView currentTitle = ViewBindings.findChildViewById(rootView, id);
      if (currentTitle == null) {
        break missingId;
      }

      return new AudioPlayerAccessibilityBinding((ConstraintLayout) rootView, container,
          playPauseButton, forwardButton, rewindButton, skipNextButton, skipPreviousButton, seekBar,
          currentTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
