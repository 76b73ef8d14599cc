/*
 * Fills the two injected fields of PlayWithFacebookFriendActivity, the avatar size calculator and
 * the Facebook facade, from providers supplied at creation. injectMembers asks each provider once
 * per call, while injectMFacebookFacade sets only the facade. The constructor's non-null checks
 * are Java assertions, so they run only when assertions are enabled.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayWithFacebookFriendActivity_MembersInjector implements MembersInjector<PlayWithFacebookFriendActivity> {
  private final Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider;
  private final Provider<FacebookFacade> mFacebookFacadeProvider;

  public PlayWithFacebookFriendActivity_MembersInjector(Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider, Provider<FacebookFacade> mFacebookFacadeProvider) {  
    assert mAvatarSizeCalculatorProvider != null;
    this.mAvatarSizeCalculatorProvider = mAvatarSizeCalculatorProvider;  
    assert mFacebookFacadeProvider != null;
    this.mFacebookFacadeProvider = mFacebookFacadeProvider;
  }

  public static MembersInjector<PlayWithFacebookFriendActivity> create(Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider, Provider<FacebookFacade> mFacebookFacadeProvider) {  
      return new PlayWithFacebookFriendActivity_MembersInjector(mAvatarSizeCalculatorProvider, mFacebookFacadeProvider);
  }

  @Override
  public void injectMembers(PlayWithFacebookFriendActivity instance) {  
    // Rejected up front with a clear message; otherwise the first field assignment below would
    // fail with a bare NullPointerException.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }  
        instance.mAvatarSizeCalculator = mAvatarSizeCalculatorProvider.get();    
        instance.mFacebookFacade = mFacebookFacadeProvider.get();    
  }
  
  public static void injectMFacebookFacade(PlayWithFacebookFriendActivity instance, Provider<FacebookFacade> mFacebookFacadeProvider) {  
        instance.mFacebookFacade = mFacebookFacadeProvider.get();
  }
}
