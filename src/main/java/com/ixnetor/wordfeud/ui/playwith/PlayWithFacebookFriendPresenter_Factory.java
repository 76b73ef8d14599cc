/*
 * Gives Dagger a way to build PlayWithFacebookFriendPresenter. create() packages a members
 * injector and four providers. Each get() asks the providers in constructor order (service,
 * settings, Facebook facade, friends storage), calls the constructor, and then runs the members
 * injector on the new object. Field injection therefore happens only after the constructor
 * returns.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.facebook.FacebookFriendsStorage;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new PlayWithFacebookFriendPresenter on every get(), with fresh values from each
 * provider, and then applies the members injector.
 */
public final class PlayWithFacebookFriendPresenter_Factory implements Factory<PlayWithFacebookFriendPresenter> {
  private final MembersInjector<PlayWithFacebookFriendPresenter> playWithFacebookFriendPresenterMembersInjector;
  private final Provider<WordFeudService> wordFeudServiceProvider;
  private final Provider<WordFeudSettings> settingsProvider;
  private final Provider<FacebookFacade> facebookFacadeProvider;
  private final Provider<FacebookFriendsStorage> storageProvider;

  /**
   * The null checks are Java asserts and run only when assertions are enabled. Without them, a
   * null provider is stored and surfaces as a NullPointerException on the first get().
   */
  public PlayWithFacebookFriendPresenter_Factory(MembersInjector<PlayWithFacebookFriendPresenter> playWithFacebookFriendPresenterMembersInjector, Provider<WordFeudService> wordFeudServiceProvider, Provider<WordFeudSettings> settingsProvider, Provider<FacebookFacade> facebookFacadeProvider, Provider<FacebookFriendsStorage> storageProvider) {  
    assert playWithFacebookFriendPresenterMembersInjector != null;
    this.playWithFacebookFriendPresenterMembersInjector = playWithFacebookFriendPresenterMembersInjector;
    assert wordFeudServiceProvider != null;
    this.wordFeudServiceProvider = wordFeudServiceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert facebookFacadeProvider != null;
    this.facebookFacadeProvider = facebookFacadeProvider;
    assert storageProvider != null;
    this.storageProvider = storageProvider;
  }

  @Override
  public PlayWithFacebookFriendPresenter get() {  
    // Java evaluates the arguments left to right, so the providers are called in the order listed.
    // Anything the members injector sets is still unset while the constructor runs.
    return MembersInjectors.injectMembers(playWithFacebookFriendPresenterMembersInjector, new PlayWithFacebookFriendPresenter(wordFeudServiceProvider.get(), settingsProvider.get(), facebookFacadeProvider.get(), storageProvider.get()));
  }

  /**
   * Static entry point with the same preconditions as the constructor; it adds nothing beyond
   * calling it.
   */
  public static Factory<PlayWithFacebookFriendPresenter> create(MembersInjector<PlayWithFacebookFriendPresenter> playWithFacebookFriendPresenterMembersInjector, Provider<WordFeudService> wordFeudServiceProvider, Provider<WordFeudSettings> settingsProvider, Provider<FacebookFacade> facebookFacadeProvider, Provider<FacebookFriendsStorage> storageProvider) {  
      return new PlayWithFacebookFriendPresenter_Factory(playWithFacebookFriendPresenterMembersInjector, wordFeudServiceProvider, settingsProvider, facebookFacadeProvider, storageProvider);
  }
}
