/*
 * Finds the seven request-layout views by id, passes them up to the abstract binding, and keeps
 * the dirty flag that drives rebinds. The public constructor maps the tree once and forwards the
 * array to a private constructor, because the views have to exist before the super call can
 * receive them.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

/**
 * Binds layout/fragment_request; the large and xlarge variants hold the same views.
 */
public class FragmentRequestBindingImpl extends FragmentRequestBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Covers slots 1 to 7 only; slot 0 belongs to the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ivCross, 1);
        sViewsWithIds.put(R.id.tvRequest, 2);
        sViewsWithIds.put(R.id.ivUserpic, 3);
        sViewsWithIds.put(R.id.tvName, 4);
        sViewsWithIds.put(R.id.tvDesc, 5);
        sViewsWithIds.put(R.id.ivReject, 6);
        sViewsWithIds.put(R.id.ivAccept, 7);
    }

    public FragmentRequestBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The size 8 is the highest slot, 7, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private FragmentRequestBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The casts follow the super parameter order, not slot order. For example, ivAccept comes
        // from slot 7 and ivCross from slot 1.
        super(bindingComponent, root, (ImageView) bindings[7], (ImageView) bindings[1], (ImageView) bindings[6],
                (ImageView) bindings[3], (TextView) bindings[5], (TextView) bindings[4], (TextView) bindings[2]);
        // Swaps the layout-name tag for a reference to this binding, then marks the bindings dirty
        // so that a first rebind is scheduled.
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

    /**
     * No variables exist, so the answer is false for every id.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flag, because there is nothing to set on the views.
     */
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
