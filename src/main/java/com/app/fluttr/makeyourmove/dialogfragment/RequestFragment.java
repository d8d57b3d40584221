/*
 * Shows a full-screen dialog with a user's picture, first name and description taken from the
 * arguments, and lets the viewer accept or decline that user's request. Accept and reject each
 * check connectivity first, then send the same request carrying ACCEPT or DECLINE for the typeId
 * argument; the cross only closes the dialog. On success a refresh broadcast with flag 1 goes out,
 * and the dialog closes if the fragment is still added.
 */
package com.app.fluttr.makeyourmove.dialogfragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentRequestBinding;
import com.app.fluttr.makeyourmove.util.CropCircleTransformation;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.bumptech.glide.Glide;
import com.facebook.login.widget.ProfilePictureView;
import com.google.gson.Gson;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestFragment extends DialogFragment implements View.OnClickListener {

    private FragmentRequestBinding binding;

    /**
     * The bundle must carry profilePicURL, firstName, description and typeId, the keys read by
     * setData and apiAcceptDeclineFan.
     */
    public static RequestFragment newInstance(Bundle bundle){
        RequestFragment requestFragment = new RequestFragment();
        requestFragment.setArguments(bundle);
        return requestFragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        if (getDialog().getWindow() != null)
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;

        if(getDialog().getWindow() != null) {
            // Sizing here, after the dialog is shown, stretches the window to the full display
            // width and height in pixels. This background replaces the round drawable set in
            // onCreateView.
            getDialog().getWindow().setLayout(width, height);
            getDialog().getWindow().setBackgroundDrawable(
                    new ColorDrawable(
                            ContextCompat.getColor(getActivity(), R.color.white22))
            );
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_request, container, false);
        // Called before the view is returned and so before the dialog content is set, which
        // requestWindowFeature requires.
        setBackgroundDrawableRes();
        setListeners();
        setData();
        return binding.getRoot();
    }

    private void setData(){
        Log.d(ProfilePictureView.TAG, "setData: Congratulations");
        // Loads the picture cropped to a circle and shows the placeholder while it loads.
        Glide.with(getContext()).load(getArguments().getString("profilePicURL")).
                centerCrop().
                bitmapTransform(new CropCircleTransformation(getContext())).
                placeholder(R.drawable.ic_profile_placeholder_popup).
                crossFade().into(binding.ivUserpic);


        binding.tvRequest.setText(getString(R.string.request_user));
        binding.tvName.setText(getArguments().getString("firstName"));
        binding.tvDesc.setText(getArguments().getString("description"));
    }

    /*Setting Listeners*/
    private void setListeners() {
        binding.ivCross.setOnClickListener(this);
        binding.ivAccept.setOnClickListener(this);
        binding.ivReject.setOnClickListener(this);
    }

    /*Set Background for fragment*/
    private void setBackgroundDrawableRes() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null)
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.drawable_round_dialog_frag);
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ivCross:
                dismiss();
                break;

            case R.id.ivReject:
               if (!GeneralFunctions.isConnectingToInternet(getActivity())) {
                    new DialogAll(getActivity()).showNoInternetDialog();
                } else {
                   apiAcceptDeclineFan("DECLINE");
                }
                break;

            case R.id.ivAccept:
                if (!GeneralFunctions.isConnectingToInternet(getActivity())) {
                    new DialogAll(getActivity()).showNoInternetDialog();
                } else {
                   apiAcceptDeclineFan("ACCEPT");
                }
                break;


        }
    }

    /**
     * action is ACCEPT or DECLINE; the request id comes from typeId, where the empty-string
     * concatenation turns a missing value into the text null.
     */
    private void apiAcceptDeclineFan(String action){
        LoadingBox.showLoadingDialog(getContext());

        HashMap<String, String> hm = new HashMap<>();
        hm.put("requestId", "" + getArguments().getString("typeId"));
        hm.put("action", "" + action);

        Call<PojoSuccess> call = RestClient.getModalApiService(getActivity()).acceptRejectFan(hm);
        // Kept for the reply, which may come after the dialog has been closed.
        final FragmentActivity activity = getActivity();
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {

                Log.e("value", "" + new Gson().toJson(response.body()));
                LoadingBox.dismissLoadingDialog();

                if (response.code() == 200 || response.code() == 201) {

                    // Uses the captured activity because getActivity returns null once the
                    // fragment is detached, and dismisses only while the fragment is still added.
                    activity.sendBroadcast(new Intent("refresh").putExtra("flag",1));
                    if (isAdded())
                        dismiss();
                } else {
                    ErrorCodes.checkCode(activity, response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSuccess> call, Throwable t) {
                // A failure only logs the error and hides the loader, so the dialog stays open and
                // the user can try again.
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });
    }
}
