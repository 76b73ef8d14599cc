/*
 * Dagger members injector for the contact activity. On each injectMembers call, it takes a fresh
 * value from the AvatarSizeCalculator provider and writes it straight into the activity's
 * mAvatarSizeCalculator field. A null activity throws NullPointerException. The constructor's null
 * check on the provider runs only when assertions are enabled.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PlayWithContactActivity_MembersInjector implements MembersInjector<PlayWithContactActivity> {
  private final Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider;

  public PlayWithContactActivity_MembersInjector(Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider) {  
    assert mAvatarSizeCalculatorProvider != null;
    this.mAvatarSizeCalculatorProvider = mAvatarSizeCalculatorProvider;
  }

  public static MembersInjector<PlayWithContactActivity> create(Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider) {  
      return new PlayWithContactActivity_MembersInjector(mAvatarSizeCalculatorProvider);
  }

  @Override
  public void injectMembers(PlayWithContactActivity instance) {  
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // The field is set directly, so it must stay visible to this class in the same package.
    instance.mAvatarSizeCalculator = mAvatarSizeCalculatorProvider.get();
  }
}
