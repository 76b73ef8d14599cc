/*
 * Looks up a composition context stored as a view tag, and keeps one animator duration scale state
 * per Context. getOrCreateRecomposer builds that state under a lock on the cache, from a collector
 * over the Settings.Global animator_duration_scale URI with a change observer on a main-looper
 * handler. The state starts at the current setting value, and once cached it is returned for later
 * calls with the same Context.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;

import com.ixnetor.wordfeud.free.R;

import java.util.LinkedHashMap;

public abstract class WindowRecomposer {
    /**
     * Keyed by Context; the code here only reads and adds entries.
     */
    public static final LinkedHashMap recomposerCache = new LinkedHashMap<>();

    public static final CompositionParent findCompositionContext(View view) {
        // Any tag that is not a CompositionParent, including an absent one, yields null.
        final Object tag = view.getTag(R.id.androidx_compose_ui_view_composition_context);
        if (tag instanceof CompositionParent) {
            return (CompositionParent)tag;
        }
        else {
            return null;
        }
    }

    public static final ScaleState getOrCreateRecomposer(Context context) {
        LinkedHashMap cache = WindowRecomposer.recomposerCache;
        ScaleState result;
        // Holding the cache lock across lookup and insert means two threads asking for the same
        // Context get one shared state.
        synchronized (cache) {
            Object obj = cache.get(context);
            if (obj == null) {
                ContentResolver contentResolver = context.getContentResolver();
                Uri uri = Settings.Global.getUriFor("animator_duration_scale");
                EventChannel channel = NodeUtils.newChannel(-1, null, null, 6);
                Handler handler = NodeUtils.createAsyncHandler(Looper.getMainLooper());
                ChangeObserver observer = new ChangeObserver(channel, handler, 2);
                DurationScaleCollector collector = new DurationScaleCollector(contentResolver, uri, observer, channel, context, null);
                obj = Preconditions2.toStateFlow(new ColdFlow(collector), CoroutineScopes.defaultScope(), new SharingTimeout(Long.MAX_VALUE),
                        Settings.Global.getFloat(context.getContentResolver(), "animator_duration_scale", 1.0F));
                cache.put(context, obj);
            }
            result = (ScaleState)obj;
        }
        return result;
    }
}
