/*
 * Runs a one-to-one chat screen between the logged-in user and a partner whose id, name, picture
 * and block flags come from the fragment arguments. It loads past messages once over REST. It then
 * listens on the app-wide socket for incoming messages and for a per-chat countdown, and it sends
 * messages as socket emits. The adapter, the history loader and every send or receive path share
 * one list, messageList. Date header rows (type 2) go into that list whenever the calendar day
 * changes from lastDate. The "chatId" preference holds the partner id only between onResume and
 * onPause; onDestroy detaches the socket listeners, emits closing events and cancels the timer.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.MyApplication;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.ChatActivity;
import com.app.fluttr.makeyourmove.adapter.ChatAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentChatBinding;
import com.app.fluttr.makeyourmove.dialogfragment.UserProfileDialogFragment;
import com.app.fluttr.makeyourmove.util.CropCircleTransformation;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.Message;
import com.app.fluttr.makeyourmove.webservices.model.NotificationModel;
import com.app.fluttr.makeyourmove.webservices.model.pojogetchat.Chat;
import com.app.fluttr.makeyourmove.webservices.model.pojogetchat.PojoGetChat;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatFragment extends BaseFragment {

    /**
     * Inflated in onCreateView; every view access in the listeners and timers goes through it.
     */
    private FragmentChatBinding binding;
    /**
     * Read from prefs in init; its _id identifies the local user in every emit, in
     * incoming-message filtering and in the adapter.
     */
    private Profile loginData;
    private ChatAdapter chatAdapter;
    /**
     * The adapter keeps a reference to this same list, so every path appends here and then calls
     * notifyDataSetChanged. It mixes message rows with type-2 date header rows.
     */
    private List<Message> messageList = new ArrayList<>();
    /**
     * Day of the most recent date header; null until history arrives or the first message is
     * added. It is only ever compared at day granularity through getZeroTimeDate.
     */
    private Date lastDate = null;
    /**
     * -1 means no stored notification matched this chat partner.
     */
    private Integer notifiId = -1;
    /**
     * Shared socket taken from MyApplication; listeners are attached in init and removed in
     * onDestroy.
     */
    private Socket mSocket;
    /**
     * Set each time a matching chatTimer event arrives; onDestroy cancels it if it exists.
     */
    private CountDownTimer countDownTimer;

    /**
     * The bundle must carry "id", "fname", "userpic", "isBlockedByYou" and "isBlockedByOtherUser",
     * all of which are read through getArguments later.
     */
    public static ChatFragment newInstance(Bundle bundle) {
        ChatFragment chatFragment = new ChatFragment();
        chatFragment.setArguments(bundle);
        return chatFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // init must run before setRecyclerView because the adapter needs loginData._id.
        // setRecyclerView must run before apiGetHistory, whose callback notifies chatAdapter.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false);
        GeneralFunctions.setupUI(binding.rvChat, getContext());
        init();
        removeNotification();
        setRecyclerView();
        // Without connectivity the history is never requested, but listeners and header details
        // are still set up.
        if (!GeneralFunctions.isConnectingToInternet(getContext())) {
            new DialogAll(getActivity()).showNoInternetDialog();
        } else {
            apiGetHistory();
        }
        setListeners();
        setDetails();
        return binding.getRoot();
    }

    @Override
    public void init() {
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        getActivity().registerReceiver(brBlockOrDelete, new IntentFilter("blockOrDelete"));
        loginData = Prefs.with(getActivity()).getObject("loginData", Profile.class);
        MyApplication app = (MyApplication) getActivity().getApplication();
        mSocket = app.getSocket();

        // The socket is shared across the app, so it is only connected when it is not already
        // connected.
        if (!mSocket.connected()) {
            mSocket.connect();
        }

        // Identifies the user pair; the chatTimer listener later checks the same two ids before
        // acting on a reply.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", loginData._id);
            jsonObject.put("chatWithUserId", getArguments().getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Both listeners are attached before the chatTimer emit, so a reply on that event is
        // handled.
        mSocket.on("chatTimer", chatTimer);
        mSocket.on("sendMessage", onNewMessage);
        mSocket.emit("chatTimer", jsonObject);
    }

    /**
     * Requests the partner's history, keyed as "userId" with the partner id. The loading dialog is
     * dismissed in both the response and the failure callbacks.
     */
    private void apiGetHistory() {
        LoadingBox.showLoadingDialog(getContext());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("userId", getArguments().getString("id"));
        Call<PojoGetChat> call = RestClient.getModalApiService(getActivity()).getChatHistory(hashMap);
        call.enqueue(new Callback<PojoGetChat>() {
            @Override
            public void onResponse(Call<PojoGetChat> call, Response<PojoGetChat> response) {
                // The body is serialized to JSON only for logging.
                PojoGetChat responseModal = response.body();
                Gson gson = new Gson();
                String value = gson.toJson(responseModal);
                Log.e("value", "" + value);
                LoadingBox.dismissLoadingDialog();
                // Only 200 and 201 count as success; any other code is handed to
                // ErrorCodes.checkCode with the error body.
                if (response.code() == 200 || response.code() == 201) {
                    addHistory(response.body().chatList);
                } else {
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoGetChat> call, Throwable t) {
                LoadingBox.dismissLoadingDialog();
                Log.e("response error", "" + t.getMessage());
            }
        });
    }

    /**
     * Walks the chats in the order received and puts a type-2 header row before a message whenever
     * its day differs from lastDate. The header reads "Today", the yesterday string, or the date
     * in "d MMMM yyyy". For example, two messages from three days ago followed by one from today
     * give: dated header, message, message, "Today", message.
     */
    private void addHistory(List<Chat> chatList) {
        for (int i = 0; i < chatList.size(); i++) {
            Date messDate = GeneralFunctions.getDateFromFormat(chatList.get(i).timeStamp, "yyyy-MM-dd'T'HH:mm:ss.SSS");
            Message messageDate = new Message();
            messageDate.type = 2;
            // The first chat always gets a header and seeds lastDate, which the later branches
            // compare against.
            if (i == 0) {
                if (GeneralFunctions.getZeroTimeDate(new Date()).equals(GeneralFunctions.getZeroTimeDate(messDate))) {
                    messageDate.message = "Today";
                    messageList.add(messageDate);
                } else if (GeneralFunctions.getZeroTimeDate(messDate).equals(GeneralFunctions.getZeroTimeDate(GeneralFunctions.yesterdayDate()))) {
                    messageDate.message = getString(R.string.yesterday);
                    messageList.add(messageDate);
                } else {
                    messageDate.message = GeneralFunctions.getDateInOutFormatString(chatList.get(i).timeStamp, "yyyy-MM-dd'T'HH:mm:ss.SSS", "d MMMM yyyy");
                    messageList.add(messageDate);
                }
                lastDate = messDate;
            } else {
                // For later chats a header is added only on a day change. Yesterday is checked
                // first, then today, then any other day gets a formatted date; lastDate moves
                // forward only when a header is added.
                if (!GeneralFunctions.getZeroTimeDate(messDate).equals(GeneralFunctions.getZeroTimeDate(lastDate)) && GeneralFunctions.getZeroTimeDate(messDate).equals(GeneralFunctions.getZeroTimeDate(GeneralFunctions.yesterdayDate()))) {
                    messageDate.message = getString(R.string.yesterday);
                    lastDate = messDate;
                    messageList.add(messageDate);
                } else if (!GeneralFunctions.getZeroTimeDate(messDate).equals(GeneralFunctions.getZeroTimeDate(lastDate)) && GeneralFunctions.getZeroTimeDate(new Date()).equals(GeneralFunctions.getZeroTimeDate(messDate))) {
                    messageDate.message = "Today";
                    lastDate = messDate;
                    messageList.add(messageDate);
                } else if (!GeneralFunctions.getZeroTimeDate(messDate).equals(GeneralFunctions.getZeroTimeDate(lastDate))) {
                    messageDate.message = GeneralFunctions.getDateInOutFormatString(chatList.get(i).timeStamp, "yyyy-MM-dd'T'HH:mm:ss.SSS", "d MMMM yyyy");
                    lastDate = messDate;
                    messageList.add(messageDate);
                }
            }
            // The row's _id holds the sender id, and its timestamp is cut down to the time of day
            // ("hh:mm a") because the date is already shown by the header.
            Message message = new Message();
            message._id = chatList.get(i).senderId;
            message.message = chatList.get(i).message;
            message.timeStamp = GeneralFunctions.getDateInOutFormatString(chatList.get(i).timeStamp, "yyyy-MM-dd'T'HH:mm:ss.SSS", "hh:mm a");
            messageList.add(message);
        }
        // One notify after the whole batch, then a jump to the newest row.
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Loads the partner avatar from the "userpic" argument, circle-cropped with a placeholder, and
     * shows the "fname" argument as the name.
     */
    private void setDetails() {
        Glide.with(getContext())
                .load(getArguments().getString("userpic"))
                .centerCrop()
                .bitmapTransform(new CropCircleTransformation(getContext()))
                .placeholder(R.drawable.ic_profile_placeholder)
                .crossFade()
                .into(binding.ivUserPic);
        binding.tvUserName.setText(getArguments().getString("fname"));
    }

    /**
     * Marks the local user as sender and the partner as receiver; only onDestroy calls it.
     */
    private void emitSeen() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("senderId", loginData._id);
            jsonObject.put("receiverId", getArguments().getString("id"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        mSocket.emit("seen", jsonObject);
    }

    /**
     * Both views route to onClick, which tells them apart by id.
     */
    private void setListeners() {
        binding.ivSendMessage.setOnClickListener(this);
        binding.rlHeader.setOnClickListener(this);
    }

    /**
     * For the send button the checks run in a fixed order: blocked by you, blocked by the partner,
     * no internet. Only then does it reconnect if needed and send. Empty or whitespace-only text
     * does nothing. Any other registered view (the header) opens the partner's profile dialog.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivSendMessage) {
            if (getArguments().getBoolean("isBlockedByYou")) {
                GeneralFunctions.showSnackBar(getView(), "Unblock user to chat!", getContext());
            } else if (getArguments().getBoolean("isBlockedByOtherUser")) {
                GeneralFunctions.showSnackBar(getView(), "You have been blocked!", getContext());
            } else if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                new DialogAll(getActivity()).showNoInternetDialog();
            } else {
                if (!mSocket.connected()) {
                    mSocket.connect();
                }
                if (!binding.etMessage.getText().toString().trim().isEmpty()) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("senderId", loginData._id);
                        jsonObject.put("message", binding.etMessage.getText().toString().trim());
                        jsonObject.put("receiverId", getArguments().getString("id"));
                        // The message is emitted first, then getPendingChat for the partner, then
                        // the row is added locally without waiting for the server. If the server
                        // answers with statusCode 400 for this sender, onNewMessage removes the
                        // last list item.
                        mSocket.emit("sendMessage", jsonObject);
                        mSocket.emit("getPendingChat", new JSONObject().put("userId", getArguments().getString("id")));
                        // addMessage reads etMessage itself and clears it at the end, so the field
                        // must still hold the text at this point.
                        addMessage();
                        ((ChatActivity) getActivity()).flagUpdate = true;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            // The partner id and mode 1 go to the dialog, which is shown on the activity's
            // fragment manager.
            UserProfileDialogFragment userProfileDialogFragment = UserProfileDialogFragment.newInstance(getArguments().getString("id"), 1);
            userProfileDialogFragment.show(getActivity().getSupportFragmentManager(), "userProfileDialog");
        }

    }

    /**
     * Adds a "Today" header when there is no lastDate (empty chat) or lastDate is another day, and
     * then resets lastDate to now. Then it appends the local user's trimmed text stamped with the
     * current time uppercased, for example "09:05 PM". The input is cleared last because the text
     * is read above.
     */
    private void addMessage() {
        if (lastDate == null || !GeneralFunctions.getZeroTimeDate(new Date()).equals(GeneralFunctions.getZeroTimeDate(lastDate))) {
            Message messageDate = new Message();
            messageDate.message = "Today";
            messageDate.type = 2;
            lastDate = new Date();
            messageList.add(messageDate);
        }
        Message message = new Message();
        message._id = loginData._id;
        message.message = binding.etMessage.getText().toString().trim();
        message.timeStamp = GeneralFunctions.getDateInStringfromMiliseconds(System.currentTimeMillis(), "hh:mm a").toUpperCase();
        messageList.add(message);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
        binding.etMessage.setText("");
    }

    /**
     * The adapter receives the live messageList and the local user id.
     */
    private void setRecyclerView() {
        chatAdapter = new ChatAdapter(getContext(), messageList, loginData._id);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        binding.rvChat.setLayoutManager(mLayoutManager);
        binding.rvChat.setItemAnimator(new DefaultItemAnimator());
        binding.rvChat.setAdapter(chatAdapter);
        binding.rvChat.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v,
                                       int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // keep the last message visible when the keyboard shrinks the list
                if (bottom < oldBottom) {
                    // The 100 ms delay lets the shrunken layout settle before scrolling to the
                    // last index of messageList.
                    binding.rvChat.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            binding.rvChat.scrollToPosition(messageList.size() - 1);
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Public entry for an already-built incoming message. It follows the same "Today" header rule
     * as addMessage but appends the message unchanged.
     */
    public void sendNewMessage(Message message) {
        if (lastDate == null || !GeneralFunctions.getZeroTimeDate(new Date()).equals(GeneralFunctions.getZeroTimeDate(lastDate))) {
            Message messageDate = new Message();
            messageDate.message = "Today";
            messageDate.type = 2;
            lastDate = new Date();
            messageList.add(messageDate);
        }
        messageList.add(message);
        chatAdapter.notifyDataSetChanged();
        scrollToBottom();
    }

    /**
     * Uses the adapter count, which equals messageList size because the adapter shares that list.
     */
    private void scrollToBottom() {
        binding.rvChat.scrollToPosition(chatAdapter.getItemCount() - 1);
    }

    /**
     * Socket callbacks arrive off the UI thread, so the work is posted with runOnUiThread and
     * skipped when the fragment has no activity. Missing or unparsable fields keep their defaults:
     * empty strings and status 0.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    String message = "";
                    String senderId = "";
                    String receiverId = "";
                    int statusCode = 0;
                    ((ChatActivity) getActivity()).flagUpdate = true;
                    try {
                        message = data.getString("message");
                        senderId = data.getString("senderId");
                        if (data.has("receiverId")) {
                            receiverId = data.getString("receiverId");
                        }
                        if (data.has("statusCode")) {
                            statusCode = data.getInt("statusCode");
                        }
                    } catch (JSONException e) {
                        Log.e("ContentValues", e.getMessage());
                    }
                    // A 400 status on the local user's own message undoes the row added
                    // optimistically in onClick, shows the limit message, and disables the send
                    // button from then on.
                    if (statusCode == 400 && senderId.equals(loginData._id)) {
                        GeneralFunctions.showSnackBar(getView(), getString(R.string.mess_limit_error), getContext());
                        messageList.remove(messageList.size() - 1);
                        chatAdapter.notifyDataSetChanged();
                        binding.ivSendMessage.setEnabled(false);
                        scrollToBottom();
                    } else if (receiverId.equals(loginData._id) && senderId.equals(getArguments().getString("id"))) {
                        Message messObj = new Message();
                        messObj._id = senderId;
                        messObj.message = message;
                        messObj.timeStamp = GeneralFunctions.getDateInStringfromMiliseconds(System.currentTimeMillis(), "hh:mm a");
                        sendNewMessage(messObj);
                    }
                }
            });
        }
    };

    /**
     * Acts only when the event names both the local user and this partner. The "time" value is
     * parsed as whole seconds and drives a one-second-tick countdown.
     */
    private Emitter.Listener chatTimer = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.d("ContentValues", "run: chatTimer" + data);
                    String userId = "";
                    String chatWithUserId = "";
                    String time = "";
                    try {
                        userId = data.getString("userId");
                        chatWithUserId = data.getString("chatWithUserId");
                        time = data.getString("time");
                    } catch (JSONException e) {
                        Log.e("ContentValues", e.getMessage());
                    }
                    if (userId.equals(loginData._id) && chatWithUserId.equals(getArguments().getString("id"))) {
                        // remaining chat time arrives in seconds
                        int secondsLeft = Integer.parseInt(time);
                        // Example: "90" gives a 90000 ms timer whose first tick shows "01:30".
                        // Minutes are taken modulo 60, so 3700 seconds shows "01:40".
                        countDownTimer = new CountDownTimer((secondsLeft * 1000), 1000) {
                            @Override
                            public void onTick(long millis) {
                                // An exception while updating the text is printed and swallowed,
                                // so the tick does not throw.
                                try {
                                    String hms = String.format(Locale.getDefault(), "%02d:%02d", TimeUnit.MILLISECONDS.toMinutes(millis) % 60, TimeUnit.MILLISECONDS.toSeconds(millis) % 60);
                                    binding.tvCdTimer.setText(hms);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFinish() {
                                try {
                                    binding.tvCdTimer.setText(R.string.expired);
                                    binding.tvCdTimer.setTextColor(ContextCompat.getColor(getContext(), R.color.darkred));
                                    binding.llChat.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }.start();
                    }
                }
            });
        }
    };

    /**
     * Reacts only when the "blockedByOrDeleteBy" extra equals the partner id. Flag 0 means deleted
     * and any other value means blocked; either way a toast is shown and the screen closes.
     */
    private BroadcastReceiver brBlockOrDelete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("blockedByOrDeleteBy").equals(getArguments().getString("id"))) {
                String msg;
                if (intent.getIntExtra("flag", 0) == 0) {
                    msg = "You have been deleted by " + getArguments().getString("fname");
                } else {
                    msg = "You have been blocked by " + getArguments().getString("fname");
                }
                Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
                finish();
            }
        }
    };

    /**
     * The receiver is unregistered and the listeners are detached before the final emits, so no
     * callbacks reach a destroyed fragment. It then emits seen and getPendingChat for the local
     * user, cancels the countdown and clears "chatId".
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(brBlockOrDelete);
        if (mSocket != null) {
            mSocket.off("sendMessage", onNewMessage);
            mSocket.off("chatTimer", chatTimer);
            try {
                if (mSocket != null) {
                    emitSeen();
                    mSocket.emit("getPendingChat", new JSONObject().put("userId", loginData._id));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        Prefs.with(getContext()).save("chatId", "");
    }

    /**
     * Clears the partner id whenever the screen is not in the foreground.
     */
    @Override
    public void onPause() {
        super.onPause();
        Prefs.with(getContext()).save("chatId", "");
    }

    /**
     * Stores the partner id while the chat is visible; onPause and onDestroy reset it to an empty
     * string.
     */
    @Override
    public void onResume() {
        super.onResume();
        Prefs.with(getContext()).save("chatId", getArguments().getString("id"));
    }

    /**
     * Closes through the activity's back handling rather than removing the fragment directly.
     */
    public void finish() {
        getActivity().onBackPressed();
    }

    /**
     * Removes the first stored notification entry whose userId is the partner, saves the shortened
     * copy back to prefs, and cancels that system notification by its id. The loop breaks after
     * one match, so at most one entry is removed per call.
     */
    private void removeNotification() {
        if (getActivity() != null) {
            List<NotificationModel> list = Prefs.with(getActivity()).getObjectList("notificationId", NotificationModel[].class);
            if (list != null) {
                List<NotificationModel> notificationModelList = new ArrayList<>();
                notificationModelList.addAll(list);
                for (int i = 0; i < notificationModelList.size(); i++) {
                    if (notificationModelList.get(i).userId.equals(getArguments().getString("id"))) {
                        notifiId = notificationModelList.get(i).notificationId;
                        notificationModelList.remove(notificationModelList.get(i));
                        Prefs.with(getActivity()).save("notificationId", notificationModelList);
                        break;
                    }
                }
            }
            if (notifiId != -1) {
                GeneralFunctions.cancelNotification(getActivity(), notifiId);
            }
        }
    }

}
