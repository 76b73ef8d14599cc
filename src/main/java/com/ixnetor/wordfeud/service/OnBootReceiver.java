package com.ixnetor.wordfeud.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixnetor.wordfeud.lib.DefaultWordFeudSettings;
import com.ixnetor.wordfeud.lib.WordFeudSettings;
import com.ixnetor.wordfeud.service.notifications.FCMSupport;
import com.ixnetor.wordfeud.service.notifications.NotificationService;

/**
 * This receiver can only start notification scheduling. When any condition fails it does nothing
 * at all.
 */
public class OnBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // Start periodic notification checks, but only if a user has previously
        // logged in, and preferences are set to check notifications, and if the
        // device is NOT supported by FCM.
        WordFeudSettings settings = DefaultWordFeudSettings.createDefault(context);
        if (settings.isBackgroundNotificationsEnabled()
                && settings.getInitialLoginSucceeded()
                && ! FCMSupport.isDeviceSupported(context)) {
            NotificationService.startScheduling(context);
        }
    }
}
