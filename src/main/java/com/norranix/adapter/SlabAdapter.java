/*
 * Renders SlabItem objects in a RecyclerView, one row per slab. The holder looks up six text views
 * once, and onBindViewHolder copies each slab's six text fields into them. DiscountAdapter's slab
 * dialog uses it for the parsed reply.
 */
package com.norranix.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norranix.R;

import java.util.List;

public class SlabAdapter extends RecyclerView.Adapter<SlabAdapter.SlabViewHolder> {
    /**
     * Stored by reference, and its size is the row count.
     */
    private List<SlabItem> slabs;
    private int layoutId;

    static class SlabViewHolder extends RecyclerView.ViewHolder{
        TextView serviceNameText, discountPercentText, discountRateText,minAmountText, maxAmountText,slabPatternNameText;

        public SlabViewHolder( View view) {
            super(view);

            serviceNameText = view.findViewById(R.id.tv_servicename);
            discountPercentText = view.findViewById(R.id.disc_per);
            discountRateText = view.findViewById(R.id.disc_r);
            minAmountText = view.findViewById(R.id.tv_minamt);
            maxAmountText = view.findViewById(R.id.tv_maxamt);
            slabPatternNameText = view.findViewById(R.id.tv_slabpattername);
        }
    }

    public SlabAdapter(Context context, List<SlabItem> slabs, int layoutId) {
        this.slabs =slabs;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return slabs.size();
    }

    @Override
    public void onBindViewHolder(final SlabViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
        SlabItem slab = slabs.get(viewHolder.getAdapterPosition());

        viewHolder.serviceNameText.setText(slab.getServiceName());
        viewHolder.discountPercentText.setText(slab.getDiscountPercent());
        viewHolder.discountRateText.setText(slab.getDiscountRate());
        viewHolder.minAmountText.setText(slab.getMinAmount());
        viewHolder.maxAmountText.setText(slab.getMaxAmount());
        viewHolder.slabPatternNameText.setText(slab.getSlabPatternName());
    }

    @Override
    public SlabViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so RecyclerView adds the row itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        return new SlabViewHolder(v);
    }
}
