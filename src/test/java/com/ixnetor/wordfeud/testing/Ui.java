package com.ixnetor.wordfeud.testing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.service.WordFeudService;

import org.robolectric.Robolectric;

import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests do as a user and as Android: wait for the app's background work, follow the
 * activity it starts, read the texts on a screen and photograph it.
 */
public final class Ui {

    /** Runs the main looper until the condition holds; the app's tasks run on their own thread. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Waits until the poll that the service's last start() set 200 ms out (on real time), and all
     * that was queued before it, has run and reported to the screens. A test that pauses the
     * screen sooner would cancel that poll, and which poll reads the notifications depends on the
     * polls that ran before it.
     */
    public static void awaitServicePoll() {
        Future<?> queuedLast = scheduler().schedule(() -> { }, 200, TimeUnit.MILLISECONDS);
        waitFor(queuedLast::isDone);
    }

    /** The service's one polling thread. */
    private static ScheduledExecutorService scheduler() {
        for (ExecutorService executor : executors(WordFeudApplication.getInstance().getWordFeudService())) {
            if (executor instanceof ScheduledExecutorService) {
                return (ScheduledExecutorService) executor;
            }
        }
        throw new IllegalStateException("no scheduler");
    }

    /** The threads that the service runs its tasks on, read from its fields. */
    static List<ExecutorService> executors(WordFeudService service) {
        List<ExecutorService> executors = new ArrayList<>();
        try {
            for (Field field : WordFeudService.class.getDeclaredFields()) {
                if (ExecutorService.class.isAssignableFrom(field.getType())) {
                    field.setAccessible(true);
                    executors.add((ExecutorService) field.get(service));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return executors;
    }

    /** Starts, as Android would, the activity that the given one asked for last. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertTrue("no activity started from " + from, intent != null);
        assertTrue("started " + intent.getComponent(),
                intent.getComponent().getClassName().equals(expected.getName()));
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** The texts of the visible text views on the activity's screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void screenshot(Activity activity, String path) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
                Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(path)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
