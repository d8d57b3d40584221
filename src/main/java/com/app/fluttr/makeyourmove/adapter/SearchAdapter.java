/*
 * Lists zones for the search screen, showing each zone's name when currentFrag is 0 and its area
 * name otherwise. Tapping a row wraps that zone in a one-element list and broadcasts it as both
 * "updateLocation" and "totalZone". It then closes the screen by calling onBackPressed on the
 * hosting SearchActivity. Rows fade in once, as they first appear at a higher position.
 */
package com.app.fluttr.makeyourmove.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.fluttr.makeyourmove.activity.SearchActivity;
import com.app.fluttr.makeyourmove.databinding.ItemSearchBinding;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;

import java.util.ArrayList;
import java.util.List;

public class SearchAdapter extends RecyclerView.Adapter<SearchAdapter.MyViewHolder> {

    /**
     * The adapter owns this list: the constructor and add copy element references into it, and add
     * then rebinds every row.
     */
    private List<Zone> zoneList = new ArrayList<>();
    private int lastPosition = -1;
    private final Context context;
    private final int currentFrag;

    public SearchAdapter(List<Zone> zoneList, Context context, int currentFrag) {
        this.zoneList.addAll(zoneList);
        this.context = context;
        this.currentFrag = currentFrag;
    }

    public void add(List<Zone> zones) {
        zoneList.addAll(zones);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemSearchBinding itemBinding = ItemSearchBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // currentFrag is fixed at construction, so every row shows the same field: any value other
        // than 0 selects areaName.
        if (currentFrag == 0)
            holder.binding.tvText.setText(zoneList.get(position).zoneName);
        else
            holder.binding.tvText.setText(zoneList.get(position).areaName);
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return zoneList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ItemSearchBinding binding;

        MyViewHolder(ItemSearchBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same one-zone list is sent under "zonesArrayList" and "zoneMarker", and
                    // the activity is left only after both broadcasts. context must be a
                    // SearchActivity.
                    ArrayList<Zone> zoneArrayList = new ArrayList<>();
                    zoneArrayList.add(zoneList.get(getAdapterPosition()));
                    context.sendBroadcast(new Intent("updateLocation").putParcelableArrayListExtra("zonesArrayList", zoneArrayList));
                    context.sendBroadcast(new Intent("totalZone").putParcelableArrayListExtra("zoneMarker", zoneArrayList));
                    ((SearchActivity) context).onBackPressed();
                }
            });
        }

        void clearAnimation() {
            binding.getRoot().clearAnimation();
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions past the highest one yet animated fade in. lastPosition starts at -1, so
        // row 0 animates, and scrolling back up does not replay the fade.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        // Stops a running fade when a row detaches, so a recycled view does not carry it to its
        // next row.
        holder.clearAnimation();
    }
}
