/*
 * Binds the item_zone_active_user layout, whose root is a single ImageView exposed as ivUserPic
 * for callers to load a user picture into. Instances come from inflate, which inflates a new view
 * with the default binding component, or from bind after its tag check. The constructor needs no
 * view mapping: it casts the root and marks the binding dirty, and executeBindings then only
 * clears that mark.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.fluttr.makeyourmove.R;

public class ItemZoneActiveUserBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivUserPic;
    private long mDirtyFlags = -1;

    public ItemZoneActiveUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Casting the root works only while the layout's top element is an ImageView; anything
        // else throws a ClassCastException on construction.
        this.ivUserPic = (ImageView) root;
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
     * Always returns false because the layout declares no variables, so no value passed here is
     * stored.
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
    public static ItemZoneActiveUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ItemZoneActiveUserBinding>inflate(inflater, R.layout.item_zone_active_user, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemZoneActiveUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_zone_active_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemZoneActiveUserBinding(bindingComponent, view);
    }
}
