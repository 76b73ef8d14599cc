/*
 * Main screen activity that clears every notification posted by this app each time it returns to
 * the foreground.
 */
package com.ixnetor.wordfeud.ui.main;

import android.app.NotificationManager;
import android.os.Bundle;

import com.google.android.gms.common.GoogleApiAvailability;

import unnamed.BaseActivity;

public final class MainActivity extends BaseActivity {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        GoogleApiAvailability.f.d(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        NotificationManager notifManager = (NotificationManager) getSystemService(NotificationManager.class);
        notifManager.cancelAll();
    }
}
