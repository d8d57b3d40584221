/*
 * Shows a dialog in which the user picks a reason to report another user, may type a description,
 * and then answers whether to also block them. Okay is checked in onClick and swaps the report
 * panel for the block panel. Choosing yes or no there sends the report, and yes chains a block
 * request once the report succeeds. A successful block broadcasts a refresh, asks the chat socket
 * for pending chats, and closes the chat screen when flag is 1. The reason field is shared state:
 * the radio group writes it, and both the validation and the report request read it.
 */
package com.app.fluttr.makeyourmove.dialogfragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.MyApplication;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentReportPostBinding;
import com.app.fluttr.makeyourmove.fragment.ChatFragment;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.google.gson.Gson;

import io.socket.client.Socket;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ReportPostFragment extends DialogFragment implements View.OnClickListener {

    private FragmentReportPostBinding binding;
    /**
     * Server reason code sent with the report; init sets it to FAKE_ACCOUNT to match the
     * preselected button, and the radio group listener keeps it in step afterwards.
     */
    private String reason = "";
    /**
     * Signed-in user's profile read from Prefs; its _id is what updatePendingChat sends over the
     * socket.
     */
    private Profile loginData;
    /**
     * Shared socket taken from MyApplication; it stays null if the fragment had no activity during
     * init, and updatePendingChat then skips the emit.
     */
    private Socket mSocket;

    /**
     * Stores the target user's id, first name and a flag in the arguments; a flag of 1 makes a
     * successful block also finish the fragment tagged chatFrag.
     */
    public static ReportPostFragment newInstance(String userId,String firstName,int flag) {

        ReportPostFragment myFragment = new ReportPostFragment();
        Bundle args = new Bundle();
        args.putString("userId",userId);
        args.putString("firstName",firstName);
        args.putInt("flag",flag);
        myFragment.setArguments(args);

        return myFragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // The dialog window exists by this point, so the enter and exit animation style can be set
        // on its attributes.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Runs before inflation because requestWindowFeature must be called before the dialog's
        // content is set.
        setBackgroundDrawableRes();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_report_post, container, false);
        init();
        setListeners();
        return binding.getRoot();
    }

    private void init() {
        GeneralFunctions.setupUI(binding.getRoot().findViewById(R.id.rlReportUserFrag), getContext());
        loginData = Prefs.with(getActivity()).getObject("loginData", Profile.class);

        // The default button is checked before the group listener is registered, so that listener
        // does not fire for it and reason is set by hand just below.
        binding.rbFakeAccount.setChecked(true);
        binding.tvBlockMess.setText(getString(R.string.block_mess,getArguments().getString("firstName")));
        reason = "FAKE_ACCOUNT";

        binding.rgReport.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

                // Maps the checked button to its reason code; an id matching none of the three
                // leaves the previous reason in place.
                RadioButton radioButton = radioGroup.findViewById(checkedId);
                if (radioButton.getId() == R.id.rbFakeAccount) {

                    reason = "FAKE_ACCOUNT";

                } else if (radioButton.getId() == R.id.rbInappropriate) {

                    reason = "INAPPROPRIATE_OR_OFFENSIVE";

                } else if (radioButton.getId() == R.id.rbOther) {

                    reason = "OTHERS";
                }
            }
        });

        if (getActivity() != null) {
            MyApplication app = (MyApplication) getActivity().getApplication();
            mSocket = app.getSocket();

            // Connects the shared socket if needed so that updatePendingChat can emit on it after
            // a block.
            if (!mSocket.connected()) mSocket.connect();
        }
    }


    /*Set Background for fragment*/
    private void setBackgroundDrawableRes() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.drawable_round_dialog_frag);
    }

    /*Setting Listeners*/
    private void setListeners() {
        binding.tvCancel.setOnClickListener(this);
        binding.tvOkay.setOnClickListener(this);

        // Fires on any change to this button's checked state; both choices are disabled at once so
        // a second request chain cannot start from the block panel.
        binding.rbYes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                binding.rbYes.setEnabled(false);
                binding.rbNo.setEnabled(false);
                if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                    new DialogAll(getActivity()).showNoInternetDialog();
                } else {
                    // Yes passes type 0, which reports the user and then blocks them.
                    apiReportUser(0);
                }
            }
        });

        binding.rbNo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                binding.rbYes.setEnabled(false);
                binding.rbNo.setEnabled(false);
                if (!GeneralFunctions.isConnectingToInternet(getContext())) {
                    new DialogAll(getActivity()).showNoInternetDialog();
                } else {
                    // No passes type 1, which reports the user only.
                    apiReportUser(1);
                }

            }
        });


    }

    @Override
    public void onClick(View view) {

        // Any other clicked view is tvOkay, the only other view given this listener.
        if (view.getId() == R.id.tvCancel) {
            GeneralFunctions.hideKeyboard(getView(), getContext());
            dismiss();
        } else {

            // A description is required only for OTHERS; with FAKE_ACCOUNT and an empty box, for
            // example, the flow goes straight on to the block question.
            if (reason.equals("OTHERS") && binding.etDesc.getText().toString().trim().isEmpty()) {
                binding.etDesc.setError(getString(R.string.empty_error));
                binding.etDesc.requestFocus();
            } else {
                // Only swaps panels; the report request starts later, from the yes or no choice.
                binding.rlReportUser.setVisibility(View.GONE);
                binding.rlBlockUser.setVisibility(View.VISIBLE);
            }
        }
    }

    private void apiBlockUser() {
        LoadingBox.showLoadingDialog(getContext());

        HashMap<String, String> hm = new HashMap<>();
        // Concatenating with an empty string turns a missing id into the text null rather than a
        // null map value.
        hm.put("userId", "" + getArguments().getString("userId"));

        Call<PojoSuccess> call = RestClient.getModalApiService(getContext()).blockByUser(hm);
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {

                LoadingBox.dismissLoadingDialog();
                Log.e("value", "" + new Gson().toJson(response.body()));

                // Both 200 and 201 count as success; any other status is handed to ErrorCodes with
                // the error body.
                if (response.code() == 200 || response.code() == 201) {

                    Toast.makeText(getContext(),getString(R.string.block_report_success,getArguments().getString("firstName")), Toast.LENGTH_SHORT).show();

                    // Broadcasts the refresh action with flag 2, while RequestFragment sends the
                    // same action with flag 1.
                    getActivity().sendBroadcast(new Intent("refresh").putExtra("flag",2));
                    updatePendingChat();

                    if(getArguments().getInt("flag") == 1){
                        ChatFragment chatFrag = (ChatFragment) getActivity().getSupportFragmentManager().findFragmentByTag("chatFrag");
                        if (chatFrag != null) chatFrag.finish();
                    }
                    dismiss();
                } else {
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSuccess> call, Throwable t) {
                // On a network failure the loader is closed and the dialog stays open with both
                // choices still disabled.
                LoadingBox.dismissLoadingDialog();
                Log.e("response error", "" + t.getMessage());
            }
        });
    }

    /**
     * Reads reason and the trimmed description at call time. Type 0 chains apiBlockUser after a
     * successful report, so the loader shows twice in a row; type 1 shows a toast and closes.
     */
    private void apiReportUser(final int type) {

        LoadingBox.showLoadingDialog(getActivity());

        HashMap<String, String> hm = new HashMap<>();
        hm.put("userId", getArguments().getString("userId"));
        hm.put("reason", reason);
        // The description is sent for every reason and is empty unless the user typed one.
        hm.put("reportDescription", binding.etDesc.getText().toString().trim());

        Call<PojoSuccess> call = RestClient.getModalApiService(getActivity()).reportByUser(hm);
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {

                Log.e("value", "" + new Gson().toJson(response.body()));
                LoadingBox.dismissLoadingDialog();

                if (response.code() == 200 || response.code() == 201) {

                    if (type == 1) {
                        Toast.makeText(getContext(), getString(R.string.report_success,getArguments().getString("firstName")), Toast.LENGTH_SHORT).show();
                        dismiss();
                    } else {
                        //call block user api
                        apiBlockUser();
                    }

                } else {
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSuccess> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });

    }

    private void updatePendingChat() {

        try {
            // The emit is skipped when the socket or the profile is missing; a JSONException from
            // put is only printed.
            if (mSocket != null && loginData != null) {
                mSocket.emit("getPendingChat", new JSONObject()
                        .put("userId", loginData._id));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
