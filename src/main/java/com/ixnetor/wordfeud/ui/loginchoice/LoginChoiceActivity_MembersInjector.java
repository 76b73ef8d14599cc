/*
 * Assigns the activity's FacebookFacade field from a provider, either through an instance made by
 * create and called via injectMembers, or through the static helper. Both paths fetch a new value
 * from the provider on every call.
 */
package com.ixnetor.wordfeud.ui.loginchoice;

import com.ixnetor.wordfeud.facebook.FacebookFacade;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LoginChoiceActivity_MembersInjector
    implements MembersInjector<LoginChoiceActivity> {
  private final Provider<FacebookFacade> mFacebookFacadeProvider;

  public LoginChoiceActivity_MembersInjector(Provider<FacebookFacade> mFacebookFacadeProvider) {
    // The assert only checks when assertions are enabled at runtime.
    assert mFacebookFacadeProvider != null;
    this.mFacebookFacadeProvider = mFacebookFacadeProvider;
  }

  public static MembersInjector<LoginChoiceActivity> create(
      Provider<FacebookFacade> mFacebookFacadeProvider) {
    return new LoginChoiceActivity_MembersInjector(mFacebookFacadeProvider);
  }

  @Override
  public void injectMembers(LoginChoiceActivity instance) {
    // A null instance fails here with an explicit message rather than at the field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.mFacebookFacade = mFacebookFacadeProvider.get();
  }

  public static void injectMFacebookFacade(
      LoginChoiceActivity instance, Provider<FacebookFacade> mFacebookFacadeProvider) {
    instance.mFacebookFacade = mFacebookFacadeProvider.get();
  }
}
