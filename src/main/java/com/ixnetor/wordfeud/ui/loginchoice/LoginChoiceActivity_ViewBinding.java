/*
 * Connects the login-choice screen's views to its activity. The constructor looks up two buttons
 * and stores them in the activity's fields. It also attaches debounced click listeners that call
 * the activity's handlers, and one view is looked up only for its click. unbind reverses all of
 * this and can run just once.
 */
package com.ixnetor.wordfeud.ui.loginchoice;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixnetor.wordfeud.free.R;

public class LoginChoiceActivity_ViewBinding implements Unbinder {
  private LoginChoiceActivity target;

  private View loginWithFacebookButtonView;

  private View loginOldMethodButtonView;

  public LoginChoiceActivity_ViewBinding(final LoginChoiceActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent, and the text names the field and method for
    // that error.
    view = Utils.findRequiredView(source, R.id.LoginWithFacebookButton, "field 'mLoginWithFacebookButton' and method 'onLoginWithFacebookButtonClicked'");
    target.mLoginWithFacebookButton = Utils.castView(view, R.id.LoginWithFacebookButton, "field 'mLoginWithFacebookButton'", Button.class);
    // Kept so unbind can detach this view's listener.
    loginWithFacebookButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginWithFacebookButtonClicked();
      }
    });
    // This button gets only a field and no click listener.
    target.mLoginWithFacebookButtonHidden = Utils.findRequiredViewAsType(source, R.id.LoginWithFacebookButtonHidden, "field 'mLoginWithFacebookButtonHidden'", Button.class);
    view = Utils.findRequiredView(source, R.id.LoginOldMethodButton, "method 'onLoginOldMethodClicked'");
    loginOldMethodButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLoginOldMethodClicked();
      }
    });
  }

  @Override
  public void unbind() {
    LoginChoiceActivity target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLoginWithFacebookButton = null;
    target.mLoginWithFacebookButtonHidden = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    loginWithFacebookButtonView.setOnClickListener(null);
    loginWithFacebookButtonView = null;
    loginOldMethodButtonView.setOnClickListener(null);
    loginOldMethodButtonView = null;
  }
}
