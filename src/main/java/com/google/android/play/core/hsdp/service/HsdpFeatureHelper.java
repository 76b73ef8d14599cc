/*
 * Decides whether an HSDP feature may be used. The feature's own flag must be on, the Play Store
 * package must be enabled, pass the signature check and be recent enough, and some installed
 * service must resolve the intent built by HsdpDeepLinkServiceFactory. Only the first of these
 * checks differs between features.
 */
package com.google.android.play.core.hsdp.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.google.android.gms.internal.playcore_hsdp.zzf;

import java.util.List;

import unnamed.FeatureFlags;

@Keep
public final class HsdpFeatureHelper {

    private HsdpFeatureHelper() {}

    @Keep
    public static boolean isFeatureEnabled(@NonNull Context context, @NonNull HsdpFeature feature) {
        boolean bl;
        // The mapping depends on the declaration order of HsdpFeature constants (0 service, 1
        // prewarm, 2 HPOA, 3 service-based HPOA), so reordering the enum silently swaps flags; any
        // other ordinal throws.
        switch (feature.ordinal()) {
            case 3: {
                bl = HsdpFeatureHelper.shouldAttemptServiceBasedHpoa(context);
                break;
            }
            case 2: {
                bl = HsdpFeatureHelper.shouldAttemptHpoa(context);
                break;
            }
            case 1: {
                bl = HsdpFeatureHelper.shouldAttemptPrewarm(context);
                break;
            }
            case 0: {
                bl = HsdpFeatureHelper.shouldAttemptServiceBasedHsdp(context);
                break;
            }
            default: {
                throw new RuntimeException(null, null);
            }
        }
        // Short-circuits: when the flag is off, neither the package lookup nor the service query
        // runs, and the service query runs only after the Play Store check passes.
        if (!bl || !HsdpFeatureHelper.isServiceBasedHsdpSupported(context)) return false;
        return HsdpFeatureHelper.isServiceAvailable(context);
    }

    private static boolean isServiceAvailable(Context context) {
        Intent intent = HsdpDeepLinkServiceFactory.createHsdpServiceIntent();
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentServices(intent, 0);
        // A null or empty result means nothing can handle the intent; the XOR with true just
        // negates this, so availability needs at least one match.
        boolean bl = list == null || list.isEmpty();
        return bl ^ true;
    }

    /**
     * Requires an enabled, correctly signed Play Store of a sufficiently recent version.
     */
    private static boolean isServiceBasedHsdpSupported(Context context) {
        int versionCode = 0;
        try {
            // The flag value 64 is PackageManager.GET_SIGNATURES, which is needed so
            // packageInfo.signatures is populated for the check below.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.android.vending", 64);
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            if (applicationInfo != null && applicationInfo.enabled && zzf.b(packageInfo.signatures)) {
                versionCode = packageInfo.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Play Store not installed: treated as version 0
        }
        // Example: a missing or disabled Play Store leaves versionCode at 0 and yields false;
        // 80511999 yields false and 80512000 yields true.
        return versionCode >= 80512000;
    }

    /**
     * Each of these lookups hits FeatureFlags on every call, with no caching here, and uses one
     * distinct flag key per feature.
     */
    public static boolean shouldAttemptHpoa(Context context) {
        return FeatureFlags.isEnabled(context, "flag_enable_hpoa");
    }

    public static boolean shouldAttemptPrewarm(Context context) {
        return FeatureFlags.isEnabled(context, "flag_enable_hsdp_service_prewarm");
    }

    public static boolean shouldAttemptServiceBasedHpoa(Context context) {
        return FeatureFlags.isEnabled(context, "flag_enable_hpoa_in_hsdp_service");
    }

    public static boolean shouldAttemptServiceBasedHsdp(Context context) {
        return FeatureFlags.isEnabled(context, "flag_enable_hsdp_service");
    }
}
