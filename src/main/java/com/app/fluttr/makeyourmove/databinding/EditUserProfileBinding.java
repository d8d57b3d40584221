/*
 * Gives the profile layout typed access to its picture, loading bar, edit label, name and
 * description views. The constructor maps the inflated tree into six slots, picks each view from
 * its slot and marks itself dirty. Nothing is bound from variables, so the dirty flag is the only
 * state: invalidateAll sets it, executeBindings clears it and hasPendingBindings reads it.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class EditUserProfileBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ProgressBar avLoading;
    @NonNull
    public final ImageView ivProfilePicPrimary;
    @NonNull
    public final TextView tvDescPrimary;
    @NonNull
    public final TextView tvEdit;
    @NonNull
    public final TextView tvNamePrimary;
    private long mDirtyFlags = -1;

    static {
        // The slot given to each id here is the index the constructor reads; changing one without
        // the other would cast the wrong view.
        sViewsWithIds.put(R.id.ivProfilePicPrimary, 1);
        sViewsWithIds.put(R.id.avLoading, 2);
        sViewsWithIds.put(R.id.tvEdit, 3);
        sViewsWithIds.put(R.id.tvNamePrimary, 4);
        sViewsWithIds.put(R.id.tvDescPrimary, 5);
    }

    public EditUserProfileBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: the root plus the five ids registered above.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.avLoading = (ProgressBar) bindings[2];
        this.ivProfilePicPrimary = (ImageView) bindings[1];
        this.tvDescPrimary = (TextView) bindings[5];
        this.tvEdit = (TextView) bindings[3];
        this.tvNamePrimary = (TextView) bindings[4];
        // The root's layout tag is dropped after mapping, and setRootTag then records this binding
        // on the root.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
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

    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    /**
     * No fields are observed, so no field change is ever reported.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static EditUserProfileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view without this layout's tag is rejected with an exception that names the tag it
        // had.
        if (!"layout/edit_user_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new EditUserProfileBinding(bindingComponent, view);
    }
}
