/*
 * Copies the log session id string from the metadata's session holder into target.b under
 * "log-session-id", skipping it when the id equals bz1.a().
 */
package unnamed;

import android.media.metrics.LogSessionId;

public abstract class LogSessionHelper {
    public static void setLogSessionId(GeneratedTarget target, EventHolder audioMetadata) {
        SessionHolder logSessionId = audioMetadata.b;
        logSessionId.getClass();
        LogSessionId logSessionId2 = logSessionId.a;
        if (!logSessionId2.equals(bz1.a())) {
            target.b.setString("log-session-id", logSessionId2.getStringId());
        }
    }
}
