/*
 * Holds the TaskCompletionSource for an end-to-end-encryption availability query and passes its
 * callback interface name to the zzj base class.
 */
package unnamed;

import com.google.android.gms.internal.auth_blockstore.zzj;
import com.google.android.gms.tasks.TaskCompletionSource;

public final class EndToEndEncryptionAvailableCallback extends zzj {
    public final TaskCompletionSource taskSource;

    public EndToEndEncryptionAvailableCallback(TaskCompletionSource taskCompletionSource) {
        super("com.google.android.gms.auth.blockstore.internal.IIsEndToEndEncryptionAvailableCallback");
        this.taskSource = taskCompletionSource;
    }
}
