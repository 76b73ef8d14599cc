/*
 * Gives Dagger a way to build PlayWithFriendPresenter. create() packages a members injector and
 * two providers, and get() takes the service and then the settings from them and calls the
 * constructor. Only afterwards does it run the members injector, so injected fields are unset
 * during construction.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

/**
 * Builds a new PlayWithFriendPresenter on every get(), with fresh values from each provider, and
 * then applies the members injector.
 */
public final class PlayWithFriendPresenter_Factory implements Factory<PlayWithFriendPresenter> {
  private final MembersInjector<PlayWithFriendPresenter> playWithFriendPresenterMembersInjector;
  private final Provider<WordFeudService> wordfeudServiceProvider;
  private final Provider<WordFeudSettings> settingsProvider;

  /**
   * The null checks are asserts, so they run only with assertions enabled; otherwise a null
   * provider is kept and fails as a NullPointerException at get().
   */
  public PlayWithFriendPresenter_Factory(MembersInjector<PlayWithFriendPresenter> playWithFriendPresenterMembersInjector, Provider<WordFeudService> wordfeudServiceProvider, Provider<WordFeudSettings> settingsProvider) {  
    assert playWithFriendPresenterMembersInjector != null;
    this.playWithFriendPresenterMembersInjector = playWithFriendPresenterMembersInjector;
    assert wordfeudServiceProvider != null;
    this.wordfeudServiceProvider = wordfeudServiceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public PlayWithFriendPresenter get() {  
    // Nothing is cached here: two get() calls give two presenters, which share a service or
    // settings object only if the provider returns the same one.
    return MembersInjectors.injectMembers(playWithFriendPresenterMembersInjector, new PlayWithFriendPresenter(wordfeudServiceProvider.get(), settingsProvider.get()));
  }

  public static Factory<PlayWithFriendPresenter> create(MembersInjector<PlayWithFriendPresenter> playWithFriendPresenterMembersInjector, Provider<WordFeudService> wordfeudServiceProvider, Provider<WordFeudSettings> settingsProvider) {  
      return new PlayWithFriendPresenter_Factory(playWithFriendPresenterMembersInjector, wordfeudServiceProvider, settingsProvider);
  }
}
