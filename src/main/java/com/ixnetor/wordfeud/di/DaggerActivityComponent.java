package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.facebook.FacebookFriendsStorage;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;
import com.ixnetor.wordfeud.ui.BaseActivity;
import com.ixnetor.wordfeud.ui.BaseActivity_MembersInjector;
import com.ixnetor.wordfeud.ui.DialogHandler;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires one activity. The dialog handler and the Facebook facade are per activity (DoubleCheck);
 * everything else is forwarded to the application component.
 */
public final class DaggerActivityComponent implements ActivityComponent {
  private Provider<DialogHandler> provideDialoghandlerProvider;

  private Provider<WordFeudSettings> wordFeudSettingsProvider;

  private Provider<WordFeudService> wordFeudServiceProvider;

  private Provider<FacebookFriendsStorage> facebookFriendsStorageProvider;

  private Provider<AvatarSizeCalculator> avatarSizeCalculatorProvider;

  private Provider<FacebookFacade> provideFacebookFacadeProvider;

  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  private DaggerActivityComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideDialoghandlerProvider =
        DoubleCheck.provider(ActivityModule_ProvideDialoghandlerFactory.create(builder.activityModule));
    this.wordFeudSettingsProvider = new Factory<WordFeudSettings>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public WordFeudSettings get() {
        return Preconditions.checkNotNull(
            applicationComponent.wordFeudSettings(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.wordFeudServiceProvider = new Factory<WordFeudService>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public WordFeudService get() {
        return Preconditions.checkNotNull(
            applicationComponent.wordFeudService(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.facebookFriendsStorageProvider = new Factory<FacebookFriendsStorage>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public FacebookFriendsStorage get() {
        return Preconditions.checkNotNull(
            applicationComponent.facebookFriendsStorage(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.avatarSizeCalculatorProvider = new Factory<AvatarSizeCalculator>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public AvatarSizeCalculator get() {
        return Preconditions.checkNotNull(
            applicationComponent.avatarSizeCalculator(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.provideFacebookFacadeProvider =
        DoubleCheck.provider(ActivityModule_ProvideFacebookFacadeFactory.create(builder.activityModule));
    this.baseActivityMembersInjector =
        BaseActivity_MembersInjector.create(
            provideDialoghandlerProvider,
            wordFeudSettingsProvider,
            wordFeudServiceProvider,
            facebookFriendsStorageProvider,
            avatarSizeCalculatorProvider,
            provideFacebookFacadeProvider);
  }

  @Override
  public void inject(BaseActivity activity) {
    baseActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public ActivityComponent build() {
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerActivityComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
