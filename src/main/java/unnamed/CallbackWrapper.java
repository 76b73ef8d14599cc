/*
 * Serves many unrelated callback interfaces from one object. The constructor stores a target and
 * an integer kind. Each interface method casts target to the type it needs, and some methods also
 * switch on kind to choose a branch. A wrapper therefore works only through the methods whose cast
 * matches the target it was built with; any other call throws ClassCastException.
 */
package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;
import android.view.Display;
import android.view.View;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledFuture;

public final class CallbackWrapper implements ViewFilter, DatabaseWork, Continuation, InsetsListener, OnCompleteListener, OnSuccessListener, ValueConsumer,
        com.vungle.ads.internal.ui.view.b {
    /**
     * Read only by onComplete, onSuccess, dispatchToMainThread and runInBackground; the other
     * methods ignore it.
     */
    public final int kind;
    /**
     * Cast afresh on every call, so its runtime type must match both kind and the interface being
     * invoked.
     */
    public final Object target;

    @Override
    public void onComplete(Task task) {
        // Kind 8 completes a task source with null and kind 5 finishes an intent. Every other kind
        // cancels a ScheduledFuture with false, so a run already in progress is not interrupted.
        switch (kind) {
            case 8:
                ((TaskCompletionHolder)this.target).completionSource.complete(null);
                return;
            case 5:
                IntentTasks.finish((Intent)this.target);
                return;
            default:
                ((ScheduledFuture) this.target).cancel(false);
                return;
        }
    }

    @Override
    public final void onSuccess(Object object) {
        // Kind 12 forwards an app set ID result; any other kind passes the raw result object to a
        // success handler.
        switch (kind) {
            case 12:
                com.vungle.ads.internal.platform.c.a((com.vungle.ads.internal.platform.c)this.target, (AppSetIdInfo)object);
                return;
            default:
                com.inmobi.media.r5.a((SuccessHandler)this.target, object);
                return;
        }
    }

    public CallbackWrapper(Object object, int n) {
        this.kind = n;
        this.target = object;
    }

    @Override
    public final void a(float f, float f2) {
        com.vungle.ads.internal.ui.view.m.a((com.vungle.ads.internal.ui.view.m)this.target, f, f2);
    }

    @Override
    public final boolean matchesAnyClass(View view) {
        Class[] clsArray = (Class[])this.target;
        int n = clsArray.length;
        int n2 = 0;
        // Returns true at the first class in the array that view is an instance of; an empty array
        // yields false.
        while (n2 < n) {
            Class cls = clsArray[n2];
            ++n2;
            if (!cls.isInstance(view)) continue;
            return true;
        }
        return false;
    }

    @Override
    public final void accept(Object object) {
        ((UpdateHandler)this.target).onUpdate((UpdatePayload)object);
    }

    public final void updateRefreshRate(Display display) {
        FrameReleaseHelper helper = (FrameReleaseHelper)this.target;
        if (display != null) {
            // Example: a 60 Hz display gives 1e9 / 60, truncated to 16,666,666 ns per vsync. The
            // offset is 80 percent of that in integer math: 16,666,666 * 80 / 100 = 13,333,332 ns.
            helper.vsyncDurationNs = (long)(1.0E9 / display.getRefreshRate());
            helper.vsyncOffsetNs = helper.vsyncDurationNs * 0x50L / (long)100;
        } else {
            NodeUtils.logWarning("VideoFrameReleaseHelper", "Unable to query display refresh rate");
            // Without a display, both fields get the same sentinel, Long.MIN_VALUE + 1, instead of
            // a computed duration.
            helper.vsyncDurationNs = -9223372036854775807L;
            helper.vsyncOffsetNs = -9223372036854775807L;
        }
    }

    public final void dispatchToMainThread(PendingResult popBackStack) {
        // Both branches post to the main looper, so the runnable runs later on the main thread
        // even when called from it. Kind 6 tags it 23 with an SDK target; any other kind tags it
        // 24 with a nested CallbackWrapper.
        switch (kind) {
            case 6:
                ads_mobile_sdk.ra sdkTarget = (ads_mobile_sdk.ra)this.target;
                new Handler(Looper.getMainLooper()).post(new TaggedTaskRunnable(23, sdkTarget, popBackStack));
                return;
            default:
                CallbackWrapper wrapper = (CallbackWrapper)this.target;
                new Handler(Looper.getMainLooper()).post(new TaggedTaskRunnable(24, wrapper, popBackStack));
                return;
        }
    }

    @Override
    public final Object runInBackground() {
        switch (kind) {
            // Kind 1 deletes the dropped-event rows and stamps the upload time in one transaction,
            // so both changes commit together or neither does.
            case 1: {
                ConsentLoader consentLoader = (ConsentLoader)this.target;
                EventStore eventStore = (EventStore)consentLoader.store;
                SQLiteDatabase sQLiteDatabase = eventStore.getDatabase();
                sQLiteDatabase.beginTransaction();
                try {
                    SQLiteStatement sQLiteStatement = sQLiteDatabase.compileStatement("DELETE FROM log_event_dropped");
                    sQLiteStatement.execute();
                    // The clock reading is concatenated into the SQL text as a number rather than
                    // bound as a parameter.
                    sQLiteStatement = sQLiteDatabase.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + eventStore.clock.getTime());
                    sQLiteStatement.execute();
                    sQLiteDatabase.setTransactionSuccessful();
                }
                finally {
                    sQLiteDatabase.endTransaction();
                }
                return null;
            }
            // Any other kind collects the transport contexts inside a transaction, then schedules
            // each one after the transaction has ended.
            default: {
                ContextRescheduler rescheduler = (ContextRescheduler)this.target;
                SQLiteDatabase sQLiteDatabase = ((EventStore)rescheduler.eventStore).getDatabase();
                sQLiteDatabase.beginTransaction();
                List list;
                try {
                    // The join with events plus DISTINCT returns only contexts that have at least
                    // one event, each once.
                    Cursor cursor = sQLiteDatabase.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                    try {
                        list = new ArrayList();
                        while (cursor.moveToNext()) {
                            Dependencies stringBytesTransportContext = Crypter.builder();
                            stringBytesTransportContext.setBackendName(cursor.getString(1));
                            stringBytesTransportContext.priority = PriorityCodec.fromValue(cursor.getInt(2));
                            String string = cursor.getString(3);
                            // Extras are stored as Base64 text with default flags; a null column
                            // stays null instead of being decoded.
                            stringBytesTransportContext.extras = string == null ? null : Base64.decode(string, 0);
                            list.add(stringBytesTransportContext.build());
                        }
                    }
                    finally {
                        // The cursor is closed before the transaction ends, even if building a
                        // context throws.
                        cursor.close();
                    }
                    sQLiteDatabase.setTransactionSuccessful();
                }
                finally {
                    sQLiteDatabase.endTransaction();
                }
                // Scheduling runs after endTransaction, over the list collected inside it. Each
                // context is passed to schedule with the arguments 1 and false.
                Iterator it = list.iterator();
                while (it.hasNext()) {
                    Object next = it.next();
                    Crypter transportContext = (Crypter)next;
                    UploadScheduler scheduler = (UploadScheduler)rescheduler.scheduler;
                    scheduler.schedule(transportContext, 1, false);
                }
                return null;
            }
        }
    }

    @Override
    public final Object then(Task task) {
        ((CountDownLatch)this.target).countDown();
        return null;
    }

    @Override
    public final InsetsSnapshot onApplyWindowInsets(View view, InsetsSnapshot insets) {
        return com.vungle.ads.internal.ui.l.a((com.vungle.ads.internal.ui.l)this.target, view, insets);
    }
}
