/*
 * Builds the application details sent with session events and holds one shared encoder for them. A
 * static initializer registers an encoder for each of six event model classes, has null fields
 * skipped, and wraps the registry in one EventEncoder. buildSessionDetails reads the package name,
 * version code and name, current process and all processes through the app context. It reads the
 * app id from the options and nests everything in ApplicationDetails.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class SessionDetailsBuilder {
    public static final SessionDetailsBuilder INSTANCE = new SessionDetailsBuilder();
    public static final EventEncoder ENCODER;

    static {
        EncoderRegistry registry = new EncoderRegistry();
        registry.register(SessionEvent.class, SessionEventEncoder.INSTANCE);
        registry.register(SessionInfo.class, SessionInfoEncoder.INSTANCE);
        registry.register(CollectionStatus.class, CollectionStatusEncoder.INSTANCE);
        registry.register(ApplicationDetails.class, ApplicationDetailsEncoder.INSTANCE);
        registry.register(AndroidAppDetails.class, AndroidAppDetailsEncoder.INSTANCE);
        registry.register(ProcessDetails.class, ProcessDetailsEncoder.INSTANCE);
        // The null-skipping flag is set before the registry is passed to EventEncoder.
        registry.ignoreNulls = true;
        ENCODER = new EventEncoder(registry, 1);
    }

    public static ApplicationDetails buildSessionDetails(FirebaseAppInitializer firebaseApp) {
        try {
            // ensureActive is called before each read of firebaseApp state, four times in all.
            firebaseApp.ensureActive();
            Context context = firebaseApp.context;
            Intrinsics.checkNotNullExpressionValue(context, "firebaseApp.applicationContext");
            String packageName = context.getPackageName();
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // From API 28 the long version code is used. Older releases fall back to the int
            // versionCode field.
            String versionCode = Build.VERSION.SDK_INT >= 28 ? String.valueOf(packageInfo.getLongVersionCode()) : String.valueOf(packageInfo.versionCode);
            firebaseApp.ensureActive();
            String applicationId = firebaseApp.options.applicationId;
            Intrinsics.checkNotNullExpressionValue(applicationId, "firebaseApp.options.applicationId");
            Intrinsics.checkNotNullExpressionValue(Build.MODEL, "MODEL");
            Intrinsics.checkNotNullExpressionValue(Build.VERSION.RELEASE, "VERSION.RELEASE");
            LogEnvironment logEnvironment = LogEnvironment.LOG_ENVIRONMENT_PROD;
            Intrinsics.checkNotNullExpressionValue(packageName, "packageName");
            String versionName = packageInfo.versionName;
            // A missing version name falls back to the version code string, so a null name with
            // code 42 gives "42".
            if (versionName == null) {
                versionName = versionCode;
            }
            Intrinsics.checkNotNullExpressionValue(Build.MANUFACTURER, "MANUFACTURER");
            firebaseApp.ensureActive();
            ProcessDetails currentProcess = ProcessDetailsProvider.getCurrentProcess(context);
            firebaseApp.ensureActive();
            ArrayList processes = ProcessDetailsProvider.getAllProcesses(context);
            return new ApplicationDetails(applicationId, new AndroidAppDetails(packageName, versionName, versionCode, currentProcess, processes));
        } catch (Throwable thrown) {
            // Any failure is thrown on as the same object, including NameNotFoundException from
            // getPackageInfo. rethrow never returns normally.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable is thrown unwrapped with
        // no cast check.
        throw (T) thrown;
    }
}
