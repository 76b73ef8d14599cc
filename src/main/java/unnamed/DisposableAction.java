/*
 * Undoes one registration when disposed; kind decides what target and payload are and how the undo
 * is done. Kinds 0 and 1 unregister component callbacks from the context's application context.
 * Kind 2 releases or removes a handle, depending on which config field is set. Kinds 3 to 5 remove
 * a child or an entry from an EntryRegistry. Any other kind lowers a view's attach count.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.WeakHashMap;

public final class DisposableAction implements Disposable {
    /**
     * dispose casts target and payload by kind, so the constructor's kind must match the types
     * passed in, or a ClassCastException follows.
     */
    public final int kind;
    public final Object payload;
    public final Object target;

    public DisposableAction(int kind, Object target, Object payload) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void dispose() {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                ((Context) target).getApplicationContext().unregisterComponentCallbacks((AppComponentCallbacks) payload);
                break;
            case 1:
                ((Context) target).getApplicationContext().unregisterComponentCallbacks((AppComponentCallbacks2) payload);
                break;
            case 2:
                ReleaseConfig config = (ReleaseConfig) target;
                ReleaseHandles handles = (ReleaseHandles) payload;
                // signal wins when both fields are set; when neither is set,
                // Errors.throwIllegalState is called.
                if (config.signal != null) {
                    handles.signal.release();
                } else if (config.queue != null) {
                    handles.queue.remove();
                } else {
                    Errors.throwIllegalState("Unreachable");
                }
                break;
            case 3:
                ((EntryRegistry) target).children.remove((EntryRegistry) payload);
                break;
            case 4:
                EntryRegistry registry = (EntryRegistry) target;
                RegistryEntryValue entryValue = (RegistryEntryValue) ((MutableStateValue) ((RegistryEntryHandle) payload).state).getValue();
                // When the handle's state holds no value there is nothing to remove, and disposal
                // does nothing.
                if (entryValue != null) {
                    RegistryEntry entry = entryValue.entry;
                    registry.entries.remove(entry);
                }
                break;
            case 5:
                EntryRegistry registry2 = (EntryRegistry) target;
                RegistryEntry entry2 = (RegistryEntry) payload;
                registry2.entries.remove(entry2);
                break;
            default:
                InsetsAttachState attachState = (InsetsAttachState) target;
                View view = (View) payload;
                // Each dispose uses up one attach. A count of 2 drops to 1 and keeps the handlers;
                // a second dispose reaches 0 and clears them. Further disposals push the count
                // below zero without clearing again.
                int remaining = attachState.attachCount - 1;
                attachState.attachCount = remaining;
                // The last detach clears the view's handlers.
                if (remaining == 0) {
                    WeakHashMap viewMap = ViewInsetsCompat.viewMap;
                    ViewInsetsApi.setCallback(view, null);
                    ViewInsetsCompat.setHandler(view, null);
                    view.removeOnAttachStateChangeListener(attachState.attachListener);
                }
                break;
        }
    }
}
