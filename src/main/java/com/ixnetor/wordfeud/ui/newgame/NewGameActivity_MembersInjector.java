/*
 * Fills the Facebook facade field of a NewGameActivity from a provider. injectMembers, the path
 * the component uses, rejects a null activity before assigning. The static injectMFacebookFacade
 * makes the same assignment from a provider the caller passes in, without that null check.
 */
package com.ixnetor.wordfeud.ui.newgame;

import com.ixnetor.wordfeud.facebook.FacebookFacade;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewGameActivity_MembersInjector implements MembersInjector<NewGameActivity> {
  private final Provider<FacebookFacade> mFacebookFacadeProvider;

  public NewGameActivity_MembersInjector(Provider<FacebookFacade> mFacebookFacadeProvider) {
    assert mFacebookFacadeProvider != null;
    this.mFacebookFacadeProvider = mFacebookFacadeProvider;
  }

  public static MembersInjector<NewGameActivity> create(
      Provider<FacebookFacade> mFacebookFacadeProvider) {
    return new NewGameActivity_MembersInjector(mFacebookFacadeProvider);
  }

  @Override
  public void injectMembers(NewGameActivity instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Calls get() on every injection. Whether activities share one facade therefore depends on how
    // the provider is scoped.
    instance.mFacebookFacade = mFacebookFacadeProvider.get();
  }

  public static void injectMFacebookFacade(
      NewGameActivity instance, Provider<FacebookFacade> mFacebookFacadeProvider) {
    instance.mFacebookFacade = mFacebookFacadeProvider.get();
  }
}
