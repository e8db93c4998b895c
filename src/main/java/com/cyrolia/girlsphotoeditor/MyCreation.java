/*
 * Lists every file in the editor's save folder and shows each one, decoded as a bitmap, in its own
 * grid cell. The folder path comes from FileUtil with the folder name resource, and a missing
 * folder yields an empty grid.
 */
package com.cyrolia.girlsphotoeditor;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Shows the photos the editor saved, one per grid cell.
 */
public class MyCreation extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        File[] files = new File(FileUtil.getFolderName(getString(R.string.folder_name))).listFiles();
        // listFiles returns null when the path is missing or not a directory, so that case becomes
        // an empty list rather than a crash.
        List<File> photos = files == null ? new ArrayList<File>() : Arrays.asList(files);
        GridView gridView = findViewById(R.id.gridCreations);
        gridView.setAdapter(new ArrayAdapter<File>(this, R.layout.single_grid, photos) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A recycled cell is reused as is; only its image is replaced below.
                View grid = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.single_grid, parent, false);
                ((ImageView) grid.findViewById(R.id.imgv)).setImageBitmap(BitmapFactory.decodeFile(getItem(position).getPath()));
                return grid;
            }
        });
    }
}
