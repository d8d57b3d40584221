/*
 * Shows, in a rounded dialog with no title, the zones stored under the "intersectingZoneList"
 * preference, each with a count of its users. onAttach keeps the activity, and every later step
 * uses it as context. onCreateView loads the zones and then either builds the list at once or asks
 * the server for counts. Every outcome of that request ends in setAdapter, so the list always
 * appears, with or without counts.
 */
package com.app.fluttr.makeyourmove.dialogfragment;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.IntersectingZonesAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentIntersectingZoneBinding;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.pojogetusercount.PojoGetUserCount;
import com.app.fluttr.makeyourmove.webservices.model.pojogetusercount.TotalUsersInZone;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The user stands in several overlapping zones (Prefs "intersectingZoneList"): lists them with
 * their active-user counts so one can be entered.
 */
public class IntersectingZoneFragment extends DialogFragment {

    /**
     * Set in onCreateView. setAdapter reads it, including from the request callback.
     */
    private FragmentIntersectingZoneBinding binding;
    /**
     * Kept by onAttach, which runs before onCreateView, so Prefs, the connectivity check, the REST
     * client and the adapter all have a context.
     */
    private Activity activity;
    /**
     * Read from Prefs on each onCreateView. It supplies the ids sent to the server and is the same
     * list handed to every adapter built afterwards.
     */
    private List<Zone> zoneList;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getDialog().getWindow() != null) {
            // The animation style goes on the window's attributes. The check skips it when the
            // dialog has no window.
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A window feature must be requested before the dialog gets its content, which
        // DialogFragment sets only after onCreateView returns.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setBackgroundDrawableResource(R.drawable.drawable_round_dialog_frag);
        }
        // attachToRoot is false because the DialogFragment places the returned root view itself.
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_intersecting_zone, container, false);
        binding.ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Zone[].class tells the Prefs reader the element type to rebuild the stored list with.
        zoneList = Prefs.with(activity).getObjectList("intersectingZoneList", Zone[].class);
        binding.rvIntersectingZones.setLayoutManager(new LinearLayoutManager(activity));
        // Offline the zones are listed without counts.
        if (!GeneralFunctions.isConnectingToInternet(activity)) {
            setAdapter(new ArrayList<TotalUsersInZone>());
        } else {
            // Online, the RecyclerView has no adapter until the request's callback calls
            // setAdapter.
            apiGetUserCountInZone();
        }
        return binding.getRoot();
    }

    private void setAdapter(List<TotalUsersInZone> totalUsers) {
        // Each call builds a new adapter and replaces the previous one.
        binding.rvIntersectingZones.setAdapter(new IntersectingZonesAdapter(zoneList, totalUsers, activity));
    }

    // One count per zone, in the order of the ids sent as a JSON array.
    private void apiGetUserCountInZone() {
        ArrayList<String> zoneIds = new ArrayList<>();
        for (Zone zone : zoneList) {
            zoneIds.add(zone._id);
        }
        HashMap<String, String> hashMap = new HashMap<>();
        // All ids travel in one form field as a JSON string. For example, ids a and b give zoneId
        // = ["a","b"].
        hashMap.put("zoneId", new Gson().toJson(zoneIds));
        Call<PojoGetUserCount> call = RestClient.getModalApiService(activity).getUserCountInZone(hashMap);
        call.enqueue(new Callback<PojoGetUserCount>() {
            @Override
            public void onResponse(Call<PojoGetUserCount> call, Response<PojoGetUserCount> response) {
                PojoGetUserCount body = response.body();
                Log.e("value", "" + new Gson().toJson(body));
                // Only 200 and 201 count as success. Any other code is handed to
                // ErrorCodes.checkCode, and the zones are still listed without counts.
                if (response.code() == 200 || response.code() == 201) {
                    setAdapter(body.totalUsersInZone);
                } else {
                    ErrorCodes.checkCode(activity, response.code(), response.errorBody());
                    setAdapter(new ArrayList<TotalUsersInZone>());
                }
            }

            @Override
            public void onFailure(Call<PojoGetUserCount> call, Throwable t) {
                Log.e("response error", "" + t.getMessage());
                // A network failure also falls back to the zone list with no counts.
                setAdapter(new ArrayList<TotalUsersInZone>());
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
