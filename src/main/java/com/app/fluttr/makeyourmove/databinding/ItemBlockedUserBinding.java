/*
 * Holds the picture, name and unblock views of one item_blocked_user row, so a list adapter can
 * fill them without lookups. Rows come from inflate, which goes through DataBindingUtil with the
 * default component, or from bind on an already inflated view whose tag matches. No variables are
 * declared, so binding work comes down to clearing mDirtyFlags. Callers set text, images and click
 * handlers on the fields themselves.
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
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class ItemBlockedUserBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView ivUserPic;
    @NonNull
    public final TextView tvUnblock;
    @NonNull
    public final TextView tvUserName;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ivUserPic, 1);
        sViewsWithIds.put(R.id.tvUserName, 2);
        sViewsWithIds.put(R.id.tvUnblock, 3);
    }

    public ItemBlockedUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        // Fields are filled by slot number, not by declaration order: the name is slot 2 and the
        // unblock text is slot 3, matching the static block.
        this.ivUserPic = (ImageView) bindings[1];
        this.tvUnblock = (TextView) bindings[3];
        this.tvUserName = (TextView) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Marks the binding dirty under the lock before requesting a rebind, so a rebind that runs
     * sees the flag already set.
     */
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

    /**
     * With attachToRoot false, the parent only supplies layout parameters and the caller adds the
     * row itself, as a list adapter needs.
     */
    @NonNull
    public static ItemBlockedUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ItemBlockedUserBinding>inflate(inflater, R.layout.item_blocked_user, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemBlockedUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_blocked_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemBlockedUserBinding(bindingComponent, view);
    }
}
