/*
 * Lists the users the current user has blocked. onCreateView checks connectivity and either shows
 * a no-internet dialog or calls apiBlockedUsersList. That method shows a loading dialog and
 * fetches the list with listingBlockByUser. On a 200 or 201 reply it replaces blockedUsersList
 * with the response data and builds the RecyclerView through setUpRecyclerView. The list is
 * fetched once per view creation, with no paging or refresh.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.BlockedUsersAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentBlockUsersBinding;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.pojoblockedusers.Datum;
import com.app.fluttr.makeyourmove.webservices.model.pojoblockedusers.PojoBlockedUsers;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BlockUsersFragment extends Fragment {

    private FragmentBlockUsersBinding binding;
    /**
     * Starts empty, and each successful reply replaces it rather than appending to it.
     */
    private List<Datum> blockedUsersList = new ArrayList<>();

    public BlockUsersFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_block_users, container, false);
        // Offline, the view is returned with no adapter set and the dialog as the only feedback.
        if(!GeneralFunctions.isConnectingToInternet(getContext())) {
            new DialogAll(getActivity()).showNoInternetDialog();
        } else {
            apiBlockedUsersList();
        }
        return binding.getRoot();

    }

    private void apiBlockedUsersList() {
        LoadingBox.showLoadingDialog(getContext());
        Call<PojoBlockedUsers> call = RestClient.getModalApiService(getContext()).listingBlockByUser();
        call.enqueue(new Callback<PojoBlockedUsers>() {
            @Override
            public void onResponse(Call<PojoBlockedUsers> call, Response<PojoBlockedUsers> response) {
                final PojoBlockedUsers model = response.body();
                Gson gson = new Gson();
                // The dialog is dismissed before the status code is checked, so it closes on error
                // replies too.
                LoadingBox.dismissLoadingDialog();
                String value = gson.toJson(model);
                Log.e("value", "" + value);
                if (response.code() == 200 || response.code() == 201) {
                    // setUpRecyclerView calls isEmpty on this list, so the reply's data field is
                    // expected to be present.
                    blockedUsersList = model.data;
                    setUpRecyclerView();
                } else {
                    // On a non-2xx reply the error body goes to ErrorCodes.checkCode and the list
                    // is left as it was.
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoBlockedUsers> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });
    }

    private void setUpRecyclerView() {
        // An empty reply shows tvNoResults, and the adapter is still set over the empty list.
        if(blockedUsersList.isEmpty()) {
            binding.tvNoResults.setVisibility(View.VISIBLE);
        } else {
            binding.tvNoResults.setVisibility(View.GONE);
        }
        BlockedUsersAdapter blockedUsersAdapter = new BlockedUsersAdapter(blockedUsersList, getActivity());
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
        binding.rvBlockedUsers.setLayoutManager(mLayoutManager);
        binding.rvBlockedUsers.setItemAnimator(new DefaultItemAnimator());
        ((SimpleItemAnimator) binding.rvBlockedUsers.getItemAnimator()).setSupportsChangeAnimations(false);
        binding.rvBlockedUsers.setAdapter(blockedUsersAdapter);
    }

}
