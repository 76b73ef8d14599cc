/*
 * Connects WelcomeActivity's views to its fields and handlers. bind creates an InnerUnbinder whose
 * constructor looks up each required view in source, stores the two edit fields on the target, and
 * attaches one editor-action listener and four click listeners that call back into the target. The
 * unbinder keeps its own reference to every view it gave a listener to. That lets unbind detach
 * them all, null the target's fields and then refuse a second call.
 */
package com.ixnetor.wordfeud.ui;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.ixnetor.wordfeud.R;

public class WelcomeActivity$$ViewBinder<T extends WelcomeActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    // The target, finder and source are passed straight through. All lookup happens in the
    // constructor, so binding fails at once if a required view is missing from the layout.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends WelcomeActivity> implements Unbinder {
    protected T target;

    private View usernameEditView;
    private View signupButtonView;
    private View loginButtonView;
    private View privacyButtonView;
    private View termsButtonView;

    protected InnerUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.mEmailEdit = finder.findRequiredViewAsType(source, R.id.EmailEdit, "field 'mEmailEdit'", EditText.class);
      View view;
      view = finder.findRequiredView(source, R.id.UsernameEdit, "field 'mUsernameEdit' and method 'onUsernameAction'");
      target.mUsernameEdit = finder.castView(view, R.id.UsernameEdit, "field 'mUsernameEdit'");
      // The view is kept apart from the target field so that unbind can still clear its listener
      // after mUsernameEdit has been nulled.
      usernameEditView = view;
      ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
          // The listener returns whatever the target returns, so the editor action counts as
          // handled only when onUsernameAction returns true.
          return target.onUsernameAction(actionId);
        }
      });
      view = finder.findRequiredView(source, R.id.SignupButton, "method 'performSignup'");
      signupButtonView = view;
      // DebouncingOnClickListener drops a click that comes too soon after another, so rapid taps
      // on a button do not run its method several times.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.performSignup();
        }
      });
      view = finder.findRequiredView(source, R.id.LoginButton, "method 'launchLoginActivity'");
      loginButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.launchLoginActivity();
        }
      });
      view = finder.findRequiredView(source, R.id.PrivacyButton, "method 'launchPrivacyPolicy'");
      privacyButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.launchPrivacyPolicy();
        }
      });
      view = finder.findRequiredView(source, R.id.TermsButton, "method 'launchTermsOfService'");
      termsButtonView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.launchTermsOfService();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target marks an unbinder that has already run, so a second unbind throws instead of
      // touching views that were let go.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mEmailEdit = null;
      target.mUsernameEdit = null;

      ((TextView) usernameEditView).setOnEditorActionListener(null);
      usernameEditView = null;
      signupButtonView.setOnClickListener(null);
      signupButtonView = null;
      loginButtonView.setOnClickListener(null);
      loginButtonView = null;
      privacyButtonView.setOnClickListener(null);
      privacyButtonView = null;
      termsButtonView.setOnClickListener(null);
      termsButtonView = null;

      // The target is cleared last, after every listener is removed, so the null check above trips
      // only once the full teardown has finished.
      this.target = null;
    }
  }
}
