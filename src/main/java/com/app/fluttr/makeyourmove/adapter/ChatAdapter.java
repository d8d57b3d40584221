/*
 * Feeds a RecyclerView from a message list and picks one of three row layouts per message: a date
 * header when its type is 2, a sent bubble when its _id equals myId, and a received bubble
 * otherwise. The list is held by reference, not copied, so the caller's later changes show once
 * the adapter is notified.
 */
package com.app.fluttr.makeyourmove.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.webservices.model.Message;

import java.util.List;

/**
 * Chat rows: date headers (type 2), own messages (sender id equal to myId) and the partner's.
 */
public class ChatAdapter extends RecyclerView.Adapter<ChatAdapter.MyViewHolder> {

    private static final int TYPE_MINE = 0, TYPE_OTHER = 1, TYPE_DATE = 2;
    private final Context context;
    private final List<Message> messageList;
    private final String myId;

    public ChatAdapter(Context context, List<Message> messageList, String myId) {
        this.context = context;
        this.messageList = messageList;
        this.myId = myId;
    }

    @Override
    public int getItemViewType(int position) {
        Message message = messageList.get(position);
        if (message.type == 2) {
            return TYPE_DATE;
        }
        // myId must be non-null because equals is called on it; a null _id yields TYPE_OTHER.
        return myId.equals(message._id) ? TYPE_MINE : TYPE_OTHER;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_DATE ? R.layout.item_chat_date
                : viewType == TYPE_MINE ? R.layout.item_chat_sent : R.layout.item_chat_received;
        return new MyViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Message message = messageList.get(position);
        // Rows are told apart by the holder's views, not by the view type. findViewById leaves
        // tvDate null in any layout without that id, so the bubble layouts must lack it and must
        // hold tvMessage and tvTime.
        if (holder.tvDate != null) {
            holder.tvDate.setText(message.message);
        } else {
            holder.tvMessage.setText(message.message);
            holder.tvTime.setText(message.timeStamp);
        }
    }

    @Override
    public int getItemCount() {
        return messageList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvDate, tvMessage, tvTime;

        MyViewHolder(View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvTime = itemView.findViewById(R.id.tvTime);
        }
    }
}
