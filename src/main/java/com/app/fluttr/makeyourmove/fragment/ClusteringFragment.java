/*
 * Shows user and zone markers on the map that MapsFragment provides, each kind under its own
 * ClusterManager and renderer, and turns taps into camera zooms, a users list, a profile dialog or
 * a zone callback. startUserCluster and startZoneCluster each clear the previous manager of their
 * kind, build a new one on the shared map and marker manager, register this fragment for its
 * clicks, then add the items and cluster them. Both depend on the activity stored by onAttach,
 * which every renderer, toast and dialog also uses. A tapped cluster zooms to fit its items, or at
 * maximum zoom hands its non-zone items to ClusteredUsersFragment through DataPassSingleton.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.dialogfragment.ClusteredUsersFragment;
import com.app.fluttr.makeyourmove.dialogfragment.UserProfileDialogFragment;
import com.app.fluttr.makeyourmove.util.DataPassSingleton;
import com.google.maps.android.clustering.algo.NonHierarchicalDistanceBasedAlgorithm;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.webservices.model.MarkerDetail;
import com.app.fluttr.makeyourmove.webservices.model.pojogetzones.Zone;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;

import java.util.ArrayList;
import java.util.List;

/**
 * Map fragment that groups markers into clusters and handles its own cluster and item clicks.
 * mClusterManager holds user markers (startUserCluster) and mZoneClusterManager holds zone
 * markers (startZoneCluster).
 */
public class ClusteringFragment extends MapsFragment implements ClusterManager.OnClusterClickListener<MarkerDetail>,
        ClusterManager.OnClusterInfoWindowClickListener<MarkerDetail>, ClusterManager.OnClusterItemClickListener<MarkerDetail>,
        ClusterManager.OnClusterItemInfoWindowClickListener<MarkerDetail> {

    /**
     * Rebuilt on each startUserCluster call and null until the first one. PersonRenderer reads
     * this field in its constructor.
     */
    public ClusterManager<MarkerDetail> mClusterManager;
    /**
     * Rebuilt on each startZoneCluster call and null until the first one. It only ever receives
     * the id-deduplicated list.
     */
    public ClusterManager<MarkerDetail> mZoneClusterManager;
    /**
     * Set in onAttach. Every toast, drawable lookup and dialog here uses it, and startUserCluster
     * and startZoneCluster skip the map setup while it is null.
     */
    private Activity activity;

    @Override
    public boolean onMarkerClick(Marker marker) {
        Toast.makeText(activity, "testing icon", Toast.LENGTH_SHORT).show();
        // Returning false lets the map carry on with its default marker-click behaviour after the
        // toast.
        return false;
    }

    /**
     * Maps a user count to a zone icon, for example 0 gives ic_30, 1 to 3 give ic_35, 4 to 6 give
     * ic_40, and anything above 45 gives ic_90. A negative count matches no range, falls to
     * the last branch and gets ic_30. flagUser is never read. A null
     * totalUsers throws NullPointerException on unboxing at the first comparison.
     */
    private Drawable getZoneIcon(Integer totalUsers, boolean flagUser) {
        Drawable icon;
        // The ranges are tested in order and the first match wins. For example, 15 fails every
        // test up to 10 to 14, then matches 15 to 17 and gets ic_55.
        if (totalUsers == 0) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_30);
        } else if (totalUsers > 0 && totalUsers <= 3) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_35);
        } else if (totalUsers >= 4 && totalUsers <= 6) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_40);
        } else if (totalUsers >= 7 && totalUsers <= 9) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_45);
        } else if (totalUsers >= 10 && totalUsers <= 14) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_50);
        } else if (totalUsers > 14 && totalUsers <= 17) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_55);
        } else if (totalUsers >= 18 && totalUsers <= 21) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_60);
        } else if (totalUsers >= 22 && totalUsers <= 25) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_65);
        } else if (totalUsers >= 26 && totalUsers <= 30) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_70);
        } else if (totalUsers > 30 && totalUsers <= 33) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_75);
        } else if (totalUsers >= 34 && totalUsers <= 39) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_80);
        } else if (totalUsers >= 40 && totalUsers <= 45) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_85);
        } else if (totalUsers > 45) {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_90);
        } else {
            icon = ContextCompat.getDrawable(activity, R.drawable.ic_30);
        }
        return icon;
    }

    @Override
    public boolean onClusterClick(Cluster<MarkerDetail> cluster) {
        // The camera's current zoom decides the branch. At the map's maximum zoom the cluster is
        // listed; at any lower zoom it is zoomed into.
        float zoom = getMap().getCameraPosition().zoom;
        Log.d("GifHeaderParser", "onClusterClick: " + zoom);
        // At maximum zoom the cluster can't be split further, so list its users instead
        if (zoom >= getMap().getMaxZoomLevel()) {
            ArrayList<MarkerDetail> markerDetailArrayList = new ArrayList<>();
            for (MarkerDetail item : cluster.getItems()) {
                // Zone items are dropped. A cluster made only of zones yields an empty list, so no
                // dialog opens.
                if (!item.isZone) {
                    markerDetailArrayList.add(item);
                }
            }

            if (markerDetailArrayList.size() > 0) {
                // The dialog gets no arguments here. The list travels only through this shared
                // singleton field, which each such click overwrites.
                DataPassSingleton.getInstance().markerDetailArrayList = markerDetailArrayList;
                ClusteredUsersFragment clusteredUsersFragment = new ClusteredUsersFragment();
                // The cast requires HomeActivity as host; any other activity throws
                // ClassCastException here and in onClusterItemClick.
                clusteredUsersFragment.show(((HomeActivity) activity).getSupportFragmentManager(), "clusterListDialog");
            }
        } else {
            // The bounds grow to cover every item's position. The camera then animates to them
            // with 100 pixels of padding on each side.
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (ClusterItem item : cluster.getItems()) {
                builder.include(item.getPosition());
            }
            LatLngBounds bounds = builder.build();
            try {
                // newLatLngBounds with padding throws if the map has not been laid out yet. The
                // exception is only printed, and the click still counts as handled.
                getMap().animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        // Returning true in both branches consumes the click, so the map does not also run its
        // default marker behaviour.
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster<MarkerDetail> cluster) {
        Toast.makeText(activity, "cluster info window", Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onClusterItemClick(MarkerDetail markerDetail) {
        if (!markerDetail.isZone) {
            // No second profile dialog is opened while one tagged userProfileDialog is still found
            // in the fragment manager.
            if (((HomeActivity) activity).getSupportFragmentManager().findFragmentByTag("userProfileDialog") == null) {
                UserProfileDialogFragment userProfileDialogFragment = UserProfileDialogFragment.
                        newInstance(markerDetail._id, 0);
                userProfileDialogFragment.show((((HomeActivity) activity)).getSupportFragmentManager(),
                        "userProfileDialog");
            }
        } else {
            // A zone item is turned back into a Zone that carries only id, image, area name,
            // position and zone name before it goes to onZoneClick.
            Zone zone = new Zone();
            zone._id = markerDetail._id;
            zone.imageURL = markerDetail.imageURL;
            zone.areaName = markerDetail.areaName;
            zone.lat = markerDetail.getPosition().latitude;
            zone._long = markerDetail.getPosition().longitude;
            zone.zoneName = markerDetail.zoneName;
            onZoneClick(zone);
        }
        // Returning false lets the map's default click handling run after the dialog or zone
        // callback.
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(MarkerDetail markerDetail) {
        Toast.makeText(activity, "item info window", Toast.LENGTH_SHORT).show();
    }

    /**
     * Renderer for zone markers. Its constructor passes mZoneClusterManager to super, so it must be
     * created after that field is assigned.
     */
    private class ZoneRenderer extends DefaultClusterRenderer<MarkerDetail> {
        /**
         * This field is initialised from activity when the renderer is built, so the renderer is
         * created only inside startZoneCluster's activity-not-null branch.
         */
        private final IconGenerator mIconGenerator = new IconGenerator(activity);
        private ImageView mImageView;
        private int mDimension;

        ZoneRenderer() {
            super(activity, getMap(), mZoneClusterManager);

            // One ImageView is reused for every icon. Each callback sets its drawable and then
            // calls makeIcon right away, which snapshots the current image into a bitmap.
            mImageView = new ImageView(activity);
            mDimension = (int) getResources().getDimension(R.dimen.custom_zone_image);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(mDimension, mDimension));
            int padding = (int) getResources().getDimension(R.dimen.custom_zone_padding);
            mImageView.setPadding(padding, padding, padding, padding);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mIconGenerator.setContentView(mImageView);

            // A transparent background leaves only the image in the bitmap, replacing
            // IconGenerator's default bubble.
            mIconGenerator.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        protected void onBeforeClusterItemRendered(MarkerDetail person, MarkerOptions markerOptions) {
            Boolean inZone = Prefs.with(activity).getBoolean("inZone", false);
            // When inZone is true, no custom icon is set, so the renderer's default marker is
            // drawn for these items.
            if (!inZone) {


                // The zone icon is looked up for every item, zone or not, so totalUsers must be
                // non-null even on user items.
                Drawable myIcon = getZoneIcon(person.totalUsers, false);

                if (person.isZone) {
                    mImageView.setImageDrawable(myIcon);
                } else {
                    mImageView.setImageDrawable(person.profilePhoto);
                }
                Bitmap icon = mIconGenerator.makeIcon();
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
            }
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<MarkerDetail> cluster, MarkerOptions markerOptions) {
            // Every multi-item cluster gets the same overlap icon, whatever its size or contents.
            Drawable myIcon = ContextCompat.getDrawable(activity, R.drawable.ic_iconoverlap);
            if (mImageView != null) {
                mImageView.setImageDrawable(myIcon);
            }
            Bitmap icon = mIconGenerator.makeIcon();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Two or more items are enough to draw as a cluster, so even a pair of overlapping
            // items shows the overlap icon.
            return cluster.getSize() > 1;
        }
    }


    /**
     * Draws user markers from each item's profilePhoto and clusters with the overlap icon. It
     * mirrors ZoneRenderer but uses profile-sized dimensions, has no inZone check and is bound to
     * mClusterManager.
     */
    private class PersonRenderer extends DefaultClusterRenderer<MarkerDetail> {
        private final IconGenerator mIconGenerator = new IconGenerator(activity);
        private ImageView mImageView;
        private int mDimension;

        PersonRenderer() {
            super(activity, getMap(), mClusterManager);

            mImageView = new ImageView(activity);
            mDimension = (int) getResources().getDimension(R.dimen.custom_profile_image);
            mImageView.setLayoutParams(new ViewGroup.LayoutParams(mDimension, mDimension));
            int padding = (int) getResources().getDimension(R.dimen.custom_profile_padding);
            mImageView.setPadding(padding, padding, padding, padding);
            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mIconGenerator.setContentView(mImageView);

            mIconGenerator.setBackground(new ColorDrawable(Color.TRANSPARENT));
        }

        @Override
        protected void onBeforeClusterItemRendered(MarkerDetail person, MarkerOptions markerOptions) {
            // The drawable is rasterised now. Later changes to profilePhoto do not reach a marker
            // that has already been drawn.
            mImageView.setImageDrawable(person.profilePhoto);
            Bitmap icon = mIconGenerator.makeIcon();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        @Override
        protected void onBeforeClusterRendered(Cluster<MarkerDetail> cluster, MarkerOptions markerOptions) {
            Drawable myIcon = ContextCompat.getDrawable(activity, R.drawable.ic_iconoverlap);
            if (mImageView != null) {
                mImageView.setImageDrawable(myIcon);
            }
            Bitmap icon = mIconGenerator.makeIcon();
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // As in ZoneRenderer, any group of two or more items is drawn as a cluster.
            return cluster.getSize() > 1;
        }
    }


    @Override
    public void startUserCluster(List<MarkerDetail> markerDetails) {
        if (activity != null) {
            // Clearing and reclustering the old manager asks its renderer to take the old markers
            // off the map before the field is replaced.
            if (mClusterManager != null) {
                mClusterManager.clearItems();
                mClusterManager.cluster();
            }

            // Both managers are built on getMarkerManager(), so user and zone markers share one
            // marker manager on the same map.
            mClusterManager = new ClusterManager<MarkerDetail>(activity, getMap(),
                    getMarkerManager());

            mClusterManager.clearItems();
            getMap().setOnCameraIdleListener(mClusterManager);
            // The map keeps a single info-window click listener, so this replaces any that was set
            // earlier.
            getMap().setOnInfoWindowClickListener(mClusterManager);

            // PersonRenderer reads mClusterManager in its constructor, so the new manager must be
            // assigned before this line.
            mClusterManager.setRenderer(new PersonRenderer());
            mClusterManager.setOnClusterClickListener(this);
            mClusterManager.setOnClusterInfoWindowClickListener(this);
            mClusterManager.setOnClusterItemClickListener(this);
            mClusterManager.setOnClusterItemInfoWindowClickListener(this);
            mClusterManager.addItems(markerDetails);
            mClusterManager.cluster();
            // In the maps utility library, setAlgorithm copies the current items into the new
            // algorithm and reclusters, so the items added above are kept.
            mClusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<MarkerDetail>());
        }

    }

    @Override
    public void startZoneCluster(List<MarkerDetail> markerDetails) {
        // Each entry is compared with every earlier one, so n markers cost about n²/2 id
        // comparisons.
        ArrayList<MarkerDetail> markerDetailArrayList = new ArrayList<>();

        // Keep only the first marker for each id
        for (int j = 0; j < markerDetails.size(); j++) {
            // duplicate becomes true if any earlier entry has the same id. For example, ids A, B, A
            // keep A, B, in input order. A null _id throws.
            boolean duplicate = false;
            for (int i = j - 1; i >= 0; i--) {
                if (markerDetails.get(j)._id.equals(markerDetails.get(i)._id)) {
                    duplicate = true;
                }
            }
            if (!duplicate) {
                markerDetailArrayList.add(markerDetails.get(j));
            }
        }

        if (activity != null) {

            if (mZoneClusterManager != null) {
                mZoneClusterManager.clearItems();
                mZoneClusterManager.cluster();
            }

            mZoneClusterManager = new ClusterManager<MarkerDetail>(activity, getMap(),
                    getMarkerManager());

            mZoneClusterManager.clearItems();
            // The map holds only one camera-idle listener. Whichever of startUserCluster and
            // startZoneCluster ran last is the manager that reclusters when the camera stops.
            getMap().setOnCameraIdleListener(mZoneClusterManager);
            // When inZone is true, the map's marker-click listener is left as it was and this
            // fragment is not registered for the zone manager's clicks.
            Boolean inZone = Prefs.with(activity).getBoolean("inZone", false);
            if (!inZone) {
                getMap().setOnMarkerClickListener(mZoneClusterManager);

            }

            mZoneClusterManager.setRenderer(new ZoneRenderer());
            if (!inZone) {
                // Cluster info-window clicks are not registered for zones, unlike in
                // startUserCluster.
                mZoneClusterManager.setOnClusterClickListener(this);
                mZoneClusterManager.setOnClusterItemClickListener(this);
                mZoneClusterManager.setOnClusterItemInfoWindowClickListener(this);
            }
            // Only the deduplicated list is added, so a repeated id yields one marker.
            mZoneClusterManager.addItems(markerDetailArrayList);
            mZoneClusterManager.cluster();
            mZoneClusterManager.setAlgorithm(new NonHierarchicalDistanceBasedAlgorithm<MarkerDetail>());
        }
    }

    /**
     * Stores the host activity. Until this runs, startUserCluster and startZoneCluster do nothing.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }
}
