/*
 * Creates LoginChoicePresenter objects for Dagger. The constructor only stores the members
 * injector and three providers. Each get() then asks every provider for a value, passes the
 * service, settings and Facebook facade to the presenter's constructor, and runs the members
 * injector on the new presenter before returning it. Nothing is cached, so each call builds a
 * separate presenter from whatever the providers return at that moment.
 */
package com.ixnetor.wordfeud.ui.loginchoice;

import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class LoginChoicePresenter_Factory implements Factory<LoginChoicePresenter> {
  private final MembersInjector<LoginChoicePresenter> loginChoicePresenterMembersInjector;

  private final Provider<WordFeudService> wordfeudServiceProvider;

  private final Provider<WordFeudSettings> settingsProvider;

  private final Provider<FacebookFacade> facebookFacadeProvider;

  public LoginChoicePresenter_Factory(
      MembersInjector<LoginChoicePresenter> loginChoicePresenterMembersInjector,
      Provider<WordFeudService> wordfeudServiceProvider,
      Provider<WordFeudSettings> settingsProvider,
      Provider<FacebookFacade> facebookFacadeProvider) {
    // These null checks run only when the JVM has assertions enabled. Otherwise a null argument is
    // stored as is and first fails when get() dereferences it.
    assert loginChoicePresenterMembersInjector != null;
    this.loginChoicePresenterMembersInjector = loginChoicePresenterMembersInjector;
    assert wordfeudServiceProvider != null;
    this.wordfeudServiceProvider = wordfeudServiceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert facebookFacadeProvider != null;
    this.facebookFacadeProvider = facebookFacadeProvider;
  }

  @Override
  public LoginChoicePresenter get() {
    // Constructor arguments are supplied first and member injection runs afterwards. Fields filled
    // by the injector are therefore still unset while the LoginChoicePresenter constructor runs.
    return MembersInjectors.injectMembers(
        loginChoicePresenterMembersInjector,
        new LoginChoicePresenter(
            wordfeudServiceProvider.get(), settingsProvider.get(), facebookFacadeProvider.get()));
  }

  /**
   * Static entry point that wraps the constructor, so callers receive the Factory interface type.
   */
  public static Factory<LoginChoicePresenter> create(
      MembersInjector<LoginChoicePresenter> loginChoicePresenterMembersInjector,
      Provider<WordFeudService> wordfeudServiceProvider,
      Provider<WordFeudSettings> settingsProvider,
      Provider<FacebookFacade> facebookFacadeProvider) {
    return new LoginChoicePresenter_Factory(loginChoicePresenterMembersInjector,
        wordfeudServiceProvider, settingsProvider, facebookFacadeProvider);
  }
}
