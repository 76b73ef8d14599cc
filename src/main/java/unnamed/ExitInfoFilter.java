/*
 * Predicate over ApplicationExitInfo records whose kind, set at construction, chooses the pattern:
 * kind 0 matches one reason code, kind 1 a reason whose description contains "OOM" or another
 * reason with a SIGKILL status, and any other kind a reason whose description contains
 * "MemoryLimiter:AnonSwap".
 */
package unnamed;

import android.app.ApplicationExitInfo;
import android.system.OsConstants;

import java.util.function.Predicate;

public final class ExitInfoFilter implements Predicate {
    public final int kind;

    public ExitInfoFilter(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Predicate
    public final boolean test(Object obj) {
        int i = this.kind;
        boolean z = false;
        // Any argument that is not an ApplicationExitInfo throws ClassCastException.
        ApplicationExitInfo applicationExitInfo = (ApplicationExitInfo) obj;
        switch (i) {
            case 0:
                if (applicationExitInfo.getReason() == 6) {
                    return true;
                }
                break;
            case 1:
                // && binds tighter than ||, so either the description test or the SIGKILL test
                // alone is enough.
                if (applicationExitInfo.getReason() == 3
                        && applicationExitInfo.getDescription() != null
                        && applicationExitInfo.getDescription().contains("OOM")
                        || applicationExitInfo.getReason() == 2
                                && applicationExitInfo.getStatus() == OsConstants.SIGKILL) {
                    return true;
                }
                break;
            default:
                if (applicationExitInfo.getReason() == 13
                        && applicationExitInfo.getDescription() != null
                        && applicationExitInfo.getDescription().contains("MemoryLimiter:AnonSwap")) {
                    return true;
                }
                break;
        }
        return z;
    }
}
