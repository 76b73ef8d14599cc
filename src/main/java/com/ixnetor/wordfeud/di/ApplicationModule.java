/*
 * Builds the application-level objects from the WordFeudApplication passed in. Settings come
 * straight from the application. The service, the email filter and the crash listener are built
 * around those settings, and the service also gets a new WebFeudClient and the avatar size
 * calculator. Friends storage is tied to a fixed file name in the app's cache directory.
 */
package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.facebook.FacebookFriendsStorage;
import com.ixnetor.wordfeud.lib.EmailFilter;
import com.ixnetor.wordfeud.lib.HockeyAppCrashManagerListener;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.net.WebFeudClient;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;

import java.io.File;

public class ApplicationModule {

    protected WordFeudApplication mApplication;

    public ApplicationModule(WordFeudApplication application) {
        mApplication = application;
    }

    /**
     * Creates a new WebFeudClient on every call, so each service instance gets its own client
     * built on the same settings.
     */
    WordFeudService provideWordFeudService(WordFeudSettings settings, AvatarSizeCalculator avatarSizeCalculator) {
        WebFeudClient client = new WebFeudClient(settings);
        return new WordFeudService(mApplication, client, settings, avatarSizeCalculator);
    }

    WordFeudSettings provideWordFeudSettings() {
        return mApplication.getSettings();
    }

    HockeyAppCrashManagerListener provideHockeyAppCrashManagerListener() {
        // Reads the settings through provideWordFeudSettings instead of taking them as a
        // parameter, so the value comes from the application directly rather than from the graph.
        return new HockeyAppCrashManagerListener(provideWordFeudSettings());
    }

    EmailFilter provideEmailFilter(WordFeudSettings settings) {
        return new EmailFilter(settings);
    }

    FacebookFriendsStorage provideFacebookFriendsStorage() {
        // The Android cache directory can be cleared by the system, so whatever the storage keeps
        // in this file may disappear.
        File cacheFile = new File(mApplication.getCacheDir(), "fb_friendcache.txt");
        return new FacebookFriendsStorage(cacheFile);
    }

    AvatarSizeCalculator provideAvatarSizeCalculator() {
        return new AvatarSizeCalculator(mApplication);
    }

}
