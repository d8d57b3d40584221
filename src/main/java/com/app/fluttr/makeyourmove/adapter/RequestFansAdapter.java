/*
 * Shows pending fan requests, each row with a circular profile thumbnail, a first name and an
 * optional load-more spinner. The user can open the requester's profile or accept or decline the
 * request, and the adapter expects to run inside a HomeActivity. Accept and decline first check
 * connectivity. They then send the request id and action to the server while a loading dialog is
 * shown and that row's buttons are disabled. A 200 or 201 reply removes the row and broadcasts
 * "refresh" with flag 1, and any other reply goes to ErrorCodes.
 */
package com.app.fluttr.makeyourmove.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.databinding.ItemPendingFansBinding;
import com.app.fluttr.makeyourmove.dialogfragment.UserProfileDialogFragment;
import com.app.fluttr.makeyourmove.util.CropCircleTransformation;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts.ExistingUser;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestFansAdapter extends RecyclerView.Adapter<RequestFansAdapter.MyViewHolder> {

    /**
     * This is the caller's list itself, not a copy: removeAt deletes from it, so the caller's list
     * loses handled requests too.
     */
    private List<ExistingUser> requestFansList;
    private final Activity context;

    public RequestFansAdapter(List<ExistingUser> requestFansList, Activity context) {
        this.requestFansList = requestFansList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemPendingFansBinding itemBinding = ItemPendingFansBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        ExistingUser pendingFan = requestFansList.get(position);
        String picUrl = "";
        // Needs profilePicURL to be non-null. A row with pictures uses the first one's thumbnail,
        // and a row with none leaves picUrl empty.
        if (!pendingFan.profilePicURL.isEmpty()) {
            picUrl = pendingFan.profilePicURL.get(0).thumbnail;
        }

        // Crops to fill the view, then clips to a circle, and shows ic_profile_placeholder while
        // loading.
        Glide.with(context)
                .load(picUrl)
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(context))
                .placeholder(R.drawable.ic_profile_placeholder)
                .crossFade()
                .into(holder.binding.ivProfilePic);
        holder.binding.tvName.setText(pendingFan.firstName);

        // Rows with flagLoadMore show pbLoadMore and every other row hides it, which also resets
        // recycled views.
        if (pendingFan.flagLoadMore) {
            holder.binding.pbLoadMore.setVisibility(View.VISIBLE);
        } else {
            holder.binding.pbLoadMore.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return requestFansList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ItemPendingFansBinding binding;

        MyViewHolder(final ItemPendingFansBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.getRoot().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A row on its way out has no position left.
                    if (getAdapterPosition() == RecyclerView.NO_POSITION)
                        return;
                    // Opens the requester's profile dialog with their _id and 1.
                    UserProfileDialogFragment userProfileDialogFragment = UserProfileDialogFragment.newInstance(requestFansList.get(getAdapterPosition())._id, 1);
                    userProfileDialogFragment.show(((HomeActivity) context).getSupportFragmentManager(), "userProfileDialog");
                }
            });

            binding.ivAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a connection nothing is sent, and a no-internet dialog appears
                    // instead.
                    if (!GeneralFunctions.isConnectingToInternet(context)) {
                        new DialogAll(context).showNoInternetDialog();
                    } else {
                        apiAcceptDeclineFan("ACCEPT", getAdapterPosition());
                    }
                }
            });

            binding.ivDecline.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!GeneralFunctions.isConnectingToInternet(context)) {
                        new DialogAll(context).showNoInternetDialog();
                    } else {
                        apiAcceptDeclineFan("DECLINE", getAdapterPosition());
                    }
                }
            });
        }

        /**
         * pos is captured at tap time and is used both to read the requestId and, on success, to
         * remove the row.
         */
        private void apiAcceptDeclineFan(final String action, final int pos) {
            LoadingBox.showLoadingDialog(context);
            // Disabling both buttons until the reply arrives blocks a second accept or decline on
            // this row while the first is pending.
            binding.ivAccept.setEnabled(false);
            binding.ivDecline.setEnabled(false);
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("requestId", "" + requestFansList.get(pos).requestId);
            hashMap.put("action", "" + action);
            Call<PojoSuccess> call = RestClient.getModalApiService(context).acceptRejectFan(hashMap);
            call.enqueue(new Callback<PojoSuccess>() {
                @Override
                public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                    PojoSuccess body = response.body();
                    Gson gson = new Gson();
                    String value = gson.toJson(body);
                    Log.e("value", "" + value);
                    // The buttons and the loading dialog are restored on every outcome, both here
                    // and in onFailure.
                    binding.ivAccept.setEnabled(true);
                    binding.ivDecline.setEnabled(true);
                    LoadingBox.dismissLoadingDialog();
                    if (response.code() == 200 || response.code() == 201) {
                        removeAt(pos);
                        // Receivers listening for "refresh" get flag 1 after each successful
                        // accept or decline.
                        context.sendBroadcast(new Intent("refresh").putExtra("flag", 1));
                    } else {
                        ErrorCodes.checkCode(context, response.code(), response.errorBody());
                    }
                }

                @Override
                public void onFailure(Call<PojoSuccess> call, Throwable t) {
                    Log.e("response error", "" + t.getMessage());
                    binding.ivAccept.setEnabled(true);
                    binding.ivDecline.setEnabled(true);
                    LoadingBox.dismissLoadingDialog();
                }
            });
        }

        /**
         * notifyItemRangeChanged rebinds the rows that moved up. Example: with 3 rows, removing
         * position 0 leaves 2, and notifyItemRangeChanged(0, 2) rebinds positions 0 and 1.
         */
        private void removeAt(int position) {
            requestFansList.remove(position);
            notifyItemRemoved(position);
            notifyItemRangeChanged(position, requestFansList.size());
        }
    }
}
