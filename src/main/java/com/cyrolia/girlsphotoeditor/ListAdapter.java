/*
 * Binds a list of categories, each a drawable resource shown beside a name taken from a second
 * list at the same index. The two lists are parallel: getItemCount goes by the drawable list, so
 * the name list must be at least as long or binding throws. Taps are not handled here; each one
 * sends an in-app local broadcast carrying the tapped row's current position, for a listener
 * elsewhere to act on.
 */
package com.cyrolia.girlsphotoeditor;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * Category strip: one thumbnail and name per item. A tap is reported by the local broadcast
 * "custom-message" with the category's index under "positionofcategory".
 */
public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ViewHolder> {

    Context context;
    /**
     * Drawable resource ids; index i pairs with the name at index i.
     */
    ArrayList<Integer> arrayListCategory;
    ArrayList<String> arrayListCategoryName;

    public ListAdapter(Context c, ArrayList<Integer> arrayListCategory, ArrayList<String> arrayListCategoryName) {
        context = c;
        this.arrayListCategory = arrayListCategory;
        this.arrayListCategoryName = arrayListCategoryName;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        holder.imgCategory.setImageResource(arrayListCategory.get(position));
        holder.txtCategory.setText(arrayListCategoryName.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("custom-message");
                // The position is read at click time, not captured at bind, since a recycled
                // holder may since show another row; it is NO_POSITION (-1) if the row has been
                // removed.
                intent.putExtra("positionofcategory", holder.getAdapterPosition());
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count comes from the drawable list alone.
        return arrayListCategory.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imgCategory;
        TextView txtCategory;

        ViewHolder(View itemView) {
            super(itemView);
            imgCategory = itemView.findViewById(R.id.imgCategory);
            txtCategory = itemView.findViewById(R.id.txtCategory);
        }
    }
}
