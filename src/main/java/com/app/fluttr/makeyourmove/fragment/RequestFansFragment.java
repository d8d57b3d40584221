/*
 * Shows the pending list from the accepted-and-pending fan API, loading ten entries per page and
 * caching the first page in Prefs under "pendingList" for display without a network. refreshFans
 * resets paging and calls apiGetPendingFans. Its response appends to requestFansList, and
 * setUpRecyclerView then either builds a new adapter for page 0 or widens count for later pages
 * before advancing pagno. The scroll listener requests the next page once the last full page is
 * reached, a "matchRequests" broadcast removes one user, and setUpSearchFanRecyclerView swaps in
 * search results.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.RequestFansAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentRequestFansBinding;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.pojoacceptedandpendingfan.PojoAcceptedAndPendingFan;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts.ExistingUser;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RequestFansFragment extends BaseFragment {

    private FragmentRequestFansBinding binding;
    private RequestFansAdapter requestFansAdapter;
    /**
     * Next page to request; setUpRecyclerView raises it after each page it handles, and
     * refreshFans and search reset it to 0.
     */
    private int pagno = 0;
    /**
     * Expected list size when every loaded page came back full, raised by 10 per later page; count
     * - 1 indexes the item that carries the load-more indicator.
     */
    private int count = 10;
    private List<ExistingUser> requestFansList = new ArrayList<>();
    private boolean flagSetScrollListener = false;
    private LinearLayoutManager mLayoutManager;
    private List<ExistingUser> searchList = new ArrayList<>();
    /**
     * True while a page request is in flight; refresh and the scroll listener start no new request
     * while it is set.
     */
    private boolean flagLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_request_fans, container, false);
        GeneralFunctions.setupUI(binding.rlRequestFans, getContext());
        // A new view starts again from page 0 and gets its own adapter and scroll listener.
        flagSetScrollListener = false;

        // Offline, the list saved by the last page-0 load is shown; with pagno at 0,
        // setUpRecyclerView treats it as a first page, saves it again and moves pagno to 1.
        if (!GeneralFunctions.isConnectedToNetwork(getActivity(), false)) {
            pagno = 0;
            requestFansList = new ArrayList<>();
            requestFansList = Prefs.with(getContext()).getObjectList("pendingList", ExistingUser[].class);
            if (requestFansList == null || requestFansList.isEmpty()) {
                binding.tvNoResults.setVisibility(View.VISIBLE);
            } else {
                setUpRecyclerView();
            }
        } else {
            refreshFans();
        }

        getActivity().registerReceiver(brMatchRequests, new IntentFilter("matchRequests"));

        setUpSwipeRefreshListener();
        return binding.getRoot();

    }

    private void setUpSwipeRefreshListener() {
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFans();
            }
        });
    }

    /**
     * If a request is already running, none is started here; its callback sees the reset and
     * either requests page 0 itself or, if it was page 0, fills the fresh list.
     */
    public void refreshFans() {
        pagno = 0;
        count = 10;
        searchList = new ArrayList<>();
        requestFansList = new ArrayList<>();
        if (flagLoading == false) {
            apiGetPendingFans();
        }

    }

    private void apiGetPendingFans() {
        flagLoading = true;
        // Lets the callback detect a refresh made while this request was out. Example: page 2 is
        // loading and a pull-to-refresh sets pagno to 0, so the page-2 response finds 2 != 0, is
        // dropped, and page 0 is requested.
        final int requestedPage = pagno;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNo", "" + pagno);
        hashMap.put("limit", "10");
        Call<PojoAcceptedAndPendingFan> call = RestClient.getModalApiService(getActivity()).getAcceptedAndPendingFan(hashMap);
        call.enqueue(new Callback<PojoAcceptedAndPendingFan>() {
            @Override
            public void onResponse(Call<PojoAcceptedAndPendingFan> call, Response<PojoAcceptedAndPendingFan> response) {
                PojoAcceptedAndPendingFan pojoAcceptedAndPendingFan = response.body();

                Gson gson = new Gson();
                String value = gson.toJson(pojoAcceptedAndPendingFan);
                Log.e("value", "" + value);
                binding.swipeRefreshLayout.setRefreshing(false);
                flagLoading = false;
                // A refresh during a later page's request starts again from page 0.
                if (requestedPage != pagno) {
                    apiGetPendingFans();
                    return;
                }
                if (response.code() == 200 || response.code() == 201) {

                    // An empty later page loses only its indicator and pagno stays put, so
                    // scrolling to the end asks for that page again; an empty page 0 still reaches
                    // setUpRecyclerView to show the no-results text.
                    if (pojoAcceptedAndPendingFan.acceptedAndPending.pending.isEmpty() && pagno != 0) {
                        progressVisibilityFalse();
                    } else {
                        requestFansList.addAll(pojoAcceptedAndPendingFan.acceptedAndPending.pending);
                        setUpRecyclerView();

                    }

                } else {
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoAcceptedAndPendingFan> call, Throwable t) {
                // A failed later page only loses its indicator; pagno is not advanced, so the next
                // scroll to the end retries that page.
                if (!requestFansList.isEmpty() && pagno != 0) {
                    progressVisibilityFalse();
                }
                flagLoading = false;
                binding.swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    // Hides the load-more indicator on the last item of the current page
    private void progressVisibilityFalse() {

        // The size check keeps count - 1 inside the list before the flag set by the scroll
        // listener is cleared.
        if (requestFansList.size() >= count) {
            requestFansList.get(count - 1).flagLoadMore = false;
            requestFansAdapter.notifyDataSetChanged();
        }
    }


    private void setUpRecyclerView() {

        if (getActivity() != null) {
            searchList.clear();
            if (pagno == 0) {
                if (requestFansList.isEmpty()) {
                    binding.tvNoResults.setVisibility(View.VISIBLE);
                } else {
                    Prefs.with(getContext()).save("pendingList", requestFansList);
                    binding.tvNoResults.setVisibility(View.GONE);
                }

                // Page 0 gets a new adapter over requestFansList; later pages reuse it, since
                // addAll has already put their items into that same list.
                requestFansAdapter = new RequestFansAdapter(requestFansList, getActivity());
                mLayoutManager = new LinearLayoutManager(getContext());
                binding.rvRequestFans.setLayoutManager(mLayoutManager);
                binding.rvRequestFans.setItemAnimator(new DefaultItemAnimator());
                binding.rvRequestFans.setAdapter(requestFansAdapter);

                if (!flagSetScrollListener) {
                    setRecyclerScrollListener();
                }
            } else {
                // Example: count 10 and page 1 returns 10 users, so size is 20, item 9 loses its
                // indicator and count becomes 20. Had page 1 returned 4, size 14 would never equal
                // 20 and loading would stop.
                if (requestFansList.size() >= count) {
                    requestFansList.get(count - 1).flagLoadMore = false;
                    count = count + 10;
                    requestFansAdapter.notifyDataSetChanged();
                }
            }
            pagno++;
        }
    }

    private void setRecyclerScrollListener() {
        binding.rvRequestFans.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                flagSetScrollListener = true;
                // Loads more only when the size equals count, the scroll is downward, the final
                // item is fully visible and no request is running; that item's flagLoadMore stays
                // set until setUpRecyclerView or progressVisibilityFalse clears it.
                if (requestFansList.size() == count) {
                    if (dy > 0) {
                        if ((mLayoutManager.findLastCompletelyVisibleItemPosition()) == requestFansList.size() - 1) {

                            if (flagLoading == false) {
                                requestFansList.get(count - 1).flagLoadMore = true;
                                requestFansAdapter.notifyDataSetChanged();
                                apiGetPendingFans();
                            }
                        }
                    }
                }
            }
        });
    }

    public void setUpSearchFanRecyclerView(List<ExistingUser> pending) {
        searchList.clear();
        searchList.addAll(pending);
        // With requestFansList emptied, its size of 0 never equals count, so the scroll listener
        // loads nothing while search results are shown.
        pagno = 0;
        count = 10;
        // A list that never loaded has nothing shown to empty.
        if (requestFansAdapter != null) {
            requestFansList.clear();
            requestFansAdapter.notifyDataSetChanged();
        }
        if (searchList.isEmpty()) {
            binding.tvNoResults.setVisibility(View.VISIBLE);
        } else {
            binding.tvNoResults.setVisibility(View.GONE);
        }
        requestFansAdapter = new RequestFansAdapter(searchList, getActivity());
        mLayoutManager = new LinearLayoutManager(getContext());
        binding.rvRequestFans.setLayoutManager(mLayoutManager);
        binding.rvRequestFans.setItemAnimator(new DefaultItemAnimator());
        binding.rvRequestFans.setAdapter(requestFansAdapter);

    }

    // Removes a user from the pending list once their request has been handled elsewhere
    private BroadcastReceiver brMatchRequests = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // Removes only the first user whose _id equals the "userId" extra; a missing extra
            // matches no one. Example: count 20 with size 20 become 19 and 19.
            for (int i = 0; i < requestFansList.size(); i++) {
                if (requestFansList.get(i)._id.equals(intent.getStringExtra("userId"))) {
                    requestFansList.remove(i);
                    // The full pages are one shorter now, so paging goes on from the new size.
                    count--;
                    requestFansAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(brMatchRequests);
    }

}
