/*
 * Maps the fragment_login layout onto typed fields: three ConstraintLayout guidelines, username
 * and password TextInputEditText fields, a login button, five text views, a LinearLayout and a
 * TintedProgressBar. The three-argument inflate always inflates detached and then calls bind. bind
 * looks up all thirteen children in a fixed order and either passes them to the private
 * constructor or throws NullPointerException naming the first missing id. No child is an included
 * layout, so each field is a single view rather than a nested binding.
 */
package app.viewbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.apa.pdfwlclient.views.TintedProgressBar;
import at.apa.pdfwlclient.whitelabel.R;

import com.google.android.material.textfield.TextInputEditText;

public final class FragmentLoginBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Guidelines are layout helpers, yet bind still requires them, so removing one from the layout
   * makes binding throw.
   */
  @NonNull
  public final Guideline guideline10pH;

  @NonNull
  public final Guideline guideline20p;

  @NonNull
  public final Guideline guideline80p;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final TextView loginFreedays;

  @NonNull
  public final TextView loginHeader;

  @NonNull
  public final TextView loginForgotPwd;

  @NonNull
  public final LinearLayout loginLayout;

  /**
   * Like loginUsername, typed as TextInputEditText; a view of another class under login_password
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final TextInputEditText loginPassword;

  @NonNull
  public final TextView loginRegisterUser;

  @NonNull
  public final TextView loginText;

  @NonNull
  public final TextInputEditText loginUsername;

  @NonNull
  public final TintedProgressBar progressLoading;

  private FragmentLoginBinding(@NonNull ConstraintLayout rootView, @NonNull Guideline guideline10pH,
      @NonNull Guideline guideline20p, @NonNull Guideline guideline80p, @NonNull Button loginButton,
      @NonNull TextView loginFreedays, @NonNull TextView loginHeader,
      @NonNull TextView loginForgotPwd, @NonNull LinearLayout loginLayout,
      @NonNull TextInputEditText loginPassword, @NonNull TextView loginRegisterUser,
      @NonNull TextView loginText, @NonNull TextInputEditText loginUsername,
      @NonNull TintedProgressBar progressLoading) {
    this.rootView = rootView;
    this.guideline10pH = guideline10pH;
    this.guideline20p = guideline20p;
    this.guideline80p = guideline80p;
    this.loginButton = loginButton;
    this.loginFreedays = loginFreedays;
    this.loginHeader = loginHeader;
    this.loginForgotPwd = loginForgotPwd;
    this.loginLayout = loginLayout;
    this.loginPassword = loginPassword;
    this.loginRegisterUser = loginRegisterUser;
    this.loginText = loginText;
    this.loginUsername = loginUsername;
    this.progressLoading = progressLoading;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent false is always passed to the inflater, so the parent only supplies layout
    // params. Attaching, if asked for, happens through addView and then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attaching, so a layout missing a required view is already in the parent
    // when the exception is thrown.
    return bind(root);
  }

  @NonNull
  public static FragmentLoginBinding bind(@NonNull View rootView) {
    // Any missing child view leaves the block and is reported by its resource name.
    int id;
    missingId: {
      // The order of lookups matters only for the error. With the three guidelines and
      // login_button present but login_freedays missing, the block is left with id set to
      // login_freedays, and the message ends in a name of the form package:id/login_freedays.
      id = R.id.guideline10p_h;
      Guideline guideline10pH = ViewBindings.findChildViewById(rootView, id);
      if (guideline10pH == null) {
        break missingId;
      }

      id = R.id.guideline20p;
      Guideline guideline20p = ViewBindings.findChildViewById(rootView, id);
      if (guideline20p == null) {
        break missingId;
      }

      id = R.id.guideline80p;
      Guideline guideline80p = ViewBindings.findChildViewById(rootView, id);
      if (guideline80p == null) {
        break missingId;
      }

      id = R.id.login_button;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.login_freedays;
      TextView loginFreedays = ViewBindings.findChildViewById(rootView, id);
      if (loginFreedays == null) {
        break missingId;
      }

      id = R.id.login_header;
      TextView loginHeader = ViewBindings.findChildViewById(rootView, id);
      if (loginHeader == null) {
        break missingId;
      }

      id = R.id.login_login_forgotpwd;
      TextView loginForgotPwd = ViewBindings.findChildViewById(rootView, id);
      if (loginForgotPwd == null) {
        break missingId;
      }

      id = R.id.login_loginlayout;
      LinearLayout loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.login_password;
      TextInputEditText loginPassword = ViewBindings.findChildViewById(rootView, id);
      if (loginPassword == null) {
        break missingId;
      }

      id = R.id.login_register_user;
      TextView loginRegisterUser = ViewBindings.findChildViewById(rootView, id);
      if (loginRegisterUser == null) {
        break missingId;
      }

      id = R.id.login_text;
      TextView loginText = ViewBindings.findChildViewById(rootView, id);
      if (loginText == null) {
        break missingId;
      }

      id = R.id.login_username;
      TextInputEditText loginUsername = ViewBindings.findChildViewById(rootView, id);
      if (loginUsername == null) {
        break missingId;
      }

      // progress_loading is the same id name other bindings here use for their progress bars;
      // lookups search only under this root, so the same id elsewhere does not interfere.
      id = R.id.progress_loading;
      TintedProgressBar progressLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressLoading == null) {
        break missingId;
      }

      // The root cast assumes a ConstraintLayout top view. It comes after all lookups, so a wrong
      // root type surfaces only once every child was found.
      return new FragmentLoginBinding((ConstraintLayout) rootView, guideline10pH, guideline20p,
          guideline80p, loginButton, loginFreedays, loginHeader, loginForgotPwd, loginLayout,
          loginPassword, loginRegisterUser, loginText, loginUsername, progressLoading);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
