/*
 * Shows the user's accepted fans in a paged RecyclerView that asks for ten more rows each time the
 * list is scrolled to its last full row. When online, init calls refreshFans, which resets paging
 * and calls apiGetApprovedFans. Each successful page is appended to acceptedList and passed to
 * setUpRecyclerView, which either builds the adapter on page 0 and saves the list under
 * "approvedList", or clears the load-more flag on the previous last row, and then advances pagno.
 * When offline, the saved list is shown instead. pagno, count and flagLoading are shared by the
 * request callbacks, the scroll listener, swipe-refresh and the "matchRequests" receiver.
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
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.ApprovedFansAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentApprovedFansBinding;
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

public class ApprovedFansFragment extends BaseFragment {

    private FragmentApprovedFansBinding binding;
    private ApprovedFansAdapter acceptedFansAdapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Next page number to request. setUpRecyclerView increments it after applying a page;
     * refreshFans and setUpSearchFanRecyclerView reset it to 0.
     */
    private int pagno = 0;
    /**
     * List size at which another page is due, since the scroll listener loads only when
     * acceptedList holds exactly count rows. Index count - 1 is the row that shows the load-more
     * indicator. It grows by 10 per page and drops by one per removed fan.
     */
    private int count = 10;
    private List<ExistingUser> acceptedList = new ArrayList<>(), searchList = new ArrayList<>();
    /**
     * flagLoading is true while a request is in flight and blocks further requests from scrolling
     * or refresh. flagSetScrollListener turns true on the first scroll event and stops
     * setUpRecyclerView from adding another listener.
     */
    private boolean flagSearch = false, flagSetScrollListener = false, flagLoading = false;

    public ApprovedFansFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_approved_fans, container, false);
        init();
        // The receiver stays registered on the activity until onDestroy unregisters it.
        getActivity().registerReceiver(brMatchRequests, new IntentFilter("matchRequests"));
        setUpSwipeRefreshListener();
        return binding.getRoot();

    }

    @Override
    public void init() {
        GeneralFunctions.setupUI(binding.rlApprovedFans, getContext());
        // A new view starts again from page 0 and gets its own adapter and scroll listener.
        flagSetScrollListener = false;
        if(!GeneralFunctions.isConnectedToNetwork(getActivity(), false)) {
            pagno = 0;
            // This reads back the list that setUpRecyclerView saved after the last non-empty
            // page-0 load. With pagno at 0, setUpRecyclerView then builds a fresh adapter over it.
            acceptedList = Prefs.with(getContext()).getObjectList("approvedList", ExistingUser[].class);
            if(acceptedList == null || acceptedList.isEmpty()) {
                binding.tvNoResults.setVisibility(View.VISIBLE);
            } else {
                setUpRecyclerView();
            }
        } else
            refreshFans();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(brMatchRequests);

    }

    // Removes a fan from the list once a match request for that user has been handled.
    private BroadcastReceiver brMatchRequests = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the first row whose _id equals the "userId" extra is removed; the loop stops
            // there.
            for (int i = 0; i < acceptedList.size(); i++) {
                if (acceptedList.get(i)._id.equals(intent.getStringExtra("userId"))) {
                    acceptedList.remove(i);
                    // The full pages are one shorter now, so paging goes on from the new size.
                    count--;
                    acceptedFansAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };


    /**
     * Shows a search result in its own adapter over searchList. The paging state is reset to page
     * 0, and a list already shown is emptied and its adapter notified before it is replaced.
     */
    public void setUpSearchFanRecyclerView(List<ExistingUser> accepted) {
        // The rows are copied into searchList, so later changes to the caller's list do not alter
        // what is shown.
        searchList.clear();
        searchList.addAll(accepted);
        pagno = 0;
        count = 10;
        // A list that never loaded has nothing shown to empty.
        if (acceptedFansAdapter != null) {
            acceptedList.clear();
            acceptedFansAdapter.notifyDataSetChanged();
        }
        if(searchList.isEmpty()) {
            binding.tvNoResults.setVisibility(View.VISIBLE);
        } else {
            binding.tvNoResults.setVisibility(View.GONE);
        }
        acceptedFansAdapter = new ApprovedFansAdapter(searchList, getActivity());
        mLayoutManager = new LinearLayoutManager(getContext());
        binding.rvApprovedFans.setLayoutManager(mLayoutManager);
        binding.rvApprovedFans.setItemAnimator(new DefaultItemAnimator());
        binding.rvApprovedFans.setAdapter(acceptedFansAdapter);
    }


    private void apiGetApprovedFans() {
        flagLoading = true;
        // The page number asked for is captured here, so the response can compare it with pagno.
        // For example, page 2 is in flight, a refresh sets pagno to 0 without a new request, and
        // the reply sees 2 != 0.
        final int requestedPage = pagno;
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("pageNo", "" + pagno);
        // The limit is fixed at 10, matching the step by which count grows.
        hashMap.put("limit", "" + 10);
        Call<PojoAcceptedAndPendingFan> getModelCall = RestClient.getModalApiService(getActivity()).getAcceptedAndPendingFan(hashMap);
        getModelCall.enqueue(new Callback<PojoAcceptedAndPendingFan>() {
            @Override
            public void onResponse(Call<PojoAcceptedAndPendingFan> call, Response<PojoAcceptedAndPendingFan> response) {
                final PojoAcceptedAndPendingFan model = response.body();
                Gson gson = new Gson();
                String value = gson.toJson(model);
                Log.e("value", "" + value);
                // The spinner and flagLoading are cleared on every reply, stale or not, so a later
                // refresh or scroll can start a request.
                binding.swipeRefreshLayout.setRefreshing(false);
                flagLoading = false;
                // A refresh during a later page's request starts again from page 0.
                if (requestedPage != pagno) {
                    apiGetApprovedFans();
                    return;
                }
                if (response.code() == 200 || response.code() == 201) {
                    // An empty later page means no more fans, so only the indicator on the last
                    // row is hidden and pagno stays put. An empty page 0 still reaches
                    // setUpRecyclerView, which shows the no-results text.
                    if(model.acceptedAndPending.accepted.isEmpty() && (pagno != 0)) {
                        progressVisibilityFalse();
                    } else {
                        acceptedList.addAll(model.acceptedAndPending.accepted);
                        setUpRecyclerView();
                    }
                } else {
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }

            }

            @Override
            public void onFailure(Call<PojoAcceptedAndPendingFan> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
                flagLoading = false;
                binding.swipeRefreshLayout.setRefreshing(false);
                // pagno is not advanced on failure, so scrolling to the end again asks for the
                // same page.
                if(!acceptedList.isEmpty() && pagno != 0) {
                    progressVisibilityFalse();
                }
            }
        });
    }

    private void progressVisibilityFalse() {
        // The size check keeps index count - 1 in range. For example, count 10 needs at least 10
        // rows before row 9's flag can be cleared.
        if (acceptedList.size() >= count) {
            acceptedList.get(count - 1).flagLoadMore = false;
            acceptedFansAdapter.notifyDataSetChanged();
        }
    }

    private void setUpRecyclerView() {
        // A reply that arrives after the fragment is detached has no activity to build the adapter
        // with.
        if(getActivity() == null)
            return;
        searchList.clear();
        flagSearch = false;
        if (pagno == 0) {
            if(acceptedList.isEmpty()) {
                binding.tvNoResults.setVisibility(View.VISIBLE);
            } else {
                binding.tvNoResults.setVisibility(View.GONE);
                // The list is saved only when non-empty, so the offline view keeps the last list
                // that had fans.
                Prefs.with(getContext()).save("approvedList", acceptedList);
            }
            acceptedFansAdapter = new ApprovedFansAdapter(acceptedList, getActivity());
            mLayoutManager = new LinearLayoutManager(getContext());
            binding.rvApprovedFans.setLayoutManager(mLayoutManager);
            binding.rvApprovedFans.setItemAnimator(new DefaultItemAnimator());
            ((SimpleItemAnimator) binding.rvApprovedFans.getItemAnimator()).setSupportsChangeAnimations(false);
            binding.rvApprovedFans.setAdapter(acceptedFansAdapter);
            if (!flagSetScrollListener)
                setRecyclerScrollListener();
        } else {
            // On a later page, row count - 1 is the last row from before this page was appended.
            // For example, with 10 rows and count 10, page 1 adds 10 rows, row 9 loses its flag
            // and count becomes 20.
            if (acceptedList.size() >= count - 1) {
                acceptedList.get(count - 1).flagLoadMore = false;
                count += 10;
                acceptedFansAdapter.notifyDataSetChanged();
            }
        }

        // pagno is advanced after page 0 as well, so the first scroll-triggered request asks for
        // page 1.
        pagno++;
    }

    /**
     * Pulling to refresh runs refreshFans; both request callbacks stop the spinner.
     */
    private void setUpSwipeRefreshListener() {
        binding.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshFans();
            }
        });
    }

    /**
     * Swaps in new list instances instead of clearing the old ones, so the current adapter keeps
     * its rows until the page-0 response rebuilds it. If a request is already running, no new one
     * is started; a later page's response then asks for page 0.
     */
    public void refreshFans() {

        pagno = 0;
        count = 10;
        acceptedList = new ArrayList<>();
        searchList = new ArrayList<>();
        if(!flagLoading)
            apiGetApprovedFans();
    }

    private void setRecyclerScrollListener() {
        binding.rvApprovedFans.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                flagSetScrollListener = true;

                // Loading happens only when the list is exactly a whole number of full pages, no
                // search is shown, the user scrolls down, the last row is completely visible and
                // no request is running. For example, with 10 rows and last visible index 9, row 9
                // is flagged so the adapter can show the indicator before page 1 is requested.
                if (acceptedList.size() == count && !flagSearch && dy > 0) {
                    if (mLayoutManager.findLastCompletelyVisibleItemPosition() == acceptedList.size() - 1
                            && !flagLoading) {
                        acceptedList.get(count - 1).flagLoadMore = true;
                        acceptedFansAdapter.notifyDataSetChanged();
                        apiGetApprovedFans();
                    }
                }
            }
        });
    }


}
