/*
 * Lists blocked users and unblocks one on request. Each row shows a circular thumbnail and the
 * full name, and fades in the first time its position is reached. Pressing Unblock disables the
 * button, shows a loading dialog and sends the user's id through the REST client. On a 200 or 201
 * reply, the row is removed and a "refresh" broadcast with flag 0 is sent. Any other reply code
 * goes to ErrorCodes. The button is enabled again on each outcome.
 */
package com.app.fluttr.makeyourmove.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.ItemBlockedUserBinding;
import com.app.fluttr.makeyourmove.util.CropCircleTransformation;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.pojoblockedusers.Datum;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockedUsersAdapter extends RecyclerView.Adapter<BlockedUsersAdapter.MyViewHolder> {

    private final Context context;
    private List<Datum> blockedUsersList = new ArrayList<>();
    /**
     * The highest position animated so far. It starts at -1 so that position 0 fades in.
     */
    private int lastPosition = -1;

    public BlockedUsersAdapter(List<Datum> blockedUsersList, Context context) {
        this.blockedUsersList = blockedUsersList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemBlockedUserBinding itemBinding = ItemBlockedUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        String picUrl = "";
        if (!blockedUsersList.get(position).profilePicURL.isEmpty()) {
            picUrl = blockedUsersList.get(position).profilePicURL.get(0).thumbnail;
        }
        Glide.with(context).load(picUrl).centerCrop().bitmapTransform(new CropCircleTransformation(context)).placeholder(R.drawable.ic_profile_placeholder).crossFade().into(holder.binding.ivUserPic);
        holder.binding.tvUserName.setText(blockedUsersList.get(position).firstName +" "+blockedUsersList.get(position).lastName);
        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return blockedUsersList.size();
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only positions past all earlier ones fade in. For example, after positions 0 to 7 have
        // shown, lastPosition is 7, and binding position 3 again skips the fade.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        // Stops a fade that is still running when the row leaves the window, so the recycled view
        // does not come back mid-animation.
        holder.clearAnimation();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {

        private final ItemBlockedUserBinding binding;

        MyViewHolder(ItemBlockedUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.tvUnblock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The button is disabled first so that repeat taps send no second request
                    // while one is in flight.
                    binding.tvUnblock.setEnabled(false);
                    apiUnBlockUser(getAdapterPosition());
                }
            });
        }

        void clearAnimation() {
            binding.getRoot().clearAnimation();
        }

        /**
         * pos is the adapter position at the moment of the tap. It is used both to read the id and
         * later to remove the row.
         */
        private void apiUnBlockUser(final int pos) {

            LoadingBox.showLoadingDialog(context);
            HashMap<String, String> hashMap = new HashMap<>();
            // Joining with an empty string turns the id into a String whatever its declared type.
            hashMap.put("userId", ""+blockedUsersList.get(pos)._id);

            final Call<PojoSuccess> call = RestClient.getModalApiService(context).unblockUser(hashMap);
            call.enqueue(new Callback<PojoSuccess>() {
                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {

                    // The body is turned into JSON only so that it can be logged.
                    PojoSuccess resource = response.body();
                    Gson gson = new Gson();
                    String value = gson.toJson(resource);
                    Log.e("value", "" + value);


                    // The dialog is dismissed before branching, so it closes on success and on
                    // error alike.
                    LoadingBox.dismissLoadingDialog();
                    if (response.code() == 200 || response.code() == 201) {

                        // The row is removed from the same list the adapter reads, then the
                        // adapter is notified. This keeps getItemCount in step and animates the
                        // row out.
                        blockedUsersList.remove(pos);
                        notifyItemRemoved(pos);
                        // Notifies any receiver registered for the "refresh" action, with the
                        // extra flag set to 0.
                        context.sendBroadcast(new Intent("refresh").putExtra("flag",0));
                        binding.tvUnblock.setEnabled(true);

                    } else {
                        binding.tvUnblock.setEnabled(true);
                        // This cast means the context passed in must be an Activity whenever the
                        // server returns an error code.
                        ErrorCodes.checkCode(((Activity) context), response.code(), response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable t) {
                    // A network failure only enables the button again and logs the message.
                    // Nothing is shown to the user here.
                    LoadingBox.dismissLoadingDialog();
                    binding.tvUnblock.setEnabled(true);
                    Log.e("response error", "" + t.getMessage());
                }

            });
        }
    }
}
