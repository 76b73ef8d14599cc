/*
 * Fills the two injectable fields of a WordFeudApplication, the service and the crash listener,
 * from Dagger providers. create builds an injector from both providers. injectMembers writes both
 * fields at once, while each static helper writes one field. WordFeudApplication reads these
 * fields after injection, for example when it hands the crash listener to CrashManager in
 * onCreate.
 */
package com.ixnetor.wordfeud.lib;

import com.ixnetor.wordfeud.service.WordFeudService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WordFeudApplication_MembersInjector
    implements MembersInjector<WordFeudApplication> {
  private final Provider<WordFeudService> mWordFeudServiceProvider;

  private final Provider<HockeyAppCrashManagerListener> mHockeyAppCrashManagerListenerProvider;

  public WordFeudApplication_MembersInjector(
      Provider<WordFeudService> mWordFeudServiceProvider,
      Provider<HockeyAppCrashManagerListener> mHockeyAppCrashManagerListenerProvider) {
    // These asserts run only when the JVM has assertions enabled; otherwise a null provider is
    // stored and throws a NullPointerException on the first get call.
    assert mWordFeudServiceProvider != null;
    this.mWordFeudServiceProvider = mWordFeudServiceProvider;
    assert mHockeyAppCrashManagerListenerProvider != null;
    this.mHockeyAppCrashManagerListenerProvider = mHockeyAppCrashManagerListenerProvider;
  }

  public static MembersInjector<WordFeudApplication> create(
      Provider<WordFeudService> mWordFeudServiceProvider,
      Provider<HockeyAppCrashManagerListener> mHockeyAppCrashManagerListenerProvider) {
    return new WordFeudApplication_MembersInjector(
        mWordFeudServiceProvider, mHockeyAppCrashManagerListenerProvider);
  }

  @Override
  public void injectMembers(WordFeudApplication instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Each call asks its provider anew, so whether instances are shared depends on how the
    // provider is scoped.
    instance.mWordFeudService = mWordFeudServiceProvider.get();
    instance.mHockeyAppCrashManagerListener = mHockeyAppCrashManagerListenerProvider.get();
  }

  public static void injectMWordFeudService(
      WordFeudApplication instance, Provider<WordFeudService> mWordFeudServiceProvider) {
    instance.mWordFeudService = mWordFeudServiceProvider.get();
  }

  public static void injectMHockeyAppCrashManagerListener(
      WordFeudApplication instance,
      Provider<HockeyAppCrashManagerListener> mHockeyAppCrashManagerListenerProvider) {
    instance.mHockeyAppCrashManagerListener = mHockeyAppCrashManagerListenerProvider.get();
  }
}
