/*
 * Builds the per-activity object graph for the three friend-picking screens. The Builder needs an
 * ActivityModule and an ApplicationComponent, and initialize wires every provider once.
 * Application-wide objects are fetched from the ApplicationComponent on each get and checked for
 * null, the FacebookFacade is cached so there is one per component, and the presenter accessors go
 * straight to their factory providers. The inject methods set fields on an activity, and the
 * accessor methods hand out presenters.
 */
package com.ixnetor.wordfeud.ui.playwith;

import com.ixnetor.wordfeud.di.ActivityModule;
import com.ixnetor.wordfeud.di.ActivityModule_ProvideFacebookFacadeFactory;
import com.ixnetor.wordfeud.di.ApplicationComponent;
import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.facebook.FacebookFriendsStorage;
import com.ixnetor.wordfeud.lib.EmailFilter;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerPlayWithComponent implements PlayWithComponent {
  /**
   * The presenter providers are used only by the three accessor methods at the end of the class.
   */
  private Provider<PlayWithContactPresenter> playWithContactPresenterProvider;

  private Provider<PlayWithFacebookFriendPresenter> playWithFacebookFriendPresenterProvider;

  private Provider<PlayWithFriendPresenter> playWithFriendPresenterProvider;

  /**
   * One members injector for each activity type; each one sets the activity's fields from the
   * providers below.
   */
  private MembersInjector<PlayWithContactActivity> playWithContactActivityMembersInjector;

  private MembersInjector<PlayWithFriendActivity> playWithFriendActivityMembersInjector;

  private MembersInjector<PlayWithFacebookFriendActivity>
      playWithFacebookFriendActivityMembersInjector;

  /**
   * These providers are used by the injectors and by the presenter factories; the order of
   * assignment in initialize matters because each factory captures the providers it receives.
   */
  private Provider<AvatarSizeCalculator> avatarSizeCalculatorProvider;

  private Provider<FacebookFacade> provideFacebookFacadeProvider;

  private Provider<WordFeudService> wordFeudServiceProvider;

  private Provider<WordFeudSettings> wordFeudSettingsProvider;

  private Provider<FacebookFriendsStorage> facebookFriendsStorageProvider;

  private Provider<EmailFilter> emailFilterProvider;

  private DaggerPlayWithComponent(Builder builder) {  
    // Only checked when assertions are enabled; build() has already rejected unset modules.
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {  
    return new Builder();
  }


  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
    // Each get delegates to the application component, and Preconditions.checkNotNull throws with
    // the given message if it returns null. Four more providers below follow the same pattern.
    this.avatarSizeCalculatorProvider = new Factory<AvatarSizeCalculator>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public AvatarSizeCalculator get() {  
        return Preconditions.checkNotNull(
            applicationComponent.avatarSizeCalculator(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // Assigned first because all three activity injectors capture this provider.
    this.playWithContactActivityMembersInjector =
        PlayWithContactActivity_MembersInjector.create(avatarSizeCalculatorProvider);
    this.playWithFriendActivityMembersInjector =
        PlayWithFriendActivity_MembersInjector.create(avatarSizeCalculatorProvider);
    // DoubleCheck.provider creates the facade on the first get and returns that same instance
    // afterwards. Because this provider is shared, the Facebook activity and its presenter get the
    // same facade from one component.
    this.provideFacebookFacadeProvider = DoubleCheck.provider(ActivityModule_ProvideFacebookFacadeFactory.create(builder.activityModule));
    this.playWithFacebookFriendActivityMembersInjector =
        PlayWithFacebookFriendActivity_MembersInjector.create(
            avatarSizeCalculatorProvider, provideFacebookFacadeProvider);
    this.wordFeudServiceProvider = new Factory<WordFeudService>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public WordFeudService get() {  
        return Preconditions.checkNotNull(
            applicationComponent.wordFeudService(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.wordFeudSettingsProvider = new Factory<WordFeudSettings>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public WordFeudSettings get() {  
        return Preconditions.checkNotNull(
            applicationComponent.wordFeudSettings(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    this.emailFilterProvider = new Factory<EmailFilter>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public EmailFilter get() {  
        return Preconditions.checkNotNull(
            applicationComponent.emailFilter(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // The noOp members injector means the presenter gets no field injection; its dependencies come
    // only through the providers passed here.
    this.playWithContactPresenterProvider =
        PlayWithContactPresenter_Factory.create(
            MembersInjectors.<PlayWithContactPresenter>noOp(),
            wordFeudServiceProvider,
            wordFeudSettingsProvider,
            emailFilterProvider);
    this.facebookFriendsStorageProvider = new Factory<FacebookFriendsStorage>() {
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public FacebookFriendsStorage get() {  
        return Preconditions.checkNotNull(
            applicationComponent.facebookFriendsStorage(),
            "Cannot return null from a non-@Nullable component method");
      }
    };
    // Receives the same cached facade provider that the Facebook activity injector uses.
    this.playWithFacebookFriendPresenterProvider =
        PlayWithFacebookFriendPresenter_Factory.create(
            MembersInjectors.<PlayWithFacebookFriendPresenter>noOp(),
            wordFeudServiceProvider,
            wordFeudSettingsProvider,
            provideFacebookFacadeProvider,
            facebookFriendsStorageProvider);
    // This presenter needs only the service and the settings.
    this.playWithFriendPresenterProvider =
        PlayWithFriendPresenter_Factory.create(
            MembersInjectors.<PlayWithFriendPresenter>noOp(),
            wordFeudServiceProvider,
            wordFeudSettingsProvider);
  }

  /**
   * All three inject methods only pass the activity to the matching members injector.
   */
  @Override
  public void inject(PlayWithContactActivity activity) {
    playWithContactActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PlayWithFriendActivity activity) {
    playWithFriendActivityMembersInjector.injectMembers(activity);
  }

  @Override
  public void inject(PlayWithFacebookFriendActivity activity) {
    playWithFacebookFriendActivityMembersInjector.injectMembers(activity);
  }

  /**
   * Unlike the facade provider, the presenter providers are not wrapped in DoubleCheck here.
   */
  @Override
  public PlayWithContactPresenter playWithContactPresenter() {  
    return playWithContactPresenterProvider.get();
  }

  @Override
  public PlayWithFacebookFriendPresenter playWithFacebookFriendPresenter() {  
    return playWithFacebookFriendPresenterProvider.get();
  }

  @Override
  public PlayWithFriendPresenter playWithFriendPresenter() {  
    return playWithFriendPresenterProvider.get();
  }

  /**
   * Both setters reject null at once, and build() rejects a module that was never set.
   */
  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;
  
    private Builder() {  
    }
  
    public PlayWithComponent build() {  
      // The activity module is checked first, so when both are missing, its error is the one
      // reported.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerPlayWithComponent(this);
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
