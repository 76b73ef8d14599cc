/*
 * Builds the object graph for the login choice screen from an ActivityModule and an
 * ApplicationComponent. A caller takes a Builder from builder(), sets both parts and calls
 * build(), which runs initialize once to link every provider. After that, inject() fills the
 * activity's fields and presenter() hands out a presenter, both drawing on the same providers.
 */
package com.ixnetor.wordfeud.ui.loginchoice;

import com.ixnetor.wordfeud.di.ActivityModule;
import com.ixnetor.wordfeud.di.ActivityModule_ProvideFacebookFacadeFactory;
import com.ixnetor.wordfeud.di.ApplicationComponent;
import com.ixnetor.wordfeud.facebook.FacebookFacade;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Wires the screen's activity and presenter. The Facebook facade is cached, so the activity and
 * its presenters share one; the service and the settings come from the application component.
 */
public final class DaggerLoginChoiceComponent implements LoginChoiceComponent {
  private Provider<FacebookFacade> provideFacebookFacadeProvider;

  private MembersInjector<LoginChoiceActivity> loginChoiceActivityMembersInjector;

  private Provider<WordFeudService> wordFeudServiceProvider;

  private Provider<WordFeudSettings> wordFeudSettingsProvider;

  private Provider<LoginChoicePresenter> loginChoicePresenterProvider;

  private DaggerLoginChoiceComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    // Linked first because both the activity injector and the presenter factory take this
    // provider. DoubleCheck keeps the first facade it gets and returns that one for the life of
    // this component.
    this.provideFacebookFacadeProvider =
        DoubleCheck.provider(ActivityModule_ProvideFacebookFacadeFactory.create(builder.activityModule));
    this.loginChoiceActivityMembersInjector =
        LoginChoiceActivity_MembersInjector.create(provideFacebookFacadeProvider);
    this.wordFeudServiceProvider = new Factory<WordFeudService>() {
      // The component is copied into a field when initialize runs, so later calls on the same
      // builder do not change this component.
      private final ApplicationComponent applicationComponent = builder.applicationComponent;

      @Override
      public WordFeudService get() {
        // Nothing is cached here: each get() asks the application component again. A null answer
        // throws a NullPointerException instead of passing null on.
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
    // No DoubleCheck wrapper, so this component keeps no presenter of its own; each presenter()
    // call goes to the factory. The no-op members injector means nothing is injected beyond the
    // constructor arguments.
    this.loginChoicePresenterProvider =
        LoginChoicePresenter_Factory.create(
            MembersInjectors.<LoginChoicePresenter>noOp(),
            wordFeudServiceProvider,
            wordFeudSettingsProvider,
            provideFacebookFacadeProvider);
  }

  @Override
  public LoginChoicePresenter presenter() {
    return loginChoicePresenterProvider.get();
  }

  @Override
  public void inject(LoginChoiceActivity activity) {
    // Uses the cached facade provider, so the facade set on the activity is the same one the
    // presenters receive.
    loginChoiceActivityMembersInjector.injectMembers(activity);
  }

  public static final class Builder {
    private ActivityModule activityModule;
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public LoginChoiceComponent build() {
      // Both parts must be set before build; a missing part throws IllegalStateException naming
      // its type, and no component is made.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (applicationComponent == null) {
        throw new IllegalStateException(ApplicationComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerLoginChoiceComponent(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Null is refused when set, with a NullPointerException, so build only checks for a part
      // that was never set.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
