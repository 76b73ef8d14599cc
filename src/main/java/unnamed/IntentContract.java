/*
 * Base for turning an input into a launch Intent, and a result Intent plus code back into an
 * output.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public abstract class IntentContract {
    public abstract Intent createIntent(Context context, Object input);

    public abstract Object parseResult(Intent intent, int resultCode);

    public x7 getSynchronousResult(Context context, Object input) {
        return null;
    }
}
