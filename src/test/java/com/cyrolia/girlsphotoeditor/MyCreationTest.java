/*
 * Checks the saved-photos grid by writing JPEG files into the editor's save folder, opening
 * MyCreation through the home screen's button and counting the grid's cells. External storage is
 * marked mounted before each test.
 */
package com.cyrolia.girlsphotoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyCreationTest {

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static GridView openMyCreation(HomeActivity home) {
        home.findViewById(R.id.btn_mycreation).performClick();
        // The activity is built from the intent the button started, so the button and the screen
        // are checked together.
        MyCreation activity = Robolectric.buildActivity(MyCreation.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(R.id.gridCreations);
    }

    @Test
    public void showsEachSavedPhoto() throws IOException {
        HomeActivity home = HomeActivityTest.launch();
        String folder = FileUtil.getFolderName(home.getString(R.string.folder_name));
        for (String name : new String[]{"20261218_100000.jpg", "20261218_100001.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                // Real 10x10 JPEG bytes, so decodeFile in the grid gets an image and the cell gets
                // a drawable.
                Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        GridView grid = openMyCreation(home);
        assertEquals(2, grid.getAdapter().getCount());
        // Two children mean getView ran for both cells, not just that the adapter holds two files.
        assertEquals(2, grid.getChildCount());
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.imgv)).getDrawable());
    }

    @Test
    public void showsNoneWhenNothingSaved() {
        // With nothing written, the folder lists nothing and the grid has no cells.
        assertEquals(0, openMyCreation(HomeActivityTest.launch()).getAdapter().getCount());
    }
}
