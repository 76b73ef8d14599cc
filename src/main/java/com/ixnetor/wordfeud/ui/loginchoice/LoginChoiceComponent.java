/*
 * Per-activity scoped component that supplies the login-choice presenter and injects the
 * activity's fields.
 */
package com.ixnetor.wordfeud.ui.loginchoice;

import com.ixnetor.wordfeud.di.PerActivityScope;

@PerActivityScope
public interface LoginChoiceComponent {
    LoginChoicePresenter presenter();
    void inject(LoginChoiceActivity activity);
}
