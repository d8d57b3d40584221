/*
 * Shows users as chat rows and opens a chat with the user who is tapped. Each row binds a name, a
 * circular thumbnail, the last message, a day-aware timestamp, an unread badge and a conversation
 * progress ring. When the conversation has expired, the row switches to a greyed look. Rows are
 * recycled, so the branches below set views both ways, and no state from the previous user stays
 * in the row. A tap clears the item's unread count, redraws the row and starts ChatActivity with
 * the user's details in a bundle.
 */
package com.app.fluttr.makeyourmove.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.ChatActivity;
import com.app.fluttr.makeyourmove.databinding.ItemLikedByBinding;
import com.app.fluttr.makeyourmove.util.CropCircleTransformation;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts.ExistingUser;
import com.bumptech.glide.Glide;

import java.util.Date;
import java.util.List;

public class ApprovedFansAdapter extends RecyclerView.Adapter<ApprovedFansAdapter.MyViewHolder> {

    private final Activity context;
    /**
     * The constructor stores the caller's list itself, and the click handler writes
     * pendingChatCount back into these items.
     */
    private List<ExistingUser> approvedList;

    public ApprovedFansAdapter(List<ExistingUser> approvedList, Activity context) {
        this.approvedList = approvedList;
        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        ItemLikedByBinding itemBinding = ItemLikedByBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.binding.tvName.setText(approvedList.get(position).firstName);
        // Only the first picture's thumbnail is used. An empty URL is passed to Glide when the
        // user has no pictures.
        String picUrl = "";
        if (!approvedList.get(position).profilePicURL.isEmpty()) {
            picUrl = approvedList.get(position).profilePicURL.get(0).thumbnail;
        }

        holder.binding.tvDetail.setText(approvedList.get(position).lastMessage);

        Glide.with(context).load(picUrl).centerCrop().bitmapTransform(new CropCircleTransformation(context)).placeholder(R.drawable.ic_profile_placeholder).crossFade().into(holder.binding.ivUserPic);

        // The item's own flag decides whether the progress view shows on this row.
        if(approvedList.get(position).flagLoadMore){

            holder.binding.pvLoadMore.setVisibility(View.VISIBLE);
        }else {

            holder.binding.pvLoadMore.setVisibility(View.GONE);
        }

        // With no last message there is no time to show, so the unread badge is hidden as well.
        // The pending count check below can still show the badge again.
        if(!approvedList.get(position).lastMessage.isEmpty()) {

            Date lastMessageDate = GeneralFunctions.getDatefromMiliseconds(approvedList.get(position).lastMessageTimeStamp);
            // Both dates go through getZeroTimeDate before they are compared. A message from today
            // shows its time, such as "03:45 PM", in upper case. One from yesterday shows the
            // yesterday string. Anything older shows day/month/year.
            if (GeneralFunctions.getZeroTimeDate(lastMessageDate).equals(GeneralFunctions.getZeroTimeDate(new Date()))) {
                holder.binding.tvTime.setText(GeneralFunctions.getDateInStringfromMiliseconds(approvedList.get(position).lastMessageTimeStamp, "hh:mm a").toUpperCase());
            } else if (GeneralFunctions.getZeroTimeDate(lastMessageDate).equals(GeneralFunctions.getZeroTimeDate(GeneralFunctions.yesterdayDate()))) {
                holder.binding.tvTime.setText(R.string.yesterday);
            } else {
                holder.binding.tvTime.setText(GeneralFunctions.getDateInStringfromMiliseconds(approvedList.get(position).lastMessageTimeStamp, "dd/MM/yyyy"));
            }

            holder.binding.tvTime.setVisibility(View.VISIBLE);

        }else {
            holder.binding.tvTime.setVisibility(View.GONE);
            holder.binding.tvUnreadCount.setVisibility(View.GONE);
        }

        // A pending count of 3 shows "3" in the badge.
        if(approvedList.get(position).pendingChatCount>0){
            holder.binding.tvUnreadCount.setVisibility(View.VISIBLE);
            holder.binding.tvUnreadCount.setText(String.valueOf(approvedList.get(position).pendingChatCount));
            // Red marks unread messages. An expired conversation greys it again below; an active one
            // keeps this colour.
            holder.binding.tvTime.setTextColor(ContextCompat.getColor(context,R.color.red));
        }else {
            holder.binding.tvUnreadCount.setVisibility(View.GONE);
            holder.binding.tvTime.setTextColor(ContextCompat.getColor(context,R.color.black));
        }

        // An expired row hides the message and the ring and greys the name. An active row restores
        // all of these and sets the ring to timeCompleted, cut down to an int.
        if(approvedList.get(position).conversationExpired){
            setConversationExp(holder);
        }else {
            holder.binding.tvDetail.setVisibility(View.VISIBLE);
            holder.binding.donutProgress.setProgress((int) approvedList.get(position).timeCompleted);
            holder.binding.tvConversationExp.setVisibility(View.GONE);
            holder.binding.viewUserPic.setVisibility(View.GONE);
            holder.binding.tvName.setTextColor(ContextCompat.getColor(context,R.color.black));
            holder.binding.tvDetail.setTextColor(ContextCompat.getColor(context,R.color.black));
            holder.binding.donutProgress.setVisibility(View.VISIBLE);
        }

    }

    /**
     * This also greys the time, which overrides the red colour set for unread messages.
     */
    private void setConversationExp(MyViewHolder holder) {

        holder.binding.tvDetail.setVisibility(View.GONE);
        holder.binding.tvConversationExp.setVisibility(View.VISIBLE);
        holder.binding.viewUserPic.setVisibility(View.VISIBLE);
        holder.binding.tvName.setTextColor(ContextCompat.getColor(context,R.color.grey25));
        holder.binding.tvDetail.setTextColor(ContextCompat.getColor(context,R.color.grey25));
        holder.binding.tvTime.setTextColor(ContextCompat.getColor(context,R.color.grey25));
        holder.binding.donutProgress.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return approvedList.size();
    }


    /**
     * A tap anywhere on the row's root view reaches onClick.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final ItemLikedByBinding binding;

        MyViewHolder(ItemLikedByBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
            binding.getRoot().setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {

            // The count is cleared before the row is redrawn, so the badge is gone when the chat
            // opens.
            approvedList.get(getAdapterPosition()).pendingChatCount = 0;
            notifyItemChanged(getAdapterPosition());

            Bundle bundle = new Bundle();
            // ChatActivity gets one extra named "bundle". It holds id, userpic (an empty string
            // when there is no picture), fname, lname and the two block flags.
            bundle.putString("id",approvedList.get(getAdapterPosition())._id);
            if (!approvedList.get(getAdapterPosition()).profilePicURL.isEmpty()) {
                bundle.putString("userpic",approvedList.get(getAdapterPosition()).profilePicURL.get(0).thumbnail);
            }else {
                bundle.putString("userpic","");
            }
            bundle.putString("fname",approvedList.get(getAdapterPosition()).firstName);
            bundle.putString("lname",approvedList.get(getAdapterPosition()).lastName);

            bundle.putBoolean("isBlockedByYou",approvedList.get(getAdapterPosition()).isBlockedByYou);
            bundle.putBoolean("isBlockedByOtherUser",approvedList.get(getAdapterPosition()).isBlockedByOtherUser);


            context.startActivity(new Intent(context,ChatActivity.class).putExtra("bundle", bundle));
            // A slide animation replaces the default activity transition.
            context.overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast);
        }
    }
}
