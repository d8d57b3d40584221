/*
 * Fills a RecyclerView with users' round profile thumbnails, binding each row through an
 * ItemZoneActiveUserBinding. Binding loads the user's first picture with Glide and fades the row
 * in the first time its position is reached while moving forward. A tap on a row opens
 * UserProfileDialogFragment for that user; the adapter's activity is cast to HomeActivity to reach
 * the fragment manager, so it must be one.
 */
package com.app.fluttr.makeyourmove.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.databinding.ItemZoneActiveUserBinding;
import com.app.fluttr.makeyourmove.dialogfragment.UserProfileDialogFragment;
import com.app.fluttr.makeyourmove.util.CropCircleTransformation;
import com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity.UserDatum;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

/**
 * Grid of the users active in the current zone. A tap opens that user's profile dialog.
 */
public class ZoneActiveUsersAdapter extends RecyclerView.Adapter<ZoneActiveUsersAdapter.MyViewHolder> {

    private final Activity activity;
    private final ArrayList<UserDatum> activeUsersList;
    /**
     * Highest position faded in so far; -1 lets position 0 animate. The value only grows, so rows
     * shown again while scrolling back come in without a fade.
     */
    private int lastPosition = -1;

    public ZoneActiveUsersAdapter(ArrayList<UserDatum> activeUsersList, Activity activity) {
        this.activeUsersList = activeUsersList;
        this.activity = activity;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemZoneActiveUserBinding itemBinding = ItemZoneActiveUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        String picUrl = "";
        // Only the first entry's thumbnail is shown, and the list must be non-null because isEmpty
        // is called on it.
        if (!activeUsersList.get(position).profilePicURL.isEmpty()) {
            picUrl = activeUsersList.get(position).profilePicURL.get(0).thumbnail;
        }
        // Cancels any load still aimed at this recycled ImageView, so a slower request for the
        // row's earlier user cannot overwrite the new image.
        Glide.clear(holder.binding.ivUserPic);
        Glide.with(activity).load(picUrl).centerCrop().bitmapTransform(new CropCircleTransformation(activity)).placeholder(R.drawable.ic_profile_placeholder).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.binding.ivUserPic);
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return activeUsersList.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Example: the first layout binds positions 0 to 5, each fades in and lastPosition ends at
        // 5. Rebinding position 3 later skips the fade, while position 6 fades.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        // A fade still running when the row leaves the window is cleared, so the recycled view
        // does not carry it into its next position.
        holder.binding.getRoot().clearAnimation();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ItemZoneActiveUserBinding binding;

        MyViewHolder(ItemZoneActiveUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag check keeps a second tap from stacking another profile dialog.
                    if (((HomeActivity) activity).getSupportFragmentManager().findFragmentByTag("userProfileDialog") == null) {
                        UserProfileDialogFragment.newInstance(activeUsersList.get(getAdapterPosition())._id, 0)
                                .show(((HomeActivity) activity).getSupportFragmentManager(), "userProfileDialog");
                    }
                }
            });
        }
    }
}
