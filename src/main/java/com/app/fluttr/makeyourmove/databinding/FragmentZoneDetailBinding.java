/*
 * Binds the views of the fragment_zone_detail layout into fields: ImageViews, TextViews and a
 * plain View, under a RelativeLayout root. The root has no entry in sViewsWithIds and is kept only
 * as the private mboundView0, while every other mapped view is a public final field. Construction
 * runs bind's tag check, then mapBindings with nine slots, then the casts, then setRootTag and
 * invalidateAll. The rebind that follows writes nothing to the views and just resets mDirtyFlags.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentZoneDetailBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    public final TextView btEnterZone;
    public final ImageView ivClose;
    public final ImageView ivLocation;
    private long mDirtyFlags;
    /**
     * Root of the layout, read from slot 0; sViewsWithIds has no entry for it, and it is not
     * exposed to callers.
     */
    private final RelativeLayout mboundView0;
    public final TextView tvActiveUsers;
    public final TextView tvDistance;
    public final TextView tvLocation;
    public final View viewLine;
    public final TextView zoneName;

    public static FragmentZoneDetailBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentZoneDetailBinding inflate(LayoutInflater layoutInflater, DataBindingComponent dataBindingComponent) {
        // Inflating with a null parent and attachToRoot false returns the layout root itself,
        // which bind then checks.
        return bind(layoutInflater.inflate(R.layout.fragment_zone_detail, null, false), dataBindingComponent);
    }

    public static FragmentZoneDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentZoneDetailBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.fragment_zone_detail, viewGroup, attachToRoot, dataBindingComponent);
    }

    public static FragmentZoneDetailBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentZoneDetailBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Accepts only the root tagged for this layout; otherwise a RuntimeException names the tag
        // found.
        if ("layout/fragment_zone_detail_0".equals(view.getTag())) {
            return new FragmentZoneDetailBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ivClose, 1);
        sViewsWithIds.put(R.id.viewLine, 2);
        sViewsWithIds.put(R.id.zoneName, 3);
        sViewsWithIds.put(R.id.ivLocation, 4);
        sViewsWithIds.put(R.id.tvLocation, 5);
        sViewsWithIds.put(R.id.tvDistance, 6);
        sViewsWithIds.put(R.id.tvActiveUsers, 7);
        // btEnterZone takes slot 8 and the constructor casts it to TextView, so the view behind
        // this id must be a TextView or the cast throws.
        sViewsWithIds.put(R.id.btEnterZone, 8);
    }

    public FragmentZoneDetailBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // Nine slots: the root at 0 and the ids at 1 to 8.
        Object[] bindings = mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.btEnterZone = (TextView) bindings[8];
        this.ivClose = (ImageView) bindings[1];
        this.ivLocation = (ImageView) bindings[4];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Removes the layout tag from the root after mapping, so bind cannot wrap this view a
        // second time.
        this.mboundView0.setTag(null);
        this.tvActiveUsers = (TextView) bindings[7];
        this.tvDistance = (TextView) bindings[6];
        this.tvLocation = (TextView) bindings[5];
        this.viewLine = (View) bindings[2];
        this.zoneName = (TextView) bindings[3];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        // Called after the flag is set, so the scheduled pass finds pending work.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // No layout variables exist, so any variableId is refused.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the same lock the writers use; no view values change.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
