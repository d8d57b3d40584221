/*
 * Shows the start of the tutorial, with a begin button and a skip menu item. Each of them, once a
 * connectivity check passes, reports the tutorial as viewed through viewedTutorial. On a 200 or
 * 201 reply, handleResponse saves loginStatus 1, opens either the tutorial or, for skip, the home
 * screen, and finishes the host activity. init casts the host to LoginActivity, so this fragment
 * must be shown there.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.activity.LoginActivity;
import com.app.fluttr.makeyourmove.activity.TutorialActivity;
import com.app.fluttr.makeyourmove.databinding.FragmentBeginTutorialBinding;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.PojoSuccess;
import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BeginTutorialFragment extends BaseFragment{

    public BeginTutorialFragment(){}


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentBeginTutorialBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_begin_tutorial, container, false);

        // The fragment is the listener, and onClick does not check the view id, so any view
        // registered with it starts the tutorial.
        binding.btBeginTut.setOnClickListener(this);
        init();
        return binding.getRoot();

    }

    @Override
    public void init(){
        // Without this, onCreateOptionsMenu is not called and the skip item never appears.
        setHasOptionsMenu(true);
        // The up arrow is hidden on this screen; both null checks guard against a detached
        // fragment or an activity without an action bar.
        if(getActivity()!=null && ((LoginActivity) getActivity()).getSupportActionBar()!=null) {
            ((LoginActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        }

    }

    @Override
    public void onClick(View v) {
        if (!GeneralFunctions.isConnectingToInternet(getContext())) {
            new DialogAll(getActivity()).showNoInternetDialog();
        } else {
            apiTutorial(0);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_skip, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.menu_skip:
                if(!GeneralFunctions.isConnectingToInternet(getContext())){
                    new DialogAll(getActivity()).showNoInternetDialog();
                }else {
                    apiTutorial(1);
                }
                break;
        }
        // Returning false even after handling skip lets normal menu processing continue.
        return false;
    }

    // where == 1 skips the tutorial and opens the home screen.
    private void apiTutorial(final int where) {
        // Both callbacks dismiss the dialog, so a failed call simply leaves the user on this
        // screen.
        LoadingBox.showLoadingDialog(getActivity());
        Call<PojoSuccess> call = RestClient.getModalApiService(getActivity()).viewedTutorial();
        call.enqueue(new Callback<PojoSuccess>() {
            @Override
            public void onResponse(Call<PojoSuccess> call, Response<PojoSuccess> response) {
                final PojoSuccess success = response.body();
                Gson gson = new Gson();
                String value = gson.toJson(success);
                Log.e("value", "" + value);
                LoadingBox.dismissLoadingDialog();
                if (response.code() == 200 || response.code() == 201) {
                    handleResponse(where);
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

    private void handleResponse(int where){
        // A reply that comes after the user has left this screen has nowhere to go.
        if (getActivity() == null)
            return;
        // loginStatus 1 is stored before either screen opens.
        Prefs.with(getContext()).save("loginStatus", 1);
        Intent intent;
        if(where == 1) {
            intent = new Intent(getActivity(), HomeActivity.class);
        } else {
            intent = new Intent(getActivity(), TutorialActivity.class);
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast);
        // Finishing the host activity means back from the next screen does not return here.
        getActivity().finish();

    }
}
