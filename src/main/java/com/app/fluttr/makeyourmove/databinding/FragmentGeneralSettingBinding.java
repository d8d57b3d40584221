/*
 * Binds the views of the fragment_general_setting layout to fields: four rows of RelativeLayouts
 * with text and image views, plus two SwitchCompat toggles. A static inflate or bind call checks
 * the root's layout tag and constructs the binding. The constructor fills a 19-slot array from the
 * view tree and casts each slot into its field. No layout variables exist, so state is limited to
 * mDirtyFlags, set by invalidateAll and cleared by executeBindings.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentGeneralSettingBinding extends ViewDataBinding {
    /**
     * Null because the layout includes no other layouts.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * View id to slot index for mapBindings, covering 1 to 18; index 0 is reserved for the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final ImageView ivEmailDetail;
    public final ImageView ivPassword;
    public final ImageView ivPhone;
    /**
     * The root NestedScrollView is kept private here; callers reach the root through the base
     * class rather than a public field.
     */
    private final NestedScrollView mboundView0;
    public final RelativeLayout rlEmail;
    public final RelativeLayout rlName;
    public final RelativeLayout rlPassword;
    public final RelativeLayout rlPhone;
    public final SwitchCompat scFemale;
    public final SwitchCompat scMale;
    public final TextView textView5;
    public final TextView tvEmail;
    public final TextView tvEmailDetail;
    public final TextView tvName;
    public final TextView tvNameDetail;
    public final TextView tvPassword;
    public final TextView tvPhoneNo;
    public final TextView tvPhoneNoDetail;
    public final View viewPassword;
    /**
     * Nonzero while a rebind is pending; guarded by synchronized(this) in every method that
     * touches it.
     */
    private long mDirtyFlags;

    static {
        // Built once at class load, before any constructor uses it.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rlName, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.tvNameDetail, 3);
        sViewsWithIds.put(R.id.rlEmail, 4);
        sViewsWithIds.put(R.id.tvEmail, 5);
        sViewsWithIds.put(R.id.tvEmailDetail, 6);
        sViewsWithIds.put(R.id.ivEmailDetail, 7);
        sViewsWithIds.put(R.id.rlPhone, 8);
        sViewsWithIds.put(R.id.tvPhoneNo, 9);
        sViewsWithIds.put(R.id.tvPhoneNoDetail, 10);
        sViewsWithIds.put(R.id.ivPhone, 11);
        sViewsWithIds.put(R.id.rlPassword, 12);
        sViewsWithIds.put(R.id.tvPassword, 13);
        sViewsWithIds.put(R.id.ivPassword, 14);
        sViewsWithIds.put(R.id.viewPassword, 15);
        sViewsWithIds.put(R.id.textView5, 16);
        sViewsWithIds.put(R.id.scMale, 17);
        sViewsWithIds.put(R.id.scFemale, 18);
    }

    public FragmentGeneralSettingBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Every bit is set during mapping; invalidateAll then narrows this to the single bit 1.
        this.mDirtyFlags = -1;
        // Returns 19 slots for indices 0 to 18. The root lands at 0, and each id in sViewsWithIds
        // lands at its index, so R.id.scMale goes to slot 17 and is cast to SwitchCompat.
        Object[] bindings = mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds);
        this.ivEmailDetail = (ImageView) bindings[7];
        this.ivPassword = (ImageView) bindings[14];
        this.ivPhone = (ImageView) bindings[11];
        this.mboundView0 = (NestedScrollView) bindings[0];
        // Clears the root's layout tag after mapping has used it.
        this.mboundView0.setTag(null);
        this.rlEmail = (RelativeLayout) bindings[4];
        this.rlName = (RelativeLayout) bindings[1];
        this.rlPassword = (RelativeLayout) bindings[12];
        this.rlPhone = (RelativeLayout) bindings[8];
        this.scFemale = (SwitchCompat) bindings[18];
        this.scMale = (SwitchCompat) bindings[17];
        this.textView5 = (TextView) bindings[16];
        this.tvEmail = (TextView) bindings[5];
        this.tvEmailDetail = (TextView) bindings[6];
        this.tvName = (TextView) bindings[2];
        this.tvNameDetail = (TextView) bindings[3];
        this.tvPassword = (TextView) bindings[13];
        this.tvPhoneNo = (TextView) bindings[9];
        this.tvPhoneNoDetail = (TextView) bindings[10];
        this.viewPassword = (View) bindings[15];
        // Attaches this binding to the root so it can be retrieved from the view later.
        setRootTag(root);
        // Leaves the binding with a pending rebind right after construction.
        invalidateAll();
    }

    public static FragmentGeneralSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGeneralSettingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates through DataBindingUtil, which attaches to root only if attachToRoot is true.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_general_setting, root, attachToRoot, bindingComponent);
    }

    public static FragmentGeneralSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGeneralSettingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached with a null parent, and then bind checks the tag on the new root.
        return bind(inflater.inflate(R.layout.fragment_general_setting, null, false), bindingComponent);
    }

    public static FragmentGeneralSettingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGeneralSettingBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view whose tag differs or is null is rejected with a RuntimeException that includes
        // the tag it found.
        if ("layout/fragment_general_setting_0".equals(view.getTag())) {
            return new FragmentGeneralSettingBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the one flag this binding uses, overwriting any prior value.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true until executeBindings has cleared the flags.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Returns false for any id, since no variables are declared.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * No observed fields exist, matching the 0 passed to the superclass constructor, so this
     * always reports no change.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // Resetting the flags to 0 is the only work done, since there are no bound expressions
            // to push into views.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
