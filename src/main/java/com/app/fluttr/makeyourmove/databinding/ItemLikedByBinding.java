/*
 * Binds the item_liked_by layout, rooted at a LinearLayout, into typed fields: a DonutProgress, an
 * ImageView, a ProgressBar, several TextViews, plain Views and an inner LinearLayout. mapBindings
 * fills a twelve-slot array whose positions come from sViewsWithIds, and the constructor casts
 * each slot to its field type. The root itself is held privately as mboundView0. As no variables
 * or observable fields are declared, setVariable and onFieldChange always refuse, and
 * executeBindings only resets the pending flag set by invalidateAll.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;
import com.github.lzyzsd.circleprogress.DonutProgress;

public class ItemLikedByBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Eleven ids mapped to slots 1 to 11; slot 0 is the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final DonutProgress donutProgress;
    public final ImageView ivUserPic;
    public final LinearLayout llExtra;
    private long mDirtyFlags;
    /**
     * Root LinearLayout from slot 0, not exposed to callers.
     */
    private final LinearLayout mboundView0;
    public final ProgressBar pvLoadMore;
    public final TextView tvConversationExp;
    public final TextView tvDetail;
    public final TextView tvName;
    public final TextView tvTime;
    public final TextView tvUnreadCount;
    public final View viewLine;
    public final View viewUserPic;

    public static ItemLikedByBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLikedByBinding inflate(LayoutInflater layoutInflater, DataBindingComponent dataBindingComponent) {
        return bind(layoutInflater.inflate(R.layout.item_liked_by, null, false), dataBindingComponent);
    }

    public static ItemLikedByBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLikedByBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, DataBindingComponent dataBindingComponent) {
        // DataBindingUtil inflates into viewGroup and returns the binding chosen by this layout
        // id.
        return DataBindingUtil.inflate(layoutInflater, R.layout.item_liked_by, viewGroup, attachToRoot, dataBindingComponent);
    }

    public static ItemLikedByBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemLikedByBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // A wrong or missing root tag means the view is not this layout's root; bind throws and
        // names the tag.
        if ("layout/item_liked_by_0".equals(view.getTag())) {
            return new ItemLikedByBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // The XML id is donut_progress while the field is donutProgress; only the id is used here,
        // mapping it to slot 1.
        sViewsWithIds.put(R.id.donut_progress, 1);
        sViewsWithIds.put(R.id.ivUserPic, 2);
        sViewsWithIds.put(R.id.viewUserPic, 3);
        sViewsWithIds.put(R.id.tvDetail, 4);
        sViewsWithIds.put(R.id.llExtra, 5);
        sViewsWithIds.put(R.id.tvTime, 6);
        sViewsWithIds.put(R.id.tvUnreadCount, 7);
        sViewsWithIds.put(R.id.tvConversationExp, 8);
        sViewsWithIds.put(R.id.tvName, 9);
        sViewsWithIds.put(R.id.viewLine, 10);
        // pvLoadMore at 11 is the highest slot, so the array passed to mapBindings needs 12
        // entries.
        sViewsWithIds.put(R.id.pvLoadMore, 11);
    }

    public ItemLikedByBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // Example: 11 mapped ids plus the root give 12 slots; a slot index of 12 would not fit.
        Object[] bindings = mapBindings(dataBindingComponent, view, 12, sIncludes, sViewsWithIds);
        this.donutProgress = (DonutProgress) bindings[1];
        this.ivUserPic = (ImageView) bindings[2];
        this.llExtra = (LinearLayout) bindings[5];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Drops the layout tag from the root after mapping, so the same view cannot pass bind
        // again.
        this.mboundView0.setTag(null);
        this.pvLoadMore = (ProgressBar) bindings[11];
        this.tvConversationExp = (TextView) bindings[8];
        this.tvDetail = (TextView) bindings[4];
        this.tvName = (TextView) bindings[9];
        this.tvTime = (TextView) bindings[6];
        this.tvUnreadCount = (TextView) bindings[7];
        this.viewLine = (View) bindings[10];
        this.viewUserPic = (View) bindings[3];
        setRootTag(view);
        // Marks the binding dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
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
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observables are registered, so no field change requests a rebind.
        return false;
    }

    protected void executeBindings() {
        // Reads and clears the flags under the lock; nothing is set on the views.
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
