/*
 * Creates NewGamePresenter objects for Dagger. It keeps a members injector and providers for the
 * service, settings and Facebook facade. On each get() it asks every provider for a value, builds
 * a presenter from the three values, and applies member injection to the new object before
 * returning it. There is no caching here, so repeated calls return separate presenters unless the
 * caller scopes them.
 */
package com.ixnetor.wordfeud.ui.newgame;

import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class NewGamePresenter_Factory implements Factory<NewGamePresenter> {
  private final MembersInjector<NewGamePresenter> newGamePresenterMembersInjector;

  private final Provider<WordFeudService> wordfeudServiceProvider;

  private final Provider<WordFeudSettings> settingsProvider;

  private final Provider<FacebookFacade> facebookFacadeProvider;

  public NewGamePresenter_Factory(
      MembersInjector<NewGamePresenter> newGamePresenterMembersInjector,
      Provider<WordFeudService> wordfeudServiceProvider,
      Provider<WordFeudSettings> settingsProvider,
      Provider<FacebookFacade> facebookFacadeProvider) {
    // Null checks apply only with assertions enabled. Without them a null provider is stored and
    // fails later, in get().
    assert newGamePresenterMembersInjector != null;
    this.newGamePresenterMembersInjector = newGamePresenterMembersInjector;
    assert wordfeudServiceProvider != null;
    this.wordfeudServiceProvider = wordfeudServiceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert facebookFacadeProvider != null;
    this.facebookFacadeProvider = facebookFacadeProvider;
  }

  @Override
  public NewGamePresenter get() {
    // The presenter is fully constructed before the injector runs, so members filled by injection
    // are unset inside its constructor.
    return MembersInjectors.injectMembers(
        newGamePresenterMembersInjector,
        new NewGamePresenter(
            wordfeudServiceProvider.get(), settingsProvider.get(), facebookFacadeProvider.get()));
  }

  /**
   * Static entry point that wraps the constructor and returns the Factory interface type.
   */
  public static Factory<NewGamePresenter> create(
      MembersInjector<NewGamePresenter> newGamePresenterMembersInjector,
      Provider<WordFeudService> wordfeudServiceProvider,
      Provider<WordFeudSettings> settingsProvider,
      Provider<FacebookFacade> facebookFacadeProvider) {
    return new NewGamePresenter_Factory(newGamePresenterMembersInjector, wordfeudServiceProvider,
        settingsProvider, facebookFacadeProvider);
  }
}
