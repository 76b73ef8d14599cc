// Stand-in for HockeyApp's MetricsManager: no sessions or metrics are tracked.
package net.hockeyapp.android.metrics;

import android.app.Application;
import android.content.Context;

public final class MetricsManager {

    private MetricsManager() {
    }

    public static void register(Context context, Application application, String appIdentifier) {
    }
}
