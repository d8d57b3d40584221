/*
 * Gives typed access to the views of the fragment_user_profile_dialog layout, rooted at a
 * RelativeLayout, including a Toolbar, a ViewPager, a CirclePageIndicator and several TextViews.
 * Callers reach it through inflate or through bind. inflate either builds the layout detached and
 * hands it to bind, or defers to DataBindingUtil with a parent; bind works on an already inflated
 * view. The constructor maps the hierarchy into a nine-slot array using sViewsWithIds and casts
 * each slot into a final field, so the table and the casts must stay in step. With no variables or
 * observables, the binding pass has nothing to write and only clears the pending flag.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.util.CirclePageIndicator;

public class FragmentUserProfileDialogBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slot numbers for mapBindings keyed by view id; 0 is left for the root, and the eight ids
     * take 1 to 8.
     */
    private static final SparseIntArray sViewsWithIds;
    public final CirclePageIndicator indicator;
    public final ImageView ivUserPic;
    /**
     * Holds 1 from invalidateAll until executeBindings resets it to 0; hasPendingBindings reads
     * it.
     */
    private long mDirtyFlags;
    public final RelativeLayout rlUserProfile;
    public final Toolbar toolbar;
    public final TextView tvDesc;
    public final TextView tvDetail;
    public final TextView tvName;
    public final TextView tvSendRequest;
    public final ViewPager vpUserPics;

    public static FragmentUserProfileDialogBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserProfileDialogBinding inflate(LayoutInflater layoutInflater, DataBindingComponent dataBindingComponent) {
        return bind(layoutInflater.inflate(R.layout.fragment_user_profile_dialog, null, false), dataBindingComponent);
    }

    public static FragmentUserProfileDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserProfileDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, DataBindingComponent dataBindingComponent) {
        // DataBindingUtil picks the binding for this layout id and returns it typed as this class;
        // attachToRoot decides whether the view joins viewGroup.
        return DataBindingUtil.inflate(layoutInflater, R.layout.fragment_user_profile_dialog, viewGroup, attachToRoot, dataBindingComponent);
    }

    public static FragmentUserProfileDialogBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentUserProfileDialogBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // A mismatched or null tag means the view is not this layout's root, and bind throws
        // instead of mapping it.
        if ("layout/fragment_user_profile_dialog_0".equals(view.getTag())) {
            return new FragmentUserProfileDialogBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvDetail, 3);
        // Example: vpUserPics is put at 4, so the constructor reads bindings[4] and casts it to
        // ViewPager.
        sViewsWithIds.put(R.id.vpUserPics, 4);
        sViewsWithIds.put(R.id.ivUserPic, 5);
        sViewsWithIds.put(R.id.indicator, 6);
        sViewsWithIds.put(R.id.tvSendRequest, 7);
        sViewsWithIds.put(R.id.tvDesc, 8);
    }

    public FragmentUserProfileDialogBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // Nine slots cover the root plus the eight mapped ids.
        Object[] bindings = mapBindings(dataBindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.indicator = (CirclePageIndicator) bindings[6];
        this.ivUserPic = (ImageView) bindings[5];
        this.rlUserProfile = (RelativeLayout) bindings[0];
        // The root's layout tag is removed once mapping is done, so binding the same view again
        // fails the tag check.
        this.rlUserProfile.setTag(null);
        this.toolbar = (Toolbar) bindings[1];
        this.tvDesc = (TextView) bindings[8];
        this.tvDetail = (TextView) bindings[3];
        this.tvName = (TextView) bindings[2];
        this.tvSendRequest = (TextView) bindings[7];
        this.vpUserPics = (ViewPager) bindings[4];
        // Associates this binding with the root view so it can be looked up later through
        // DataBindingUtil.
        setRootTag(view);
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
        // Nothing observable is tracked, so field changes never mark the binding dirty.
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
