/*
 * Feeds a RecyclerView with one row per FilterItem, each showing its thumbnail and name. Taps are
 * not handled here: each holder's click hands its position to the adapter's context, which must
 * implement OnFilterClickListener and then applies the matching filter.
 */
package com.lanvalor.clockphotoframe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The filter strip. A tap reports the item's position to the context, the Edit_Activity that
 * created the adapter.
 */
public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Positions match the list the adapter was given, with 0 as its first item.
     */
    public interface OnFilterClickListener {
        void onFilterSelected(int position);
    }

    private final Context context;
    /**
     * The list is kept by reference, so the adapter shows whatever the caller's list holds when
     * rows bind.
     */
    private final ArrayList<FilterItem> items;

    public FilterAdapter(Context context, ArrayList<FilterItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is needed only because RecyclerView.ViewHolder is abstract.
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                LayoutInflater.from(context).inflate(R.layout.filter_item, parent, false)) {
        };
        // The listener is set once per holder, not per bind, and reads the position at the moment
        // of the tap, so a recycled holder reports its current row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((OnFilterClickListener) context).onFilterSelected(holder.getAdapterPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((ImageView) holder.itemView.findViewById(R.id.filter_thumb)).setImageResource(items.get(position).thumbnail);
        ((TextView) holder.itemView.findViewById(R.id.filter_name)).setText(items.get(position).name);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
