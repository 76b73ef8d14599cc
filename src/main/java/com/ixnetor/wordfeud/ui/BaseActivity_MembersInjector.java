/*
 * Fills BaseActivity's injected fields from six providers. The four Lazy fields get
 * DoubleCheck.lazy wrappers, so each provider is first called on that Lazy's first get() and its
 * result is kept, while AvatarSizeCalculator and FacebookFacade are fetched at once. Writing the
 * fields directly works because they have package access and this class sits in the same package.
 * The static inject methods set a single field by the same rule.
 */
package com.ixnetor.wordfeud.ui;

import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.facebook.FacebookFriendsStorage;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<DialogHandler> mDialogHandlerProvider;
  private final Provider<WordFeudSettings> mSettingsProvider;
  private final Provider<WordFeudService> mWordFeudServiceProvider;
  private final Provider<FacebookFriendsStorage> mFacebookFriendsStorageProvider;
  private final Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider;
  private final Provider<FacebookFacade> mFacebookFacadeProvider;

  public BaseActivity_MembersInjector(
      Provider<DialogHandler> mDialogHandlerProvider,
      Provider<WordFeudSettings> mSettingsProvider,
      Provider<WordFeudService> mWordFeudServiceProvider,
      Provider<FacebookFriendsStorage> mFacebookFriendsStorageProvider,
      Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider,
      Provider<FacebookFacade> mFacebookFacadeProvider) {
    // These checks run only when Java assertions are enabled; otherwise a null provider is
    // accepted and fails later on use.
    assert mDialogHandlerProvider != null;
    this.mDialogHandlerProvider = mDialogHandlerProvider;
    assert mSettingsProvider != null;
    this.mSettingsProvider = mSettingsProvider;
    assert mWordFeudServiceProvider != null;
    this.mWordFeudServiceProvider = mWordFeudServiceProvider;
    assert mFacebookFriendsStorageProvider != null;
    this.mFacebookFriendsStorageProvider = mFacebookFriendsStorageProvider;
    assert mAvatarSizeCalculatorProvider != null;
    this.mAvatarSizeCalculatorProvider = mAvatarSizeCalculatorProvider;
    assert mFacebookFacadeProvider != null;
    this.mFacebookFacadeProvider = mFacebookFacadeProvider;
  }

  /**
   * Static factory equivalent to calling the constructor with the same six providers.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<DialogHandler> mDialogHandlerProvider,
      Provider<WordFeudSettings> mSettingsProvider,
      Provider<WordFeudService> mWordFeudServiceProvider,
      Provider<FacebookFriendsStorage> mFacebookFriendsStorageProvider,
      Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider,
      Provider<FacebookFacade> mFacebookFacadeProvider) {
    return new BaseActivity_MembersInjector(mDialogHandlerProvider, mSettingsProvider, mWordFeudServiceProvider, mFacebookFriendsStorageProvider, mAvatarSizeCalculatorProvider, mFacebookFacadeProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // A null target fails immediately with a NullPointerException instead of partway through.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each DoubleCheck.lazy wrapper is new per injection, so every activity instance resolves its
    // own Lazy on first use.
    instance.mDialogHandler = DoubleCheck.lazy(mDialogHandlerProvider);
    instance.mSettings = DoubleCheck.lazy(mSettingsProvider);
    instance.mWordFeudService = DoubleCheck.lazy(mWordFeudServiceProvider);
    instance.mFacebookFriendsStorage = DoubleCheck.lazy(mFacebookFriendsStorageProvider);
    // Fetched now, so any work these providers do runs during injection.
    instance.mAvatarSizeCalculator = mAvatarSizeCalculatorProvider.get();
    instance.mFacebookFacade = mFacebookFacadeProvider.get();
  }

  /**
   * Per-field setters applying the same lazy or eager rule as injectMembers.
   */
  public static void injectMDialogHandler(BaseActivity instance, Provider<DialogHandler> mDialogHandlerProvider) {
    instance.mDialogHandler = DoubleCheck.lazy(mDialogHandlerProvider);
  }

  public static void injectMSettings(BaseActivity instance, Provider<WordFeudSettings> mSettingsProvider) {
    instance.mSettings = DoubleCheck.lazy(mSettingsProvider);
  }

  public static void injectMWordFeudService(BaseActivity instance, Provider<WordFeudService> mWordFeudServiceProvider) {
    instance.mWordFeudService = DoubleCheck.lazy(mWordFeudServiceProvider);
  }

  public static void injectMFacebookFriendsStorage(BaseActivity instance, Provider<FacebookFriendsStorage> mFacebookFriendsStorageProvider) {
    instance.mFacebookFriendsStorage = DoubleCheck.lazy(mFacebookFriendsStorageProvider);
  }

  public static void injectMAvatarSizeCalculator(BaseActivity instance, Provider<AvatarSizeCalculator> mAvatarSizeCalculatorProvider) {
    instance.mAvatarSizeCalculator = mAvatarSizeCalculatorProvider.get();
  }

  public static void injectMFacebookFacade(BaseActivity instance, Provider<FacebookFacade> mFacebookFacadeProvider) {
    instance.mFacebookFacade = mFacebookFacadeProvider.get();
  }
}
