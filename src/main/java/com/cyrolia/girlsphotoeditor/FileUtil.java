/*
 * Builds a timestamped JPEG file path. When external storage is mounted, the file goes in a named
 * folder under the shared Pictures directory. Otherwise it goes in the app's internal files
 * directory. getNewFile checks the storage state, asks getFolderName for the folder, and returns
 * null when that folder cannot be created.
 */
package com.cyrolia.girlsphotoeditor;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Creates the folder if it is missing. Returns an empty string, not null, when mkdirs fails,
     * and getNewFile treats that as failure.
     */
    public static String getFolderName(String folderName) {
        File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), folderName);
        if (!file.exists() && !file.mkdirs()) {
            return "";
        }
        return file.getAbsolutePath();
    }

    private static boolean isSDAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    //文件保存路径

    public static File getNewFile(Context context, String folderName) {
        String storageDir;
        // The stamp only has second resolution, so two calls within the same second give the same
        // file name and path.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        if (isSDAvailable()) {
            String folder = getFolderName(folderName);
            // A folder that cannot be created leaves storageDir empty, so null is returned below.
            storageDir = TextUtils.isEmpty(folder) ? "" : folder + File.separator + timeStamp + ".jpg";
        } else {
            // Fall back to the app's internal files directory
            storageDir = context.getFilesDir().getPath() + File.separator + timeStamp + ".jpg";
        }
        if (TextUtils.isEmpty(storageDir)) {
            return null;
        }
        return new File(storageDir);
    }
}
