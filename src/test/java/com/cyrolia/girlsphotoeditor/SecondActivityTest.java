/*
 * Runs the editor under Robolectric with a photo passed the way the home screen passes it, then
 * drives the category strip, the sticker grid, the menu and back. A category tap goes out as a
 * local broadcast, so helpers idle the main looper before reading the grid. Save and share touch
 * real files: each test gets fresh external storage with Pictures under it, and the shared stream
 * is checked to be a content URI from the app's FileProvider. Drawing is read back as the shadow
 * canvas's text description, naming each drawn bitmap.
 */
package com.cyrolia.girlsphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.xiaopo.flying.sticker.StickerView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SecondActivityTest {

    /** Mounts external storage with Pictures inside it, as on a device. */
    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Pointing public directories at the storage root puts Pictures inside the mounted
        // storage, where the save folder is made.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the roots it resolved, while each test gets new storage folders.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    private static SecondActivity start(Intent intent) {
        // Setting the class lets tests pass a bare Intent with just extras.
        intent.setClass(RuntimeEnvironment.getApplication(), SecondActivity.class);
        SecondActivity activity = Robolectric.buildActivity(SecondActivity.class, intent).setup().get();
        // Runs work the editor posted during setup.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static Intent withPhoto() {
        // Camera-style start: "image" 1 with a 100x80 bitmap as "CameraImage".
        return new Intent(RuntimeEnvironment.getApplication(), SecondActivity.class).putExtra("image", 1)
                .putExtra("CameraImage", Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888));
    }

    private static SecondActivity startWithPhoto() {
        return start(withPhoto());
    }

    private static GridView openCategory(SecondActivity activity, int position) {
        RecyclerView strip = activity.findViewById(R.id.rv);
        // The tap's broadcast is delivered through the main looper, so it is idled before the grid
        // is read.
        strip.getChildAt(position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.gridv);
    }

    private static String drawn(StickerView view) {
        // The bitmap matches the view's size so the whole view is drawn.
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        // The description lists each draw call with the bitmap it drew, including resource names
        // for stickers loaded from drawables.
        return shadowOf(canvas).getDescription();
    }

    @Test
    public void showsCameraPhoto() {
        Bitmap photo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        SecondActivity activity = start(new Intent().putExtra("image", 1).putExtra("CameraImage", photo));
        StickerView view = activity.findViewById(R.id.imageView);
        // The exact bitmap from the intent is shown, not a copy.
        assertSame(photo, ((BitmapDrawable) view.getDrawable()).getBitmap());
    }

    @Test
    public void showsGalleryPhotoThroughContentResolver() {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri uri = Uri.parse("content://media/external/images/media/7");
        // The gallery path goes through the content resolver, so the image bytes are served for
        // that URI.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(png.toByteArray()));

        SecondActivity activity = start(new Intent().putExtra("image", 2).putExtra("imagepath", uri.toString()));
        StickerView view = activity.findViewById(R.id.imageView);
        assertNotNull(view.getDrawable());
    }

    @Test
    public void showsNoPhotoWithoutImageExtra() {
        StickerView view = start(new Intent()).findViewById(R.id.imageView);
        // Without "image", no photo is set.
        assertNull(view.getDrawable());
    }

    @Test
    public void stripTapOpensThatCategoryGrid() {
        SecondActivity activity = startWithPhoto();
        RecyclerView strip = activity.findViewById(R.id.rv);
        assertEquals(6, strip.getAdapter().getItemCount());
        assertEquals("Caps", ((TextView) strip.getChildAt(0).findViewById(R.id.txtCategory)).getText().toString());
        assertEquals("Glass", ((TextView) strip.getChildAt(2).findViewById(R.id.txtCategory)).getText().toString());

        // Opening category 2 shows its grid of 32 stickers and hides the photo behind it.
        GridView grid = openCategory(activity, 2);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.imageView).getVisibility());
        assertEquals(32, grid.getAdapter().getCount());
    }

    @Test
    public void gridTapAddsStickerAndClosesGrid() {
        SecondActivity activity = startWithPhoto();
        StickerView view = activity.findViewById(R.id.imageView);
        GridView grid = openCategory(activity, 0);
        // Position 3 in category 0 ends up as drawable c4, and position 0 in category 1 as f1, so
        // the resource number is the position plus one.
        grid.performItemClick(null, 3, 3);
        // Picking a sticker hides the grid and shows the photo again.
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertEquals(View.VISIBLE, view.getVisibility());

        openCategory(activity, 1).performItemClick(null, 0, 0);
        String drawn = drawn(view);
        assertTrue(drawn.contains("drawable/c4"));
        assertTrue(drawn.contains("drawable/f1"));
    }

    @Test
    public void backClosesGridThenGoesHome() {
        // The controller is kept so the activity can be destroyed later in the test.
        ActivityController<SecondActivity> controller = Robolectric.buildActivity(SecondActivity.class, withPhoto()).setup();
        SecondActivity activity = controller.get();
        GridView grid = openCategory(activity, 4);
        // With a grid open, the toolbar's home button only closes it; the editor keeps running.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertEquals(View.INVISIBLE, grid.getVisibility());
        assertFalse(activity.isFinishing());

        // With no grid open, back starts HomeActivity and finishes the editor.
        activity.onBackPressed();
        assertEquals(HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Once destroyed, the editor no longer hears category taps.
        controller.pause().stop().destroy();
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("custom-message").putExtra("positionofcategory", 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Had the receiver still been registered, this tap would show the grid again.
        assertEquals(View.INVISIBLE, grid.getVisibility());
    }

    @Test
    public void saveWritesNewJpegAndSharesIt() throws Exception {
        SecondActivity activity = startWithPhoto();
        shadowOf(activity).clickMenuItem(R.id.save);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog message confirms the save, and exactly one JPEG is written to the save
        // folder.
        assertEquals("Photo Saved", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        File[] saved = new File(FileUtil.getFolderName(activity.getString(R.string.folder_name))).listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().endsWith(".jpg") && saved[0].length() > 0);

        // Share after a save sends the saved file rather than writing another.
        shadowOf(activity).clickMenuItem(R.id.share);
        assertEquals(saved[0].getName(), sharedStream(activity).getLastPathSegment());

        // A sticker added after the save is in what share sends next.
        byte[] savedBytes = Files.readAllBytes(saved[0].toPath());
        openCategory(activity, 0).performItemClick(null, 0, 0);
        shadowOf(activity).clickMenuItem(R.id.share);
        // The shared file is looked up next to the saved one, in the same folder.
        File shared = new File(saved[0].getParentFile(), sharedStream(activity).getLastPathSegment());
        assertFalse(Arrays.equals(savedBytes, Files.readAllBytes(shared.toPath())));
    }

    @Test
    public void saveWithoutPicturesFolderShowsFileNull() throws Exception {
        SecondActivity activity = startWithPhoto();
        // The app's folder is a broken link, so it cannot be created.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        Files.createSymbolicLink(new File(pictures, activity.getString(R.string.folder_name)).toPath(), new File(pictures, "gone/folder").toPath());
        shadowOf(activity).clickMenuItem(R.id.save);
        // A failed save shows only the file_null toast; no Photo Saved dialog appears.
        assertEquals(activity.getString(R.string.file_null), ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void shareOnApi24SendsContentUri() {
        SecondActivity activity = startWithPhoto();
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is final, so it is set by reflection and restored in finally to keep later tests
        // on the runner's level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.N);
        try {
            shadowOf(activity).clickMenuItem(R.id.share);
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // The call is the assertion: it fails unless a content URI from the provider was shared.
        sharedStream(activity);
    }

    /**
     * Reads the next started intent as a share chooser and returns the JPEG stream URI after
     * checking it is served by the app's FileProvider authority.
     */
    private static Uri sharedStream(SecondActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.cyrolia.girlsphotoeditor.provider", stream.getAuthority());
        return stream;
    }

    @Test
    public void shareWithoutSaveWritesFileFirstEvenWithoutExternalStorage() {
        // With external storage removed, share still writes its file, into the app's internal
        // files directory, and sends that.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        SecondActivity activity = startWithPhoto();
        shadowOf(activity).clickMenuItem(R.id.share);
        Uri stream = sharedStream(activity);
        // The URI's last segment names a non-empty file in getFilesDir.
        assertTrue(new File(activity.getFilesDir(), stream.getLastPathSegment()).length() > 0);
    }
}
