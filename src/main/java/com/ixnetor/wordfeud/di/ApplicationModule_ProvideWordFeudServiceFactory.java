package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Adapts ApplicationModule.provideWordFeudService to Dagger's Factory interface. On each get call
 * it resolves the settings provider, then the avatar size calculator provider, and passes both to
 * the module. The module then builds a new WebFeudClient and a new service, so every get yields a
 * separate service. A null result becomes a NullPointerException through checkNotNull.
 */
public final class ApplicationModule_ProvideWordFeudServiceFactory implements Factory<WordFeudService> {

    private final ApplicationModule module;
    private final Provider<WordFeudSettings> settingsProvider;
    private final Provider<AvatarSizeCalculator> avatarSizeCalculatorProvider;
    
    public ApplicationModule_ProvideWordFeudServiceFactory(ApplicationModule module, Provider<WordFeudSettings> settingsProvider, Provider<AvatarSizeCalculator> avatarSizeCalculatorProvider) {
        // The null checks only run when Java assertions are enabled.
        assert module != null;
        this.module = module;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert avatarSizeCalculatorProvider != null;
        this.avatarSizeCalculatorProvider = avatarSizeCalculatorProvider;
    }
  
    @Override public WordFeudService get() {
        // Argument order matters here: Java evaluates the settings provider before the calculator
        // provider, matching the module method's parameters.
        return Preconditions.checkNotNull(
            module.provideWordFeudService(settingsProvider.get(), avatarSizeCalculatorProvider.get()), 
            "Cannot return null from a non-@Nullable @Provides method");
    }
    
    /**
     * Static entry point equivalent to the constructor; it adds no caching of its own.
     */
    public static Factory<WordFeudService> create(ApplicationModule module, Provider<WordFeudSettings> settingsProvider, Provider<AvatarSizeCalculator> avatarSizeCalculatorProvider) {
        return new ApplicationModule_ProvideWordFeudServiceFactory(module, settingsProvider, avatarSizeCalculatorProvider);
    }
    
}
