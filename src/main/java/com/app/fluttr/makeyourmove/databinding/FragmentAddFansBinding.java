/*
 * Gives the add-fans layout typed access to its root, scroll container, empty-result label and
 * user list. The constructor maps the tree into four slots, keeps the root itself as rvAddfans and
 * marks itself dirty. Nothing is bound from variables, so later calls only move the dirty flag
 * between 1 and 0.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentAddFansBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final NestedScrollView nestedScroll;
    @NonNull
    public final RelativeLayout rvAddfans;
    @NonNull
    public final RecyclerView rvNonExistingUsers;
    @NonNull
    public final TextView tvNoResults2;
    private long mDirtyFlags = -1;

    static {
        // Ids take slots 1 to 3; slot 0 is the root, which the constructor exposes as rvAddfans.
        sViewsWithIds.put(R.id.nestedScroll, 1);
        sViewsWithIds.put(R.id.tvNoResults2, 2);
        sViewsWithIds.put(R.id.rvNonExistingUsers, 3);
    }

    public FragmentAddFansBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root and three ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.nestedScroll = (NestedScrollView) bindings[1];
        this.rvAddfans = (RelativeLayout) bindings[0];
        this.rvNonExistingUsers = (RecyclerView) bindings[3];
        this.tvNoResults2 = (TextView) bindings[2];
        // root and rvAddfans are the same view here, so this also clears the tag on rvAddfans.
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

    /**
     * Reports pending work until the first executeBindings, because the constructor leaves the
     * flag at 1.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Refuses every variable id, since the layout declares none.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentAddFansBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A wrong tag means the view came from another layout, and binding it would cast the wrong
        // views.
        if (!"layout/fragment_add_fans_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAddFansBinding(bindingComponent, view);
    }
}
