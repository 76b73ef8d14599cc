package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.facebook.FacebookFriendsStorage;
import com.ixnetor.wordfeud.lib.EmailFilter;
import com.ixnetor.wordfeud.lib.HockeyAppCrashManagerListener;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudApplication_MembersInjector;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the application-wide objects from ApplicationModule. The settings and the service are
 * cached (DoubleCheck), so the whole app shares one of each; the others are built per request.
 */
public final class DaggerApplicationComponent implements ApplicationComponent {
  private Provider<WordFeudSettings> provideWordFeudSettingsProvider;

  private Provider<AvatarSizeCalculator> provideAvatarSizeCalculatorProvider;

  private Provider<WordFeudService> provideWordFeudServiceProvider;

  private Provider<HockeyAppCrashManagerListener> provideHockeyAppCrashManagerListenerProvider;

  private MembersInjector<WordFeudApplication> wordFeudApplicationMembersInjector;

  private Provider<EmailFilter> provideEmailFilterProvider;

  private Provider<FacebookFriendsStorage> provideFacebookFriendsStorageProvider;

  private DaggerApplicationComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideWordFeudSettingsProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideWordFeudSettingsFactory.create(builder.applicationModule));
    this.provideAvatarSizeCalculatorProvider =
        ApplicationModule_ProvideAvatarSizeCalculatorFactory.create(builder.applicationModule);
    this.provideWordFeudServiceProvider =
        DoubleCheck.provider(
            ApplicationModule_ProvideWordFeudServiceFactory.create(
                builder.applicationModule,
                provideWordFeudSettingsProvider,
                provideAvatarSizeCalculatorProvider));
    this.provideHockeyAppCrashManagerListenerProvider =
        ApplicationModule_ProvideHockeyAppCrashManagerListenerFactory.create(
            builder.applicationModule);
    this.wordFeudApplicationMembersInjector =
        WordFeudApplication_MembersInjector.create(
            provideWordFeudServiceProvider, provideHockeyAppCrashManagerListenerProvider);
    this.provideEmailFilterProvider =
        ApplicationModule_ProvideEmailFilterFactory.create(
            builder.applicationModule, provideWordFeudSettingsProvider);
    this.provideFacebookFriendsStorageProvider =
        ApplicationModule_ProvideFacebookFriendsStorageFactory.create(builder.applicationModule);
  }

  @Override
  public void inject(WordFeudApplication wordFeudApplication) {
    wordFeudApplicationMembersInjector.injectMembers(wordFeudApplication);
  }

  @Override
  public AvatarSizeCalculator avatarSizeCalculator() {
    return provideAvatarSizeCalculatorProvider.get();
  }

  @Override
  public EmailFilter emailFilter() {
    return provideEmailFilterProvider.get();
  }

  @Override
  public FacebookFriendsStorage facebookFriendsStorage() {
    return provideFacebookFriendsStorageProvider.get();
  }

  @Override
  public HockeyAppCrashManagerListener hockeyAppCrashManagerListener() {
    return provideHockeyAppCrashManagerListenerProvider.get();
  }

  @Override
  public WordFeudService wordFeudService() {
    return provideWordFeudServiceProvider.get();
  }

  @Override
  public WordFeudSettings wordFeudSettings() {
    return provideWordFeudSettingsProvider.get();
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}
