/*
 * Lists contacts who are not yet users, showing each one's name and either an invite or an
 * un-invite label chosen by its inviteSent flag. Tapping invite on an uninvited row opens the
 * phone's messaging app with a prefilled text, marks the row as invited at once, then reports the
 * invite to the server. A network failure turns the flag back off so the row can be invited again.
 * Rows fade in the first time they are bound at a new, higher position.
 */
package com.app.fluttr.makeyourmove.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.app.fluttr.makeyourmove.databinding.ItemNonExistingUserBinding;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts.NonExistingUser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NonExistingUserAdapter extends RecyclerView.Adapter<NonExistingUserAdapter.MyViewHolder> {

    /**
     * The adapter owns this list: the constructor and add copy element references into it, so
     * later changes to the caller's list don't show here.
     */
    private List<NonExistingUser> nonExistingUserList = new ArrayList<>();
    /**
     * The highest position already animated. Starting at -1 lets row 0 animate, and add does not
     * reset it.
     */
    private int lastPosition = -1;
    private final Context context;

    public NonExistingUserAdapter(List<NonExistingUser> nonExistingUserList, Context context) {
        this.nonExistingUserList.addAll(nonExistingUserList);
        this.context = context;
    }

    /**
     * Appends after the existing rows and rebinds every row.
     */
    public void add(List<NonExistingUser> nonExistingUsers) {
        nonExistingUserList.addAll(nonExistingUsers);
        notifyDataSetChanged();
    }

    private void sendSMS(String phone) {
        // ACTION_VIEW on an sms: URI opens a messaging app for that number, and the sms_body extra
        // prefills the text.
        Intent smsIntent = new Intent(Intent.ACTION_VIEW);
        smsIntent.setData(Uri.parse("sms:" + phone));
        smsIntent.putExtra("sms_body", "Hey, I just signed up to Fluttr, a new social app for meeting people. You should join too! \n https://invite.example/join");
        context.startActivity(smsIntent);
    }

    /**
     * Posts the row's phoneNo under "phoneNo". pos is the index taken at tap time.
     */
    private void apiSendInvite(final int pos) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("phoneNo", "" + nonExistingUserList.get(pos).phoneNo);
        Call<PojoSuccess> call = RestClient.getModalApiService(context).sendInvite(hashMap);
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                PojoSuccess body = response.body();
                Gson gson = new Gson();
                // The body is logged as JSON, and a missing body logs as "null".
                String value = gson.toJson(body);
                Log.e("value", "" + value);

                // Only 200 and 201 count as success. Other codes go to ErrorCodes, which needs
                // context to be an Activity, and the inviteSent flag stays set.
                if (response.code() != 200 && response.code() != 201) {
                    ErrorCodes.checkCode((Activity) context, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSuccess> call, Throwable t) {
                // Undoes the flag set in the click handler and redraws the row, so the invite
                // label comes back.
                nonExistingUserList.get(pos).inviteSent = false;
                notifyItemChanged(pos);
                Log.e("response error", "" + t.getMessage());
            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemNonExistingUserBinding itemBinding = ItemNonExistingUserBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {
        // When inviteSent is true, tvunInviteFan shows and tvInviteFan hides; when false it is the
        // reverse, so exactly one label is visible, even on a recycled view.
        if (nonExistingUserList.get(position).inviteSent) {
            holder.binding.tvunInviteFan.setVisibility(View.VISIBLE);
            holder.binding.tvInviteFan.setVisibility(View.GONE);
        } else {
            holder.binding.tvInviteFan.setVisibility(View.VISIBLE);
            holder.binding.tvunInviteFan.setVisibility(View.GONE);
        }
        holder.binding.tvUserName.setText(nonExistingUserList.get(position).name);

        setAnimation(holder.itemView, position);
    }

    @Override
    public int getItemCount() {
        return nonExistingUserList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ItemNonExistingUserBinding binding;

        MyViewHolder(ItemNonExistingUserBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.tvInviteFan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an already invited row only writes a log line.
                    if (nonExistingUserList.get(getAdapterPosition()).inviteSent) {
                        Log.d("ContentValues", "onClick: ");
                    } else {
                        // The row flips to invited before the request is queued, so the request
                        // never sends an invite twice for a row while it is pending, and a failure
                        // has to reset the flag.
                        sendSMS(nonExistingUserList.get(getAdapterPosition()).phoneNo.trim());
                        nonExistingUserList.get(getAdapterPosition()).inviteSent = true;
                        notifyItemChanged(getAdapterPosition());
                        apiSendInvite(getAdapterPosition());
                    }
                }
            });
        }

        void clearAnimation() {
            binding.getRoot().clearAnimation();
        }
    }

    private void setAnimation(View viewToAnimate, int position) {
        // Only rows past the highest position yet animated fade in, so scrolling back up shows
        // earlier rows without replaying the fade.
        if (position > lastPosition) {
            Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
            viewToAnimate.startAnimation(animation);
            lastPosition = position;
        }
    }

    @Override
    public void onViewDetachedFromWindow(MyViewHolder holder) {
        // Stops a running fade when a row leaves the window, so a recycled view doesn't carry a
        // half-finished animation to its next row.
        holder.clearAnimation();
    }
}
