/*
 * Shows a RecyclerView of images from FbImagesModel items. Each item's image is loaded with Glide,
 * centre-cropped and crossfaded, with the profile placeholder shown while it loads. There is no
 * click handling and no animation, and the holder only keeps the generated binding.
 */
package com.app.fluttr.makeyourmove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.ItemFbGalleryBinding;
import com.app.fluttr.makeyourmove.webservices.model.FbImagesModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class FbGalleryAdapter extends RecyclerView.Adapter<FbGalleryAdapter.MyViewHolder> {

    private final Context context;
    /**
     * The constructor replaces this with the caller's list, so the adapter reads that list
     * directly. Changes the caller makes to it appear only after a notify call.
     */
    private List<FbImagesModel> imagesList = new ArrayList<>();

    public FbGalleryAdapter(List<FbImagesModel> imagesList, Context context) {
        this.imagesList = imagesList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemFbGalleryBinding itemBinding = ItemFbGalleryBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Every bind starts a new load for the item's image field into the recycled ImageView.
        Glide.with(context).load(imagesList.get(position).image).centerCrop().placeholder(R.drawable.ic_profile_placeholder).crossFade().into(holder.binding.ivFbImage);

    }

    @Override
    public int getItemCount() {
        return imagesList.size();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ItemFbGalleryBinding binding;

        MyViewHolder(ItemFbGalleryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
