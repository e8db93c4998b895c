/*
 * Feeds a grid with images from a list of drawable resource IDs, one cell per list entry, and
 * reuses a recycled cell view when the grid passes one in. getItem and getItemId return the
 * position itself, not the stored resource ID. The context must be an Activity, because getView
 * casts it to get a layout inflater.
 */
package com.cyrolia.girlsphotoeditor;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

    Context context;
    ArrayList<Integer> arrayListCategories;

    public GridAdapter(Context c, ArrayList<Integer> arrayListcategories) {
        context = c;
        this.arrayListCategories = arrayListcategories;

    }

    @Override
    public int getCount() {
        return arrayListCategories.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View grid;
        ImageView imgbackframe;

        if (convertView == null) {
            // This cast throws ClassCastException if the adapter was built with a context that is
            // not an Activity.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            grid = inflater.inflate(R.layout.single_grid, parent, false);
        } else {
            grid = convertView;
        }


        imgbackframe = grid.findViewById(R.id.imgv);

        // If the inflated layout has no ImageView with that id, this is only logged and the cell
        // is returned without an image.
        if (imgbackframe == null) {
            Log.d("imgnull", context.getResources().getString(R.string.img_null));
        } else {
            imgbackframe.setImageResource(arrayListCategories.get(position));
        }


        return grid;
    }
}
