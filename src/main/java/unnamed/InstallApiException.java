/*
 * Builds an API exception for install errors whose status message embeds the error code and, when
 * both are known, its name and reference anchor.
 */
package unnamed;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

import java.util.Locale;

public final class InstallApiException extends ApiException {

    public InstallApiException(int errorCode) {
        super(new Status(errorCode, formatMessage(errorCode), null, null));

        // Runs after super because the status is built first. A zero code is reported as a failure
        // and then raises a NullPointerException through throw null.
        if (errorCode == 0) {
            CoroutineLogger.fail("errorCode should not be 0.");
            throw null;
        }
    }

    private static String formatMessage(int errorCode) {
        String errorCodeMessage = "";
        // The name and anchor are used only when both tables contain the code. Otherwise the
        // message ends after the colon, as in "Install Error(7): ".
        if (InstallErrorTexts.names.containsKey(errorCode) && InstallErrorTexts.anchors.containsKey(errorCode)) {
            errorCodeMessage =
                    WireUtils.concat(
                            (String) InstallErrorTexts.names.get(errorCode),
                            " (https://developer.android.com/reference/com/google/android/play/core/install/model/InstallErrorCode#",
                            (String) InstallErrorTexts.anchors.get(errorCode), ")");
        }
        return String.format(Locale.getDefault(), "Install Error(%d): %s", errorCode, errorCodeMessage);
    }
}
