/*
 * Sets the avatar size calculator on a PlayWithFriendActivity that already exists by writing the
 * field directly, so that field must stay visible to this package rather than private.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Injects mAvatarSizeCalculator into the activity, calling the provider once for each injection.
 */
public final class PlayWithFriendActivity_MembersInjector implements MembersInjector<PlayWithFriendActivity> {
  private final Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider;

  public PlayWithFriendActivity_MembersInjector(Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider) {  
    assert mAvatarSizeCalculatorProvider != null;
    this.mAvatarSizeCalculatorProvider = mAvatarSizeCalculatorProvider;
  }

  public static MembersInjector<PlayWithFriendActivity> create(Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider) {  
      return new PlayWithFriendActivity_MembersInjector(mAvatarSizeCalculatorProvider);
  }

  @Override
  public void injectMembers(PlayWithFriendActivity instance) {  
    // A null target fails here with an explicit message, before the provider is asked for a value.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    
    // Each call overwrites the field, so injecting twice replaces the first calculator with a
    // second one from the provider.
    instance.mAvatarSizeCalculator = mAvatarSizeCalculatorProvider.get();
  }
}
