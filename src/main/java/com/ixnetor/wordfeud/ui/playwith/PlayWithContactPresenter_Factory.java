/*
 * Dagger factory for the contact presenter. Each get call takes the service, settings and email
 * filter from their providers, builds a new PlayWithContactPresenter, and runs the members
 * injector on it before returning it. The static create method only wraps the constructor. The
 * constructor checks each argument for null with assert, so these checks run only when assertions
 * are enabled.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.ixnetor.wordfeud.lib.EmailFilter;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

import javax.inject.Provider;

public final class PlayWithContactPresenter_Factory implements Factory<PlayWithContactPresenter> {
  private final MembersInjector<PlayWithContactPresenter> playWithContactPresenterMembersInjector;
  private final Provider<WordFeudService> wordfeudServiceProvider;
  private final Provider<WordFeudSettings> settingsProvider;
  private final Provider<EmailFilter> emailFilterProvider;

  /**
   * Keeps the providers themselves rather than their values, so each get asks them again and
   * receives whatever they supply at that time.
   */
  public PlayWithContactPresenter_Factory(MembersInjector<PlayWithContactPresenter> playWithContactPresenterMembersInjector, Provider<WordFeudService> wordfeudServiceProvider, Provider<WordFeudSettings> settingsProvider, Provider<EmailFilter> emailFilterProvider) {  
    assert playWithContactPresenterMembersInjector != null;
    this.playWithContactPresenterMembersInjector = playWithContactPresenterMembersInjector;
    assert wordfeudServiceProvider != null;
    this.wordfeudServiceProvider = wordfeudServiceProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert emailFilterProvider != null;
    this.emailFilterProvider = emailFilterProvider;
  }

  @Override
  public PlayWithContactPresenter get() {  
    // The constructor receives the three dependencies first, and member injection then runs on the
    // finished object, so the constructor cannot use injected members.
    return MembersInjectors.injectMembers(playWithContactPresenterMembersInjector, new PlayWithContactPresenter(wordfeudServiceProvider.get(), settingsProvider.get(), emailFilterProvider.get()));
  }

  public static Factory<PlayWithContactPresenter> create(MembersInjector<PlayWithContactPresenter> playWithContactPresenterMembersInjector, Provider<WordFeudService> wordfeudServiceProvider, Provider<WordFeudSettings> settingsProvider, Provider<EmailFilter> emailFilterProvider) {  
      return new PlayWithContactPresenter_Factory(playWithContactPresenterMembersInjector, wordfeudServiceProvider, settingsProvider, emailFilterProvider);
  }
}
