/*
 * Wraps the search layout's root, its list, and its empty-results text in typed fields, and keeps
 * the dirty flag used by the base class to schedule rebinds. bind() guards against views from
 * other layouts before the constructor maps the tree. Because nothing is bound to data,
 * executeBindings only resets the flag.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentSearchBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Only the two child views are mapped, to slots 1 and 2; the root takes slot 0 through its
     * tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final RelativeLayout rlSearch;
    @NonNull
    public final RecyclerView rvSearch;
    @NonNull
    public final TextView tvNoResults;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rvSearch, 1);
        sViewsWithIds.put(R.id.tvNoResults, 2);
    }

    public FragmentSearchBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 3 is slots 0, 1 and 2.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        // rlSearch is the root view passed in, taken from slot 0.
        this.rlSearch = (RelativeLayout) bindings[0];
        this.rvSearch = (RecyclerView) bindings[1];
        this.tvNoResults = (TextView) bindings[2];
        // Clearing the plain tag before storing the binding on the root makes any later bind() on
        // this root fail.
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
     * Returns true from construction until the first executeBindings.
     */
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
     * There are no observed fields, so no field change ever asks for a rebind.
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
    public static FragmentSearchBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // The tag must match this exact string; anything else, including null, throws with the tag
        // in the message.
        if (!"layout/fragment_search_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSearchBinding(bindingComponent, view);
    }
}
