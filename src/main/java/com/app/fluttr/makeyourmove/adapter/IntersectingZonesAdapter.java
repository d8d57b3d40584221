/*
 * Lists zones in a RecyclerView, each row showing the zone's name, its area, its distance in miles
 * from the position saved in Prefs, an active-user count and a thumbnail. The counts come from a
 * second list that is matched to the zones by index, not by id. The adapter must sit in a
 * HomeActivity. Tapping a row's enter button recentres the map if one exists, asks the activity to
 * add the user to that zone, and closes the dialog fragment tagged "IntersectingZoneFragment".
 */
package com.app.fluttr.makeyourmove.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.databinding.ItemZoneBinding;
import com.app.fluttr.makeyourmove.dialogfragment.IntersectingZoneFragment;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.model.pojogetusercount.TotalUsersInZone;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;
import com.bumptech.glide.Glide;

import java.text.DecimalFormat;
import java.util.List;

public class IntersectingZonesAdapter extends RecyclerView.Adapter<IntersectingZonesAdapter.MyViewHolder> {

    /**
     * Held as passed, not copied, and this adapter never changes it, so a caller who edits it must
     * call a notify method itself.
     */
    private List<Zone> zoneList;
    private final Activity activity;
    /**
     * Matched to zoneList only by position: entry i is taken as the count for zone i.
     */
    private final List<TotalUsersInZone> totalUsers;

    public IntersectingZonesAdapter(List<Zone> zoneList, List<TotalUsersInZone> totalUsersInZone, Activity activity) {
        this.zoneList = zoneList;
        this.activity = activity;
        this.totalUsers = totalUsersInZone;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemZoneBinding itemBinding = ItemZoneBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
        return new MyViewHolder(itemBinding);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        holder.binding.zoneName.setText(zoneList.get(position).zoneName);
        holder.binding.tvLocation.setText(zoneList.get(position).areaName);
        // The current position is read from Prefs as strings under "currentLatitude" and
        // "currentLogitude" and parsed on every bind; the zone's lat and _long give the second
        // point.
        Double distance = distance(Double.valueOf(Prefs.with(activity).getString("currentLatitude", "")),
                Double.valueOf(Prefs.with(activity).getString("currentLogitude", "")), zoneList.get(position).lat, zoneList.get(position)._long);
        // Always two decimals with at least one integer digit: 69.0913 becomes "69.09" and 0.5
        // becomes "0.50".
        DecimalFormat twoZeroes = new DecimalFormat("#0.00");
        String distanceMiles = twoZeroes.format(distance);
        holder.binding.tvDistance.setText(distanceMiles + " Miles");

        // The counts list may be shorter than the zones list. A row with no count at its index
        // shows no active-user text.
        if (totalUsers.size() > position) {
            holder.binding.tvActiveUsers.setText(activeUsersText(totalUsers.get(position).totalUsers.intValue()));
        } else {
            holder.binding.tvActiveUsers.setText("");
        }

        // Zones with no picture object show no picture.
        if (zoneList.get(position).zonePicURL != null) {
            Glide.with(activity).load(zoneList.get(position).zonePicURL.thumbnail).into(holder.binding.ivZone);
        } else {
            // A recycled row may still hold the previous zone's image, and clearing it keeps that
            // image off a zone with no picture.
            Glide.clear(holder.binding.ivZone);
        }
    }

    /**
     * Picks the label from the count's string form. 1 and 0 use string resources, and any other
     * value, negatives included, becomes text such as "5 Active users".
     */
    private String activeUsersText(int totalUsers) {
        String noOfUsers = String.valueOf(totalUsers);
        String string;
        switch (noOfUsers) {
            case "1":
                string = activity.getString(R.string.one_active_user);
                break;
            case "0":
                string = activity.getString(R.string.no_active_users);
                break;
            default:
                string = noOfUsers + " Active users";
                break;
        }
        return string;
    }

    @Override
    public int getItemCount() {
        return zoneList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private final ItemZoneBinding binding;

        MyViewHolder(ItemZoneBinding binding) {
            super(binding.getRoot());
            this.binding = binding;

            binding.tvEnterZone.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The casts assume a HomeActivity that is showing an IntersectingZoneFragment.
                    // The map is recentred only when its fragment exists, then the tapped zone's
                    // _id goes to apiAddZoneActivity, and only after that is the dialog dismissed.
                    if (activity != null) {
                        if (((HomeActivity) activity).mapsFragment != null)
                            ((HomeActivity) activity).mapsFragment.animateToCurrentLocation();

                        ((HomeActivity) activity).apiAddZoneActivity(zoneList.get(getAdapterPosition())._id);
                        ((IntersectingZoneFragment) ((HomeActivity) activity).getSupportFragmentManager().findFragmentByTag("IntersectingZoneFragment")).dismiss();
                    }
                }
            });
        }
    }

    /**
     * Great-circle distance by the spherical law of cosines: acos gives the central angle, which
     * is turned into degrees, times 60 nautical miles per degree, times 1.1515 statute miles per
     * nautical mile. Example: (0,0) to (0,1) gives theta -1, dist cos(1°), angle 1°, and 60 ×
     * 1.1515 ≈ 69.09 miles.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double theta = lon1 - lon2;
        double dist = Math.sin(deg2rad(lat1)) * Math.sin(deg2rad(lat2)) + Math.cos(deg2rad(lat1)) * Math.cos(deg2rad(lat2)) * Math.cos(deg2rad(theta));
        dist = Math.acos(dist);
        dist = rad2deg(dist);
        dist = dist * 60 * 1.1515;
        return dist;
    }

    private double deg2rad(double deg) {
        return (deg * Math.PI / 180.0);
    }

    private double rad2deg(double rad) {
        return (rad * 180 / Math.PI);
    }
}
