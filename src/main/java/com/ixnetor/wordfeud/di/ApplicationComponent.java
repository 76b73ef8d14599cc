/*
 * Application-wide graph: it injects the WordFeudApplication and exposes accessors, so other code
 * can pull the shared service, settings, email filter, friends storage, crash listener and avatar
 * size calculator directly.
 */
package com.ixnetor.wordfeud.di;

import com.ixnetor.wordfeud.facebook.FacebookFriendsStorage;
import com.ixnetor.wordfeud.lib.EmailFilter;
import com.ixnetor.wordfeud.lib.HockeyAppCrashManagerListener;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.ui.AvatarSizeCalculator;

public interface ApplicationComponent {

    void inject(WordFeudApplication wordFeudApplication);

    AvatarSizeCalculator avatarSizeCalculator();

    EmailFilter emailFilter();

    FacebookFriendsStorage facebookFriendsStorage();

    HockeyAppCrashManagerListener hockeyAppCrashManagerListener();

    /**
     * Building the service also requires the settings and the avatar size calculator, as
     * ApplicationModule shows.
     */
    WordFeudService wordFeudService();

    WordFeudSettings wordFeudSettings();

}
