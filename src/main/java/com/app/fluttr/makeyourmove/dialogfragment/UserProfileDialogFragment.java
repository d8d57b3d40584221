/*
 * Loads another user's profile by id from the server, shows it in a dialog, and lets the viewer
 * send a fan request, open a chat, report, delete or block that user. onAttach keeps the activity,
 * and onCreateView inflates the binding, wires the button and starts the profile request through
 * init. The first onResume hides the dialog, and a successful response fills the views through
 * handleResponse and then shows it. handleResponse also sets fanStatus and the toolbar menu, which
 * later steer onClick and the menu actions. A successful delete or block sends a refresh
 * broadcast, asks the socket for pending chats and can close the chat fragment before dismissing.
 */
package com.app.fluttr.makeyourmove.dialogfragment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.MyApplication;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.ChatActivity;
import com.app.fluttr.makeyourmove.adapter.CommonPagerAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentUserProfileDialogBinding;
import com.app.fluttr.makeyourmove.fragment.ChatFragment;
import com.app.fluttr.makeyourmove.fragment.UserPictureFragment;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.app.fluttr.makeyourmove.webservices.model.pojoviewothersprofile.Data;
import com.app.fluttr.makeyourmove.webservices.model.pojoviewothersprofile.PojoViewOthersProfile;
import com.google.gson.Gson;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/*
* This class contains visual as well as ACTION part performed over it.
* It does the work related to open profile of the other user
* */

public class UserProfileDialogFragment extends DialogFragment implements View.OnClickListener {

    /**
     * Stored in onAttach and used as the context for requests, toasts and broadcasts; most callers
     * check it for null first.
     */
    private Activity activity;
    private FragmentUserProfileDialogBinding binding;
    /**
     * Starts as an empty Data and is replaced by the server's data once the profile response
     * succeeds.
     */
    private Data profile = new Data();
    /**
     * Holds NOT_FAN, FAN, PENDING or 24_HOUR_NOT_COMPLETED; onClick sends a fan request only while
     * it is NOT_FAN.
     */
    private String fanStatus = "NOT_FAN";
    /**
     * Read from Prefs in init; its _id is the userId sent with the getPendingChat socket event.
     */
    private Profile loginData;
    /**
     * Filled from profile just before it is used in the report dialog and in the delete or block
     * toasts.
     */
    private String firstName = "";
    private Socket mSocket;
    private boolean hiddenOnce = false;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null) {
            // The animation is set through the window attributes, so the dialog enters and leaves
            // with the DialogAnimation style.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; //style id
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().getWindow() != null) {
            if (!hiddenOnce) {
                // The dialog stays hidden until the profile call succeeds and shows it. hiddenOnce
                // limits the hide to the first resume, so returning from another screen later does
                // not hide a dialog that is already filled.
                getDialog().hide();
                hiddenOnce = true;
            }
        }
    }

    /**
     * hideSendRequest is stored as "flag". A value of 1 hides the send-request button and closes
     * the fragment tagged "chatFrag" after a delete or block.
     */
    public static UserProfileDialogFragment newInstance(String userId, int hideSendRequest) {
        UserProfileDialogFragment userProfileDialogFragment = new UserProfileDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        bundle.putInt("flag", hideSendRequest);
        userProfileDialogFragment.setArguments(bundle);
        return userProfileDialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding has to exist before setListeners and init, because init starts a request
        // whose callback writes into these views.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_user_profile_dialog, container, false);
        // requestWindowFeature has to run before the dialog's content is set, and DialogFragment
        // sets it only after onCreateView returns.
        setBackgroundDrawableRes();
        setListeners();
        init();
        return binding.getRoot();
    }

    // This method inits all the values
    private void init() {
        // Nothing is loaded until the fragment is attached, because the socket, the request and
        // Prefs all need the activity.
        if (activity != null) {
            MyApplication app = (MyApplication) activity.getApplication();
            mSocket = app.getSocket();
            // Connects the shared socket here, so it is ready for the getPendingChat emit after a
            // delete or block.
            if (!mSocket.connected()) {
                mSocket.connect();
            }
            // Without a connection the profile request is skipped and only the no-internet dialog
            // appears.
            if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                new DialogAll(getActivity()).showNoInternetDialog();
            } else {
                apiViewOtherProfile();
            }
            setHasOptionsMenu(true);
            // Retrofit delivers callbacks on the main thread after this method returns, so
            // loginData is set before any callback reads it.
            loginData = Prefs.with(activity).getObject("loginData", Profile.class);
        }
    }

    /**
     * Method to setup Toolbar the icons as well as the click listener for each
     *
     * @param hideDelete - 1 hides the delete option from the menu.
     */
    private void setUpToolBar(int hideDelete) {
        // Called with 0 only for the FAN status, so only mutual fans see the delete item; every
        // other status and every error path passes 1.
        binding.toolbar.inflateMenu(R.menu.menu_user_profile);
        if (hideDelete == 1) {
            binding.toolbar.getMenu().findItem(R.id.itemDeleteUser).setVisible(false);
        }
        binding.toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menuClose:
                        // Dismisses first and then hides the keyboard, using this fragment's view
                        // to find the window.
                        dismiss();
                        GeneralFunctions.hideKeyboard(getView(), getContext());
                        break;
                    case R.id.itemReportUser:
                        // The name is read before dismissing, so the report dialog can show whom
                        // it is about.
                        if (profile != null)
                            firstName = profile.userData.firstName;

                        dismiss();
                        // The report dialog gets the same userId and flag, and it is shown through
                        // the activity's fragment manager because this dialog is closing.
                        ReportPostFragment reportPostFragment = ReportPostFragment.newInstance(getArguments().getString("userId"),
                                firstName, getArguments().getInt("flag"));
                        reportPostFragment.show(getActivity().getSupportFragmentManager(), "");
                        break;
                    case R.id.itemDeleteUser:
                        if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                            new DialogAll(getActivity()).showNoInternetDialog();
                        } else {
                            apiDeleteUser();
                        }
                        break;
                    case R.id.itemBlockUser:
                        if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                            new DialogAll(getActivity()).showNoInternetDialog();
                        } else {
                            apiBlockUser();
                        }
                        break;
                }
                // Returns true for every item, including ids not handled above, which marks each
                // click as consumed.
                return true;
            }
        });
    }

    /**
     * Call Delete user API by passing user id as param
     */
    private void apiDeleteUser() {
        LoadingBox.showLoadingDialog(activity);
        HashMap<String, String> map = new HashMap<>();
        // Prefixing "" turns a missing id into the text "null" instead of a null map value.
        map.put("userId", "" + getArguments().getString("userId"));
        Call<PojoSuccess> call = RestClient.getModalApiService(activity).deleteFriend(map);
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(@NonNull Call<PojoSuccess> call, @NonNull Response<PojoSuccess> response) {
                Log.e("value", "" + new Gson().toJson(response.body()));
                LoadingBox.dismissLoadingDialog();
                // Only 200 and 201 count as success; any other code goes to ErrorCodes with the
                // error body.
                if (response.code() == 200 || response.code() == 201) {

                    if (profile != null)
                        firstName = profile.userData.firstName;

                    Toast.makeText(activity, getString(R.string.delete_success, firstName), Toast.LENGTH_SHORT).show();

                    // Ask listeners to refresh
                    activity.sendBroadcast(new Intent("refresh").putExtra("flag", 1));

                    // After the refresh broadcast, the socket is asked for this user's pending
                    // chats, so chat lists can drop the deleted user.
                    updatePendingChat();
                    // With flag 1 the profile was opened from a chat, so the chat fragment tagged
                    // chatFrag is closed along with this dialog.
                    if (getArguments().getInt("flag") == 1) {
                        ChatFragment chatFrag = (ChatFragment) getActivity().getSupportFragmentManager().findFragmentByTag("chatFrag");
                        if (chatFrag != null)
                            chatFrag.finish();
                    }
                    dismiss();

                } else {
                    ErrorCodes.checkCode(activity, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<PojoSuccess> call, @NonNull Throwable t) {
                Log.e("response error", "" + t.getMessage());
                // On a network failure only the loading box closes, and the dialog stays open so
                // the user can try again.
                LoadingBox.dismissLoadingDialog();
            }
        });
    }

    private void setListeners() {
        binding.tvSendRequest.setOnClickListener(this);
    }

    /**
     * Call API to get Other user Profile
     */
    private void apiViewOtherProfile() {
        LoadingBox.showLoadingDialog(activity);
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", "" + getArguments().getString("userId"));
        Call<PojoViewOthersProfile> call = RestClient.getModalApiService(activity).viewOthersProfile(map);
        call.enqueue(new Callback<PojoViewOthersProfile>() {
            @Override
            public void onResponse(@NonNull Call<PojoViewOthersProfile> call, @NonNull Response<PojoViewOthersProfile> response) {
                PojoViewOthersProfile pojoViewOthersProfile = response.body();
                Log.e("value", "" + new Gson().toJson(pojoViewOthersProfile));
                LoadingBox.dismissLoadingDialog();
                if (response.code() == 200 || response.code() == 201) {
                    // From here on, profile holds the server data that handleResponse, onClick and
                    // the menu actions read.
                    profile = pojoViewOthersProfile.data;
                    binding.rlUserProfile.setVisibility(View.VISIBLE);
                    if (binding.getRoot() != null) {
                        handleResponse();
                        // Shows the dialog that onResume hid, only after handleResponse has filled
                        // the views.
                        getDialog().show();
                    }
                } else {
                    // On an error code the dialog is dismissed, the toolbar is built without
                    // delete, and ErrorCodes handles the response.
                    dismiss();
                    setUpToolBar(1);
                    ErrorCodes.checkCode(activity, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<PojoViewOthersProfile> call, @NonNull Throwable t) {
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
                // A failed request also closes the dialog, because there is no profile to show.
                dismiss();
                setUpToolBar(1);
            }
        });
    }

    /**
     * Method to handle the response o API call
     */
    private void handleResponse() {
        if (activity != null) {
            // The server status is trimmed before comparing. Any value other than FAN, PENDING or
            // 24_HOUR_NOT_COMPLETED leaves fanStatus at NOT_FAN, so tapping the button sends a new
            // fan request.
            if (profile != null && profile.alreadyFan.trim().equals("FAN")) {
                // For an existing fan the button label changes to send message and the delete item
                // stays visible.
                binding.tvSendRequest.setText(R.string.send_message);
                setUpToolBar(0);
                fanStatus = "FAN";
            } else if (profile != null && profile.alreadyFan.trim().equals("PENDING")) {
                binding.tvSendRequest.setText(R.string.request_sent);
                // Both pending states turn the button grey and set fanStatus, so onClick ignores
                // taps on it.
                binding.tvSendRequest.setBackground(ContextCompat.getDrawable(activity, R.drawable.round_button_grey));
                fanStatus = "PENDING";
                setUpToolBar(1);
            } else if (profile != null && profile.alreadyFan.trim().equals("24_HOUR_NOT_COMPLETED")) {
                binding.tvSendRequest.setBackground(ContextCompat.getDrawable(activity, R.drawable.round_button_grey));
                binding.tvSendRequest.setText(R.string.request_sent);
                fanStatus = "24_HOUR_NOT_COMPLETED";
                setUpToolBar(1);
            } else setUpToolBar(1);

            // flag 1 hides the button whatever the fan status, for example when the profile is
            // opened from a chat.
            if (getArguments().getInt("flag") == 1) {
                binding.tvSendRequest.setVisibility(View.GONE);
            } else binding.tvSendRequest.setVisibility(View.VISIBLE);

            binding.tvName.setText(profile.userData.firstName);
            // Capitalizes only the first letter of gender, so "male" becomes "Male" and "fEMALE"
            // becomes "Female".
            String gender = profile.userData.gender.substring(0, 1).toUpperCase() +
                    profile.userData.gender.substring(1, profile.userData.gender.length()).toLowerCase();
            // Builds text such as "Male · " followed by the number getAge returns for dob and "
            // years".
            binding.tvDetail.setText(gender + " \u00b7 " + GeneralFunctions.getAge(profile.userData.dob) + " years");
            binding.tvDesc.setText(profile.userData.description);
            // With no pictures the pager is never set up, and the single image view stays in
            // place.
            if (!profile.userData.profilePicURL.isEmpty()) {
                setupViewPager(profile.userData.profilePicURL);
            }
        }
    }

    private void setBackgroundDrawableRes() {
        // Same order rule as in onCreateView: the title feature is removed before the content
        // exists.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.drawable_round_dialog_frag);
        }
    }

    private void setupViewPager(List<ProfilePicURL> profilePicURL) {
        if (activity != null) {
            // The pager replaces the single image view, and the indicator shows which picture is
            // on screen.
            binding.ivUserPic.setVisibility(View.GONE);
            binding.indicator.setVisibility(View.VISIBLE);
            ArrayList<Fragment> fragmentList = new ArrayList<>();
            for (int i = 0; i < profilePicURL.size(); i++) {
                // Each picture URL gets its own page fragment, in the server's order.
                fragmentList.add(UserPictureFragment.newInstance(profilePicURL.get(i)));
            }
            // Uses the child fragment manager because the page fragments live inside this dialog.
            CommonPagerAdapter adapter = new CommonPagerAdapter(getChildFragmentManager(), fragmentList);
            binding.vpUserPics.setAdapter(adapter);
            // Sets the offscreen limit to the picture count, so every page stays loaded; for 4
            // pictures, all 4 are kept.
            binding.vpUserPics.setOffscreenPageLimit(profilePicURL.size());
            // The indicator is bound after the adapter is set, so it can read the page count.
            binding.indicator.setViewPager(binding.vpUserPics);
        }
    }

    // Method to handle on click event
    @Override
    public void onClick(View v) {
        // The button is disabled until the request returns, so repeated taps cannot send a second
        // request; both callbacks turn it back on.
        if (profile != null && fanStatus.equals("NOT_FAN")) {
            if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                new DialogAll(getActivity()).showNoInternetDialog();
            } else {
                binding.tvSendRequest.setEnabled(false);
                apiSendRequest();
            }
        } else if (profile != null && profile.alreadyFan.trim().equals("FAN")) {
            // A fan opens ChatActivity directly, with the user's id, names and first picture
            // passed in a bundle under "bundle".
            Bundle bundle = new Bundle();
            bundle.putString("id", profile.userData._id);
            if (!profile.userData.profilePicURL.isEmpty()) {
                // Uses the first picture's thumbnail, or an empty string when the user has no
                // pictures.
                bundle.putString("userpic", profile.userData.profilePicURL.get(0).thumbnail);
            } else bundle.putString("userpic", "");
            bundle.putString("fname", profile.userData.firstName);
            bundle.putString("lname", profile.userData.lastName);
            // Both blocked flags are passed as false, since this branch runs only for a confirmed
            // fan.
            bundle.putBoolean("isBlockedByYou", false);
            bundle.putBoolean("isBlockedByOtherUser", false);
            startActivity(new Intent(activity, ChatActivity.class).putExtra("bundle", bundle));
            // The transition is set right after startActivity, so it applies to this launch.
            activity.overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast);
            dismiss();
        }
    }

    /**
     * Method to make an API call to send a fan request to this user
     */
    private void apiSendRequest() {
        // Unlike delete, this request and the one for block use getContext() for the loading box
        // and the API service.
        LoadingBox.showLoadingDialog(getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", "" + getArguments().getString("userId"));
        Call<PojoSuccess> call = RestClient.getModalApiService(getContext()).addFan(map);
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(@NonNull Call<PojoSuccess> call, @NonNull Response<PojoSuccess> response) {
                Log.e("value", "" + new Gson().toJson(response.body()));
                LoadingBox.dismissLoadingDialog();
                // The button is turned back on before the status code is checked, so it works
                // again after an error.
                binding.tvSendRequest.setEnabled(true);
                if (response.code() == 200 || response.code() == 201) {
                    Toast.makeText(activity, "Request Sent.", Toast.LENGTH_SHORT).show();
                    // After a sent request the dialog simply closes, and fanStatus is left
                    // unchanged.
                    dismiss();
                } else if (activity != null)
                    ErrorCodes.checkCode(activity, response.code(), response.errorBody());
            }

            @Override
            public void onFailure(@NonNull Call<PojoSuccess> call, @NonNull Throwable t) {
                LoadingBox.dismissLoadingDialog();
                binding.tvSendRequest.setEnabled(true);
                Log.e("response error", "" + t.getMessage());
            }
        });
    }

    /**
     * Call API to Block the Current user
     */
    private void apiBlockUser() {
        LoadingBox.showLoadingDialog(getContext());
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", "" + getArguments().getString("userId"));
        Call<PojoSuccess> call = RestClient.getModalApiService(getContext()).blockByUser(map);
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(@NonNull Call<PojoSuccess> call, @NonNull Response<PojoSuccess> response) {
                LoadingBox.dismissLoadingDialog();
                Log.e("value", "" + new Gson().toJson(response.body()));
                if (response.code() == 200 || response.code() == 201) {

                    if (profile != null) {
                        firstName = profile.userData.firstName;
                    }

                    // block_success is formatted with the name taken just above.
                    Toast.makeText(activity, getString(R.string.block_success, firstName), Toast.LENGTH_SHORT).show();

                    // Ask listeners to refresh
                    activity.sendBroadcast(new Intent("refresh").putExtra("flag", 1));

                    // Remove the blocked user from the active users
                    activity.sendBroadcast(new Intent("updateActiveUsers").putExtra("userId", getArguments().getString("userId")).putExtra("flag", "remove"));
                    // Same follow-up as delete: pending chats are fetched again, and with flag 1
                    // the open chat fragment is closed.
                    updatePendingChat();
                    if (getArguments().getInt("flag") == 1) {
                        ChatFragment chatFrag = (ChatFragment) getActivity().getSupportFragmentManager().findFragmentByTag("chatFrag");
                        if (chatFrag != null)
                            chatFrag.finish();
                    }
                    dismiss();
                } else {
                    ErrorCodes.checkCode(activity, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(@NonNull Call<PojoSuccess> call, @NonNull Throwable t) {
                LoadingBox.dismissLoadingDialog();
                Log.e("response error", "" + t.getMessage());
            }
        });
    }

    /**
     * Requests the pending chats of the logged in user over the socket
     */
    private void updatePendingChat() {
        try {
            // The emit is skipped when the socket or the stored login is missing; its payload is
            // the logged-in user's id, not the viewed user's.
            if (mSocket != null && loginData != null) {
                mSocket.emit("getPendingChat", new JSONObject().put("userId", loginData._id));
            }
        } catch (JSONException e) {
            // Only JSONObject.put can throw here, and the error is just printed.
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Keeps the activity, which init and every callback rely on.
        this.activity = activity;
    }
}
