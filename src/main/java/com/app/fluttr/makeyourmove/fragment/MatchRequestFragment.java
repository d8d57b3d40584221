package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.CommonPagerAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentZoneFansFeedBinding;
import com.app.fluttr.makeyourmove.webservices.model.pojogetcontacts.ExistingUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Home's third page: approved fans and pending requests in two tabs. HomeActivity's fan search
 * fills both lists, and closing the search reloads them.
 */
public class MatchRequestFragment extends BaseFragment {

    private FragmentZoneFansFeedBinding binding;
    private final ApprovedFansFragment approvedFansFragment = new ApprovedFansFragment();
    private final RequestFansFragment requestFansFragment = new RequestFansFragment();
    /**
     * Tab to show; setPage may run before the view exists (a notification opening home).
     */
    private int page = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_zone_fans_feed, container, false);
        init();
        return binding.getRoot();
    }

    @Override
    public void init() {
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(approvedFansFragment);
        fragmentList.add(requestFansFragment);
        binding.viewpager.setAdapter(new CommonPagerAdapter(getChildFragmentManager(), fragmentList,
                Arrays.asList("Matches", "Requests")));
        binding.tabs.setupWithViewPager(binding.viewpager);
        binding.viewpager.setCurrentItem(page);
    }

    // Shows the requests tab.
    public void setPage() {
        page = 1;
        if (binding != null) {
            binding.viewpager.setCurrentItem(page);
        }
    }

    // Back to the full lists; a list whose view is not made yet loads them when it is.
    public void searchUserList() {
        if (approvedFansFragment.getView() != null) {
            approvedFansFragment.refreshFans();
        }
        if (requestFansFragment.getView() != null) {
            requestFansFragment.refreshFans();
        }
    }

    public void searchUserList(List<ExistingUser> pending, List<ExistingUser> accepted) {
        approvedFansFragment.setUpSearchFanRecyclerView(accepted);
        requestFansFragment.setUpSearchFanRecyclerView(pending);
    }
}
