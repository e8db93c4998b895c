/*
 * Drives the home screen under Robolectric and checks what it starts or asks for. Each test
 * launches the screen through launch, then clicks a button or feeds a result back, and reads the
 * next started intent, the last permission request, a toast or a dialog from the shadows.
 * Permissions are granted per test through the shadow application, so a test that grants nothing
 * sees every permission as missing. Share also writes the app icon through the content resolver,
 * which mediaStore captures.
 */
package com.cyrolia.girlsphotoeditor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The order matters: the share request is compared to this array element by element.
     */
    private static final String[] ALL = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /** Starts the home screen from the launcher intent, as Android does. */
    static HomeActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();
        // Runs work the screen posted while starting, before any test looks at it.
        shadowOf(Looper.getMainLooper()).idle();
        // Drops what the start itself launched, so each test's getNextStartedActivity sees only
        // what its own clicks start.
        shadowOf(activity).clearNextStartedActivities();
        return activity;
    }

    /** Plays the device's media store, which takes the app icon that share attaches. */
    private static ByteArrayOutputStream mediaStore() {
        ByteArrayOutputStream icon = new ByteArrayOutputStream();
        ShadowContentResolver resolver = shadowOf(RuntimeEnvironment.getApplication().getContentResolver());
        // With the id counter reset, the next insert lands on id 1, the URI whose stream is
        // captured below; the share tests check that bytes reached it.
        resolver.setNextDatabaseIdForInserts(0);
        resolver.registerOutputStream(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), icon);
        return icon;
    }

    private static void grant(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permissions);
    }

    @Test
    public void startShowsButtonsAndAsksForMissingPermissions() {
        grant(Manifest.permission.CAMERA);
        HomeActivity activity = launch();
        for (int id : new int[]{R.id.btnpickimage, R.id.btnpickimagefromgallery, R.id.btn_share, R.id.btn_mycreation, R.id.adViewBanner}) {
            assertTrue(activity.findViewById(id).isShown());
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Only camera is granted, so request code 100 lists just the two storage permissions: the
        // screen asks only for those still missing.
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void startAsksNothingWhenAllGranted() {
        grant(ALL);
        assertNull(shadowOf(launch()).getLastRequestedPermission());
    }

    @Test
    public void cameraResultOpensEditorWithThumbnail() {
        HomeActivity activity = launch();
        activity.findViewById(R.id.btnpickimage).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());

        Bitmap thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        // The camera returns its thumbnail as the "data" extra; the editor gets it as
        // "CameraImage" with "image" set to 1.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent().putExtra("data", thumbnail));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(1, editor.getIntExtra("image", 0));
        assertEquals(thumbnail, editor.getParcelableExtra("CameraImage"));
    }

    @Test
    public void galleryResultOpensEditorWithPathOnlyWhenItHasData() {
        HomeActivity activity = launch();
        activity.findViewById(R.id.btnpickimagefromgallery).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // A result without a data URI starts nothing; the next one, with a URI, opens the editor
        // with "image" 2 and the URI as a string.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertNull(shadowOf(activity).getNextStartedActivity());

        Uri uri = Uri.parse("content://media/external/images/media/7");
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecondActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(2, editor.getIntExtra("image", 0));
        assertEquals(uri.toString(), editor.getStringExtra("imagepath"));
    }

    @Test
    public void shareWithPermissionsSendsTextAndIcon() {
        grant(ALL);
        HomeActivity activity = launch();
        ByteArrayOutputStream icon = mediaStore();
        activity.findViewById(R.id.btn_share).performClick();
        assertShared(activity);
        // A non-empty stream shows the icon was written through the media store before sharing.
        assertTrue(icon.size() > 0);
    }

    private static void assertShared(HomeActivity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.app_name), send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text ends with the url resource directly followed by the package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getString(R.string.url) + activity.getPackageName()));
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void shareWithoutPermissionsAsksThenSharesOrShowsToast() {
        HomeActivity activity = launch();
        activity.findViewById(R.id.btn_share).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Without grants, share asks for all three permissions under code 102, distinct from the
        // start-up code 100.
        assertEquals(102, request.requestCode);
        assertArrayEquals(ALL, request.requestedPermissions);
        shadowOf(activity).clearNextStartedActivities();

        // PERMISSION_DENIED in any slot gives the permission_denied toast and no share; 0 is
        // PERMISSION_GRANTED, so the later all-zero result shares.
        activity.onRequestPermissionsResult(102, ALL, new int[]{PackageManager.PERMISSION_DENIED, 0, 0});
        assertEquals(activity.getString(R.string.permission_denied), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The granted result shares, which inserts the icon, so the media store is set up again
        // first.
        mediaStore();
        activity.onRequestPermissionsResult(102, ALL, new int[]{0, 0, 0});
        assertShared(activity);
    }

    @Test
    public void myCreationsOpensMyCreation() {
        HomeActivity activity = launch();
        activity.findViewById(R.id.btn_mycreation).performClick();
        // My creations starts MyCreation by explicit class.
        assertEquals(MyCreation.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExit() {
        HomeActivity activity = launch();
        // The negative button only dismisses the dialog; the screen stays.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Dialog buttons dismiss through a posted message, so the looper runs before checking.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The positive button finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void menuHidesSaveAndShare() {
        // The toolbar acts as the action bar, so its menu is the options menu this screen
        // inflated; save and share there stay hidden on this screen.
        Menu menu = ((Toolbar) launch().findViewById(androidx.appcompat.R.id.action_bar)).getMenu();
        assertFalse(menu.findItem(R.id.save).isVisible());
        assertFalse(menu.findItem(R.id.share).isVisible());
    }
}
