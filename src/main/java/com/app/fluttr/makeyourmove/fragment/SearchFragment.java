/*
 * Shows Zone items in a RecyclerView; the hosting SearchActivity passes results to
 * setUpRecyclerView, which builds a new SearchAdapter and layout manager on each accepted call,
 * while onCreateView starts with an empty list.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.SearchActivity;
import com.app.fluttr.makeyourmove.adapter.SearchAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentSearchBinding;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;

import java.util.ArrayList;
import java.util.List;

public class SearchFragment extends Fragment {

    private FragmentSearchBinding binding;
    /**
     * Stays empty; used only for the first display in onCreateView.
     */
    private List<Zone> zoneList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_search, container, false);
        GeneralFunctions.setupUI(binding.rlSearch, getContext());

        // Passing source 0 keeps the no-results text hidden for the initial empty list.
        setUpRecyclerView(zoneList, 0, 0);
        return binding.getRoot();
    }


    public void setUpRecyclerView(List<Zone> zones, int source, int currentItem) {

        // A fragment without an activity ignores the call; the cast assumes the host is
        // SearchActivity, and source 2 skips the search-text check entirely.
        if (getActivity() != null) {
            // The list is replaced only when source is 2 or isSearchTextEmpty() returns false;
            // otherwise the call changes nothing. Any nonzero source shows the no-results text for
            // an empty list.
            if (source == 2 || !((SearchActivity) getActivity()).isSearchTextEmpty()) {
                if (zones.isEmpty() && source != 0) {
                    binding.tvNoResults.setVisibility(View.VISIBLE);
                } else {
                    binding.tvNoResults.setVisibility(View.GONE);
                }
                // currentItem goes to the adapter unchanged, and a fresh layout manager replaces
                // the previous one with each new list.
                SearchAdapter searchAdapter = new SearchAdapter(zones, getActivity(), currentItem);
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                binding.rvSearch.setLayoutManager(mLayoutManager);
                binding.rvSearch.setItemAnimator(new DefaultItemAnimator());
                binding.rvSearch.setAdapter(searchAdapter);
            }
        }

    }


}
