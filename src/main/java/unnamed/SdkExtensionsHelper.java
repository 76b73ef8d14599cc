/*
 * Singleton that returns SdkExtensions.getExtensionVersion for the given extension, so callers go
 * through an instance.
 */
package unnamed;

import android.os.ext.SdkExtensions;

import org.jetbrains.annotations.NotNull;

public final class SdkExtensionsHelper {
    @NotNull
    public static final SdkExtensionsHelper instance = new SdkExtensionsHelper();

    private SdkExtensionsHelper(){}

    public final int getExtensionVersion(int extension) {
        return SdkExtensions.getExtensionVersion(extension);
    }
}
