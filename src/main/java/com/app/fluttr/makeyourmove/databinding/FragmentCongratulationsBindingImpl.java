/*
 * Fills the three congratulations views held by the abstract base from one mapBindings pass and
 * runs the usual pending-rebind bookkeeping. The public constructor builds the bindings array and
 * hands it to a private constructor, because the base constructor needs the views as arguments and
 * super must be the first call. The large and xlarge subclasses reach both constructors unchanged.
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

public class FragmentCongratulationsBindingImpl extends FragmentCongratulationsBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1;

    static {
        // The large and xlarge variants hold the same ids, so their Impls share these slots.
        sViewsWithIds.put(R.id.ivCross, 1);
        sViewsWithIds.put(R.id.ivUserpic, 2);
        sViewsWithIds.put(R.id.tvName, 3);
    }

    public FragmentCongratulationsBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Length 4 covers the root in slot 0 and the cross icon, picture and name in slots 1 to 3.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private FragmentCongratulationsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[1], (ImageView) bindings[2], (TextView) bindings[3]);
        // Root tag work runs only after super has stored the views, so the fields are set before
        // any rebind is requested.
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

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}
