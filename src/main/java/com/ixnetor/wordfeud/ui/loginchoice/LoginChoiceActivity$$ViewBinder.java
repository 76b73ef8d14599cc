/*
 * Connects the login-choice activity's two buttons to its click methods. For each button it looks
 * up the view by id, attaches a debouncing click listener that calls the matching activity method,
 * and keeps the view so unbind can detach the listener and drop the reference. bind creates a new
 * unbinder on each call, and each unbinder can be unbound only once.
 */
package com.ixnetor.wordfeud.ui.loginchoice;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixnetor.wordfeud.R;

public class LoginChoiceActivity$$ViewBinder<T extends LoginChoiceActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends LoginChoiceActivity> implements Unbinder {
    protected T target;

    private View loginOldMethodButton;
    private View loginWithFacebookButton;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails when the id is not in the source layout; the description names the
      // method the view was meant to serve.
      view = finder.findRequiredView(source, R.id.LoginOldMethodButton, "method 'onLoginOldMethodClicked'");
      loginOldMethodButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onLoginOldMethodClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.LoginWithFacebookButton, "method 'onLoginWithFacebookButtonClicked'");
      loginWithFacebookButton = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onLoginWithFacebookButtonClicked();
        }
      });
    }

    @Override
    public void unbind() {
      // target is cleared at the end of unbind, so a second call throws here instead of touching
      // the already-cleared views.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      loginOldMethodButton.setOnClickListener(null);
      loginOldMethodButton = null;
      loginWithFacebookButton.setOnClickListener(null);
      loginWithFacebookButton = null;

      target = null;
    }
  }
}
