/*
 * Shows the clustered users in a three-column grid under a title made of the first user's zone
 * name and the user count. onCreateView takes the list from the singleton and builds the adapter
 * and the title. updateActiveUsers later removes one user by id, refreshes the adapter, and either
 * sets the title again or closes the dialog when no one is left. onResume widens the window to
 * full width, with the height following the content.
 */
package com.app.fluttr.makeyourmove.dialogfragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.ClusteredUsersAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentZoneActiveUsersBinding;
import com.app.fluttr.makeyourmove.util.DataPassSingleton;
import com.app.fluttr.makeyourmove.util.GridSpacingItemActiveUsersDecoration;
import com.app.fluttr.makeyourmove.webservices.model.MarkerDetail;

import java.util.List;

/**
 * Users of one map cluster that can't be split further, handed over in
 * DataPassSingleton.markerDetailArrayList. Shown under the tag "clusterListDialog".
 */
public class ClusteredUsersFragment extends DialogFragment {

    private FragmentZoneActiveUsersBinding binding;
    /**
     * The same list object as DataPassSingleton.markerDetailArrayList, not a copy, so removals
     * here also change the singleton's list.
     */
    private List<MarkerDetail> usersList;
    private ClusteredUsersAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.drawable_round_dialog_frag);
        }
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_zone_active_users, container, false);
        usersList = DataPassSingleton.getInstance().markerDetailArrayList;
        adapter = new ClusteredUsersAdapter(usersList, getActivity());
        // Spacing of 16 dp is converted to pixels, for example 32 px at density 2.0. The column
        // count 3 must match the GridLayoutManager span set below.
        binding.rvActiveUsers.addItemDecoration(new GridSpacingItemActiveUsersDecoration(3,
                Math.round(16.0F * getResources().getDisplayMetrics().density), true));
        binding.rvActiveUsers.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.rvActiveUsers.setAdapter(adapter);
        binding.ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setTitle();
        return binding.getRoot();
    }

    // A user who left the zone or hid the location leaves the list; an empty list closes it.
    public void updateActiveUsers(String userId) {
        // Only the first entry with this id is removed, and the break right after removal stops
        // the loop before shifted indices matter. An id not in the list removes nothing but still
        // reaches the empty check below.
        for (int i = 0; i < usersList.size(); i++) {
            if (usersList.get(i)._id.equals(userId)) {
                usersList.remove(i);
                adapter.notifyDataSetChanged();
                break;
            }
        }
        if (usersList.isEmpty()) {
            dismiss();
        } else {
            setTitle();
        }
    }

    /**
     * Needs a non-empty list because it reads entry 0. For example, zone Park with one user gives
     * "Park · 1 user", and with three users gives "Park · 3 users".
     */
    private void setTitle() {
        binding.toolbarTitle.setText(usersList.get(0).zoneName + " \u00b7 " + usersList.size()
                + (usersList.size() < 2 ? " user" : " users"));
    }
}
