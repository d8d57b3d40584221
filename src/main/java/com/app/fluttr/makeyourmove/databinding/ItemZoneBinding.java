/*
 * Gives typed access to the views of the item_zone layout: a zone image, five text views for zone
 * name, location, distance, active users and the enter-zone label, and the RelativeLayout root.
 * Every inflate path ends in a binding whose constructor uses mapBindings to turn the view tree
 * into an indexed array and assigns each field from its slot. bind first checks that the root
 * carries this layout's tag, and the constructor then clears that tag. The class takes no
 * variables, so invalidateAll, hasPendingBindings and executeBindings only set, test and clear a
 * single dirty bit.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class ItemZoneBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView ivZone;
    @NonNull
    public final TextView tvActiveUsers;
    @NonNull
    public final TextView tvDistance;
    @NonNull
    public final TextView tvEnterZone;
    @NonNull
    public final TextView tvLocation;
    @NonNull
    public final TextView zoneName;
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * -1 means every bit is set, so the binding reads as pending from the moment it exists. Zero
     * means nothing is pending.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ivZone, 1);
        sViewsWithIds.put(R.id.zoneName, 2);
        sViewsWithIds.put(R.id.tvLocation, 3);
        sViewsWithIds.put(R.id.tvDistance, 4);
        sViewsWithIds.put(R.id.tvActiveUsers, 5);
        sViewsWithIds.put(R.id.tvEnterZone, 6);
    }

    public ItemZoneBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Collects the root and the six id-bearing views into one array. For example, tvDistance
        // is registered under 4 and so is read from bindings[4].
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivZone = (ImageView) bindings[1];
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Drops the layout tag once bind has checked it. A later bind call on this view then
        // throws.
        this.mboundView0.setTag(null);
        this.tvActiveUsers = (TextView) bindings[5];
        this.tvDistance = (TextView) bindings[4];
        this.tvEnterZone = (TextView) bindings[6];
        this.tvLocation = (TextView) bindings[3];
        this.zoneName = (TextView) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Only one bit is used, as there are no variables to track separately.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Accepts no variable ids, so this always returns false and ignores the object.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;

        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Clears the flags under the same lock that hasPendingBindings uses, so the two agree. No view
     * values are set.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates item_zone with the given parent and attach choice and builds
        // the binding for it.
        return DataBindingUtil.<ItemZoneBinding>inflate(inflater, R.layout.item_zone, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemZoneBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemZoneBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with a null parent and attachToRoot false, so the caller must add the returned
        // root to a container itself.
        return bind(inflater.inflate(R.layout.item_zone, null, false), bindingComponent);
    }

    @NonNull
    public static ItemZoneBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemZoneBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards the constructor's casts: only a view tagged as item_zone is accepted, and any
        // other tag, including null, raises a RuntimeException.
        if (!"layout/item_zone_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemZoneBinding(bindingComponent, view);
    }
}
