/*
 * Shows one zone in a dialog: its name, area, picture, distance from the user's saved position and
 * active-user count, plus either an enter button or the distance text. newInstance packs every
 * value into the arguments Bundle, and the other methods read them back by key. onCreateView fills
 * the static details, then shows the passed-in user count when offline, or fetches a live count
 * and falls back to the passed-in count when the call fails. The activity field is set in
 * onAttach, which runs before onCreateView, and is used by the network call and the click handler.
 */
package com.app.fluttr.makeyourmove.dialogfragment;

import android.app.Activity;
import android.databinding.DataBindingUtil;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.databinding.FragmentZoneDetailBinding;
import com.app.fluttr.makeyourmove.util.CropCircleTransformation;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.pojogetusercount.PojoGetUserCount;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ZoneDetailFragment extends DialogFragment implements View.OnClickListener {

    private FragmentZoneDetailBinding binding;
    private Activity activity;

    /**
     * totalUsers, lat and _long are unboxed by putInt and putDouble, so each must be non-null or a
     * NullPointerException is thrown here.
     */
    public static ZoneDetailFragment newInstance(String zoneId, String areaName,
                                                 String zoneName, Integer totalUsers,
                                                 boolean canEnter, Double lat, Double _long, String zonePicURL) {

        ZoneDetailFragment myFragment = new ZoneDetailFragment();

        final Bundle args = new Bundle();
        args.putString("areaName", areaName);
        args.putString("zoneName", zoneName);
        args.putInt("totalUsers", totalUsers);
        // canEnter is stored under "flag", the key setData reads to choose between the enter
        // button and the distance text.
        args.putBoolean("flag", canEnter);
        args.putString("zoneId", zoneId);
        args.putDouble("lat", lat);
        args.putDouble("long", _long);
        args.putString("zoneUrl", zonePicURL);
        myFragment.setArguments(args);
        return myFragment;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // By onActivityCreated the dialog window exists, so the style's enter and exit animations
        // can be attached to its attributes.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The title feature must be requested before the dialog's content is added, which is why
        // this runs before the layout is inflated and returned.
        setBackgroundDrawableRes();
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_zone_detail, container, false);
        setListeners();
        setZoneDetails();

        // Offline, the count passed to newInstance is shown at once. Online, the live count
        // arrives later through the callback.
        if (!GeneralFunctions.isConnectingToInternet(activity)) {
            setTotalusers(getArguments().getInt("totalUsers"));
        } else {
            apiGetUserCountInZone();
        }

        return binding.getRoot();
    }

    private void apiGetUserCountInZone() {
        ArrayList<String> zoneId = new ArrayList<>();
        // The id is sent as a one-element JSON array: for id abc the "zoneId" field is ["abc"].
        zoneId.add(getArguments().getString("zoneId", ""));

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("zoneId", new Gson().toJson(zoneId));

        Call<PojoGetUserCount> call = RestClient.getModalApiService(activity).
                getUserCountInZone(hashMap);

        call.enqueue(new Callback<PojoGetUserCount>() {
            @Override
            public void onResponse(Call<PojoGetUserCount> call, Response<PojoGetUserCount> response) {
                PojoGetUserCount body = response.body();
                Log.e("value", "" + new Gson().toJson(body));

                // On 200 or 201 only the first entry of totalUsersInZone is used. An empty list
                // leaves the active-users text untouched.
                if (response.code() == 200 || response.code() == 201) {
                    if (!body.totalUsersInZone.isEmpty()) {
                        setTotalusers(body.totalUsersInZone.get(0).totalUsers);
                    }
                } else {
                    // On any other status, ErrorCodes handles the response, then the count from
                    // the arguments is shown instead.
                    ErrorCodes.checkCode(activity, response.code(), response.errorBody());
                    setTotalusers(getArguments().getInt("totalUsers"));
                }
            }

            @Override
            public void onFailure(Call<PojoGetUserCount> call, Throwable t) {
                // Network or parsing failures also fall back to the count passed to newInstance.
                Log.e("response error", "" + t.getMessage());
                setTotalusers(getArguments().getInt("totalUsers"));
            }
        });
    }

    private void setData() {
        // A true flag shows the enter button and hides the distance. A false flag does the
        // reverse.
        if (getArguments().getBoolean("flag")) {
            binding.btEnterZone.setVisibility(View.VISIBLE);
            binding.tvDistance.setVisibility(View.GONE);
        } else {
            binding.btEnterZone.setVisibility(View.GONE);
            binding.tvDistance.setVisibility(View.VISIBLE);
        }
    }

    private void setZoneDetails() {
        binding.zoneName.setText(getArguments().getString("zoneName"));
        binding.tvLocation.setText(getArguments().getString("areaName"));

        // Distance is computed only when both saved coordinates are non-empty. Otherwise
        // tvDistance keeps its layout text.
        if (!Prefs.with(getActivity()).getString("currentLatitude", "").isEmpty()
                && !Prefs.with(getActivity()).getString("currentLogitude", "").isEmpty()) {

            Double distance = distance(Double.valueOf(Prefs.with(getActivity()).getString("currentLatitude", "")), Double.valueOf(Prefs.with(getActivity()).getString("currentLogitude", "")),
                    getArguments().getDouble("lat"), getArguments().getDouble("long"));

            DecimalFormat twoZeroes = new DecimalFormat("#0.00");
            String distanceMiles = twoZeroes.format(distance);

            // A distance of 0.4 gives "Less than 1 mile away" and 12.3 gives "12.30 Miles away".
            // Anything that is neither below 1 nor strictly between 1 and 50, such as 75.0,
            // reaches the last branch.
            if (distance < 1) {
                binding.tvDistance.setText("Less than 1 mile away");
            } else if (distance > 1 && distance < 50) {
                binding.tvDistance.setText(distanceMiles + " Miles away");
            } else {
                binding.tvDistance.setText("More than 50 miles away");
            }
        }

        // The picture loads only when the key is present and non-empty. Glide shows the
        // placeholder while loading, then centre-crops the image into a circle.
        if (getArguments().containsKey("zoneUrl")) {
            if (!getArguments().getString("zoneUrl").isEmpty()) {
                Glide.with(getActivity())
                        .load(getArguments().getString("zoneUrl"))
                        .centerCrop()
                        .placeholder(R.drawable.ic_profile_placeholder_popup)
                        .crossFade()
                        .bitmapTransform(new CropCircleTransformation(getActivity()))
                        .into(binding.ivLocation);
            }
        }

        // setData runs last, after the distance text is filled, to set which of the button and the
        // distance is visible.
        setData();
    }

    /**
     * Location.distanceTo returns metres, and multiplying by 0.00062137119 converts them to miles:
     * 1609.344 m gives about 1.0 mile.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        Location loc1 = new Location("");
        loc1.setLatitude(lat1);
        loc1.setLongitude(lon1);

        Location loc2 = new Location("");
        loc2.setLatitude(lat2);
        loc2.setLongitude(lon2);

        float distanceInMeters = loc1.distanceTo(loc2);

        // meters to miles
        return distanceInMeters * 0.00062137119;
    }

    /**
     * A count of 1 uses the singular string and 0 uses the no-users string. Any other value, such
     * as 7 or -1, is shown as "<n> Active users".
     */
    private void setTotalusers(int totalUsers) {
        String noOfUsers = String.valueOf(totalUsers);
        switch (noOfUsers) {
            case "1":
                binding.tvActiveUsers.setText(R.string.one_active_user);
                break;
            case "0":
                binding.tvActiveUsers.setText(R.string.no_active_users);
                break;
            default:
                binding.tvActiveUsers.setText(noOfUsers + " Active users");
                break;
        }


    }

    private void setBackgroundDrawableRes() {
        this.getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getDialog().getWindow() != null) {
            this.getDialog().getWindow().setBackgroundDrawableResource(R.drawable.drawable_round_dialog_frag);
        }
    }

    private void setListeners() {
        binding.ivClose.setOnClickListener(this);
        binding.btEnterZone.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Only ivClose and btEnterZone have this listener, so the else branch handles the enter
        // button.
        if (v.getId() == R.id.ivClose) {
            GeneralFunctions.hideKeyboard(getView(), activity);
        } else {
            // The host is cast to HomeActivity. The map recentres only if its maps fragment
            // exists, then the zone id from the arguments is passed to apiAddZoneActivity.
            if (activity != null) {
                if (((HomeActivity) activity).mapsFragment != null) {
                    ((HomeActivity) activity).mapsFragment.animateToCurrentLocation();
                }

                ((HomeActivity) activity).apiAddZoneActivity(getArguments().getString("zoneId"));
            }
        }

        // Both buttons close the dialog after their action.
        dismiss();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

}
