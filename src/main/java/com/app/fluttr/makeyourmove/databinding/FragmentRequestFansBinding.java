/*
 * Holds the four views of the request-fans layout, including the root layout, plus the dirty flag
 * that schedules rebinds. bind() checks the root tag, and then the constructor maps the tree into
 * an array and copies its slots into the fields. There are no variables or observed fields, so
 * each rebind only clears the flag.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentRequestFansBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * The root is not listed here; it fills slot 0 through its layout tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final RelativeLayout rlRequestFans;
    @NonNull
    public final RecyclerView rvRequestFans;
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final TextView tvNoResults;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.swipeRefreshLayout, 1);
        sViewsWithIds.put(R.id.rvRequestFans, 2);
        sViewsWithIds.put(R.id.tvNoResults, 3);
    }

    public FragmentRequestFansBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 4 covers slots 0 to 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Slot 0 holds the root view itself, so rlRequestFans is the same object as the view
        // passed in.
        this.rlRequestFans = (RelativeLayout) bindings[0];
        this.rvRequestFans = (RecyclerView) bindings[2];
        this.swipeRefreshLayout = (SwipeRefreshLayout) bindings[1];
        this.tvNoResults = (TextView) bindings[3];
        // After this step the root's plain tag is gone, so calling bind() on it again throws.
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
     * Reports pending work from construction until executeBindings zeroes the flag.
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
     * Refuses every id, since the layout declares no variables.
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
    public static FragmentRequestFansBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any view from another layout, or a root that has already been bound, fails this check.
        if (!"layout/fragment_request_fans_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentRequestFansBinding(bindingComponent, view);
    }
}
