package com.ixnetor.wordfeud.settings;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.ixnetor.wordfeud.R;
import com.ixnetor.wordfeud.lib.WordFeudApplication;
import com.ixnetor.wordfeud.service.WordFeudService;
import com.ixnetor.wordfeud.testing.Session;
import com.ixnetor.wordfeud.testing.SettingsScreen;
import com.ixnetor.wordfeud.testing.TestServer;
import com.ixnetor.wordfeud.testing.Ui;
import com.ixnetor.wordfeud.util.Utils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import static com.ixnetor.wordfeud.testing.SettingsScreen.dialog;
import static com.ixnetor.wordfeud.testing.SettingsScreen.ok;
import static com.ixnetor.wordfeud.testing.SettingsScreen.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Settings, avatar: pick a picture from the gallery, crop it, upload it, and get it back from the
 * avatar root. Android's gallery and the cropper are played by the test: each answers the intent
 * the app started with the activity result Android would deliver.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AvatarSettingsTest {
    @BeforeClass
    public static void startServer() {
        TestServer.get();
    }

    /** Writes a square PNG of one colour. */
    private static File png(String name, int size, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        File file = new File(WordFeudApplication.getInstance().getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Answers the gallery the app opened with the given picture; returns the crop it starts. */
    private static Intent answerGallery(SettingsScreen screen, File picture) {
        ShadowActivity.IntentForResult gallery = shadowOf(screen.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        assertEquals("image/*", gallery.intent.getType());
        shadowOf(screen.activity).receiveResult(gallery.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        assertEquals(UCropActivity.class.getName(), crop.getComponent().getClassName());
        return crop;
    }

    /** The cropper's answer: the cropped image, written where the app asked, handed back. */
    private static void cropTo(SettingsScreen screen, Intent crop, byte[] cropped) throws IOException {
        Uri output = crop.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (FileOutputStream out = new FileOutputStream(output.getPath())) {
            out.write(cropped);
        }
        shadowOf(screen.activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        screen.waitForAnswer();
    }

    private static byte[] bytes(File file) throws IOException {
        return Files.readAllBytes(file.toPath());
    }

    private static void installCamera() {
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(WordFeudApplication.getInstance().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    @Test
    public void pickCropUploadAndDownloadTheAvatar() throws Exception {
        installCamera();
        SettingsScreen screen = SettingsScreen.open("av_user");
        screen.click(R.string.avatar);
        assertEquals(screen.activity.getString(R.string.select_avatar_from_file), dialog().getListView()
                .getAdapter().getItem(1));
        shadowOf(dialog()).clickOnItem(1);
        Intent crop = answerGallery(screen, png("gallery.png", 300, Color.BLUE));

        // The cropper gets the picked picture (copied to the cache) and a PNG destination.
        Uri input = crop.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        assertTrue(input.toString(), input.getPath().startsWith(screen.activity.getCacheDir().getPath()));
        byte[] cropped = bytes(png("cropped.png", 120, Color.RED));
        cropTo(screen, crop, cropped);

        // Shown on the Avatar row once the upload is done.
        ImageView avatarView = screen.row(R.string.avatar).findViewById(R.id.AvatarImageView);
        Bitmap shown = ((BitmapDrawable) avatarView.getDrawable()).getBitmap();
        assertEquals(Color.RED, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));

        // Another device of the user gets it from the avatar root.
        WordFeudService service = WordFeudApplication.getInstance().getWordFeudService();
        service.invalidateAvatar(screen.userId);
        AtomicReference<Bitmap> downloaded = new AtomicReference<>();
        service.getAvatar(screen.userId, (id, avatar) -> downloaded.set(avatar));
        Ui.waitFor(() -> downloaded.get() != null);
        assertEquals(120, downloaded.get().getWidth());
        assertEquals(Color.RED, downloaded.get().getPixel(60, 60));
    }

    @Test
    public void uploadErrorsAreShown() throws Exception {
        SettingsScreen screen = SettingsScreen.open("av_errors");
        screen.click(R.string.avatar);

        // Without a camera the gallery opens at once; a crop larger than the server takes is refused.
        Intent crop = answerGallery(screen, png("gallery.png", 64, Color.GREEN));
        cropTo(screen, crop, new byte[(1 << 20) + 1]);
        assertEquals("Upload error: The image file is too large.", shown());
        ok(dialog());

        // An empty crop is no image.
        screen.click(R.string.avatar);
        cropTo(screen, answerGallery(screen, png("gallery.png", 64, Color.GREEN)), new byte[0]);
        assertEquals("Upload error: The image could not be used as an avatar.", shown());

        assertEquals(0, Session.ok(serverLogIn("av_errors")).getLong("avatar_updated"));
    }

    @Test
    public void cancelledPickOrFailedCropUploadsNothing() throws Exception {
        SettingsScreen screen = SettingsScreen.open("av_cancel");

        // Back out of the gallery: no crop starts.
        screen.click(R.string.avatar);
        Intent gallery = shadowOf(screen.activity).getNextStartedActivityForResult().intent;
        shadowOf(screen.activity).receiveResult(gallery, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(screen.activity).getNextStartedActivityForResult());

        // The cropper fails: its error is shown.
        screen.click(R.string.avatar);
        Intent crop = answerGallery(screen, png("gallery.png", 64, Color.GREEN));
        shadowOf(screen.activity).receiveResult(crop, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("cannot decode")));
        assertEquals("An error occurred: java.lang.IllegalStateException: cannot decode", shown());
        ok(dialog());

        // The crop can't be read (no file where the app asked): nothing is sent, and the screen stays.
        screen.click(R.string.avatar);
        crop = answerGallery(screen, png("gallery.png", 64, Color.GREEN));
        shadowOf(screen.activity).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, crop.<Uri>getParcelableExtra(UCrop.EXTRA_OUTPUT_URI)));
        Ui.awaitServicePoll();
        assertTrue(!screen.activity.isFinishing());

        assertEquals(0, Session.ok(serverLogIn("av_cancel")).getLong("avatar_updated"));
    }

    private static JSONObject serverLogIn(String username) throws Exception {
        return TestServer.get().actAs(0, "/user/login/", new JSONObject().put("username", username)
                .put("password", Utils.getHashedPassword(Session.PASSWORD)).toString());
    }
}
