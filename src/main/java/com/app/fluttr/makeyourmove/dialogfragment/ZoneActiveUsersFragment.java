/*
 * Shows the users active in one zone as a three-column grid under a title made of the zone name
 * and user count. newInstance packs the user list, its size and the zone name into the arguments.
 * onCreateView reads the list, sets the title and builds the grid, and onResume sizes the window
 * to the screen. addActiveUserList and removeActiveUserList let a caller replace the list while
 * the dialog is open.
 */
package com.app.fluttr.makeyourmove.dialogfragment;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.ZoneActiveUsersAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentZoneActiveUsersBinding;
import com.app.fluttr.makeyourmove.util.GridSpacingItemActiveUsersDecoration;
import com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity.Data;
import com.app.fluttr.makeyourmove.webservices.model.pojozoneactivity.UserDatum;

import java.util.ArrayList;

// This fragment shows the active users in that zone from which we have come from
public class ZoneActiveUsersFragment extends DialogFragment {

    private Activity activity;
    private FragmentZoneActiveUsersBinding binding;
    /**
     * Starts empty and is replaced in init by the list from the arguments, or later by add or
     * remove calls.
     */
    private ArrayList<UserDatum> activeUsersList = new ArrayList<>();
    private ZoneActiveUsersAdapter zoneActiveUsersAdapter;

    public static ZoneActiveUsersFragment newInstance(Data data) {
        ZoneActiveUsersFragment zoneActiveUsersFragment = new ZoneActiveUsersFragment();
        Bundle bundle = new Bundle();
        // The list travels as parcelables, so its UserDatum items must be Parcelable to fit in the
        // Bundle.
        bundle.putParcelableArrayList("list", data.userData);
        bundle.putInt("userCount", data.userData.size());
        bundle.putString("zoneName", data.zoneName);
        zoneActiveUsersFragment.setArguments(bundle);
        return zoneActiveUsersFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Takes 200 pixels off the screen height, so a 1920-pixel screen gives a 1720-pixel-tall
        // dialog at full width.
        int height = displayMetrics.heightPixels - 200;
        int width = displayMetrics.widthPixels;
        if (getDialog().getWindow() != null) {
            // The size is set in onResume, when the dialog window exists and after it has been
            // laid out.
            getDialog().getWindow().setLayout(width, height);
            // onResume runs after onCreateView, so this transparent background replaces the
            // rounded drawable set in setBackgroundDrawableRes.
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation; //style id
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_zone_active_users, container, false);
        // init must run before setRecyclerView, or the adapter would get the empty starting list
        // instead of the argument list.
        init();
        setBackgroundDrawableRes();
        setRecyclerView();
        return binding.getRoot();
    }

    // This method sets the recyclerview.
    private void setRecyclerView() {
        zoneActiveUsersAdapter = new ZoneActiveUsersAdapter(activeUsersList, activity);
        // Three columns, matching the span count given to the spacing decoration.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
        // 16dp spacing converted to pixels
        binding.rvActiveUsers.addItemDecoration(new GridSpacingItemActiveUsersDecoration(3,
                Math.round(16.0F * getResources().getDisplayMetrics().density), true));
        binding.rvActiveUsers.setLayoutManager(gridLayoutManager);
        binding.rvActiveUsers.setItemAnimator(new DefaultItemAnimator());
        binding.rvActiveUsers.setAdapter(zoneActiveUsersAdapter);
    }

    private void init() {
        // Loads the list that newInstance stored under "list".
        activeUsersList = getArguments().getParcelableArrayList("list");
        setTitle(activeUsersList != null ? activeUsersList.size() : 0);
        binding.ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private void setBackgroundDrawableRes() {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.drawable_round_dialog_frag);
        }
    }

    // To remove the active users.
    public void removeActiveUserList(ArrayList<UserDatum> activeUsers) {
        // The field is swapped, then the grid gets an adapter over the new list and the title is
        // recounted. This is valid only after onCreateView has created the view.
        activeUsersList = activeUsers;
        // Builds a new adapter instead of notifying the old one, so the grid redraws from the new
        // list.
        zoneActiveUsersAdapter = new ZoneActiveUsersAdapter(activeUsersList, activity);
        binding.rvActiveUsers.setAdapter(zoneActiveUsersAdapter);
        setTitle(activeUsersList.size());
    }

    // To add the active users.
    public void addActiveUserList(ArrayList<UserDatum> activeUsers) {
        // The field is swapped, then the grid gets an adapter over the new list and the title is
        // recounted. This is valid only after onCreateView has created the view.
        activeUsersList = activeUsers;
        zoneActiveUsersAdapter = new ZoneActiveUsersAdapter(activeUsersList, activity);
        binding.rvActiveUsers.setAdapter(zoneActiveUsersAdapter);
        setTitle(activeUsersList.size());
    }

    private void setTitle(int size) {
        // The size argument picks the word and the field supplies the number, so 1 gives "· 1
        // user" and 3 gives "· 3 users".
        if (size < 2) {
            binding.toolbarTitle.setText(getArguments().getString("zoneName") + " \u00b7 " +
                    activeUsersList.size() + " user");
        }
        else {
            binding.toolbarTitle.setText(getArguments().getString("zoneName") + " \u00b7 " +
                    activeUsersList.size() + " users");
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for the adapters, the grid layout manager and the screen metrics.
        this.activity = activity;
    }
}
