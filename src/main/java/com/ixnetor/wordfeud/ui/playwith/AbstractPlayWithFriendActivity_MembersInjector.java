/*
 * Sets the avatar size calculator of a friend-picking activity from a Provider, either on a held
 * instance through injectMembers or once through the static helper. The create factory fixes the
 * type parameters so one injector can serve any concrete V, P and T.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AbstractPlayWithFriendActivity_MembersInjector<V extends AbstractPlayWithFriendContract.View, P
        extends AbstractPlayWithFriendContract.Presenter<V>, T> implements
        MembersInjector<AbstractPlayWithFriendActivity<V, P, T>> {
  private final Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider;

  public AbstractPlayWithFriendActivity_MembersInjector(
      Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider) {  
    // The assert only runs when Java assertions are enabled; otherwise a null provider fails
    // later, in injectMembers.
    assert mAvatarSizeCalculatorProvider != null;
    this.mAvatarSizeCalculatorProvider = mAvatarSizeCalculatorProvider;
  }

  public static <V extends AbstractPlayWithFriendContract.View, P extends AbstractPlayWithFriendContract.Presenter<V>, T> MembersInjector<AbstractPlayWithFriendActivity<V, P, T>> create(
      Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider) {  
      return new AbstractPlayWithFriendActivity_MembersInjector<V, P, T>(mAvatarSizeCalculatorProvider);
  }

  @Override
  public void injectMembers(AbstractPlayWithFriendActivity<V, P, T> instance) {
    if (instance == null) {
      // A null activity is rejected at once with a NullPointerException.
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // get() is called for each injection, so whether activities share one calculator depends on
    // the provider passed in.
    instance.mAvatarSizeCalculator = mAvatarSizeCalculatorProvider.get();
  }

  public static <V extends AbstractPlayWithFriendContract.View, P extends AbstractPlayWithFriendContract.Presenter<V>, T> void injectMAvatarSizeCalculator(
      AbstractPlayWithFriendActivity<V, P, T> instance, Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider) {
    // Assigns the same field for a single instance without the null check that injectMembers
    // performs.
    instance.mAvatarSizeCalculator = mAvatarSizeCalculatorProvider.get();
  }
}
