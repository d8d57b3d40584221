/*
 * Lists the users gathered in one map cluster and opens the profile of the user who is tapped.
 * Each row loads a circular thumbnail, with the source image cached on disk, and fades in the
 * first time its position is reached. A row of type 3 calls HomeActivity.setMyProfile. Any other
 * type opens UserProfileDialogFragment, unless one is already showing. In both cases the dialog
 * tagged "clusterListDialog" is then dismissed. The context must be a HomeActivity, because the
 * click handler casts it to one.
 */
package com.app.fluttr.makeyourmove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.databinding.ItemZoneActiveUserBinding;
import com.app.fluttr.makeyourmove.dialogfragment.ClusteredUsersFragment;
import com.app.fluttr.makeyourmove.dialogfragment.UserProfileDialogFragment;
import com.app.fluttr.makeyourmove.util.CropCircleTransformation;
import com.app.fluttr.makeyourmove.webservices.model.MarkerDetail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public class ClusteredUsersAdapter extends RecyclerView.Adapter<ClusteredUsersAdapter.MyViewHolder> {

    private final Context context;
    private List<MarkerDetail> activeUsersList = new ArrayList<>();
    /**
     * The highest position animated so far. It starts at -1 so that the first row fades in.
     */
    private int lastPosition = -1;

    public ClusteredUsersAdapter(List<MarkerDetail> activeUsersList, Context context) {
        this.activeUsersList = activeUsersList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemZoneActiveUserBinding itemBinding = ItemZoneActiveUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        String picUrl = "";
        if (!activeUsersList.get(position).profilePicURL.isEmpty()) {
            picUrl = activeUsersList.get(position).profilePicURL.get(0).thumbnail;
        }


        // Clearing any pending load on the recycled image view stops the previous user's image
        // from landing in this row.
        Glide.clear(holder.binding.ivUserPic);
        // DiskCacheStrategy.SOURCE caches the original download rather than the cropped, circular
        // result.
        Glide.with(context).load(picUrl).centerCrop().bitmapTransform(new CropCircleTransformation(context)).placeholder(R.drawable.ic_profile_placeholder).crossFade().diskCacheStrategy(DiskCacheStrategy.SOURCE).into(holder.binding.ivUserPic);

        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return activeUsersList.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only new positions fade in. For example, after rows 0 to 4 have shown, binding row 2
        // again skips the fade.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        holder.clearAnimation();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ItemZoneActiveUserBinding binding;

        MyViewHolder(ItemZoneActiveUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;


            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if(activeUsersList.get(getAdapterPosition()).type == 3){

                        ((HomeActivity)context).setMyProfile();

                    }else {

                        // Looking up the tag first stops a second tap from stacking another
                        // profile dialog on top of the first.
                        if (((HomeActivity) context).getSupportFragmentManager().findFragmentByTag("userProfileDialog") == null) {
                            UserProfileDialogFragment.newInstance(activeUsersList.get(getAdapterPosition())._id, 0)
                                    .show(((HomeActivity) context).getSupportFragmentManager(), "userProfileDialog");
                        }
                    }

                    ((ClusteredUsersFragment) ((HomeActivity)context).getSupportFragmentManager().findFragmentByTag("clusterListDialog")).dismiss();
                }
            });
        }

        void clearAnimation() {
            binding.getRoot().clearAnimation();
        }
    }
}
