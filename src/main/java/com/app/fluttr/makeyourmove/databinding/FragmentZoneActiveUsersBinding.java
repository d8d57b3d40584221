/*
 * Holds the zone active-users layout's title text, close icon and list as typed fields, together
 * with a dirty flag that the base class uses to schedule rebinds. bind() checks the root tag, and
 * the constructor maps the tree into an array and copies out the slots. No variables or observed
 * fields exist, so a rebind only clears the flag.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentZoneActiveUsersBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 go to the title, the icon and the list; slot 0 is the root and is not kept.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView ivCross;
    @NonNull
    public final RecyclerView rvActiveUsers;
    @NonNull
    public final TextView toolbarTitle;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.toolbarTitle, 1);
        sViewsWithIds.put(R.id.ivCross, 2);
        sViewsWithIds.put(R.id.rvActiveUsers, 3);
    }

    public FragmentZoneActiveUsersBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 4 is the highest slot, 3, plus one. An id not found in the tree leaves its
        // field null.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.ivCross = (ImageView) bindings[2];
        this.rvActiveUsers = (RecyclerView) bindings[3];
        this.toolbarTitle = (TextView) bindings[1];
        // Swaps the layout-name tag for this binding, so a second bind() on the root fails.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that a first rebind is scheduled.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction until executeBindings zeroes the flag.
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
     * With no observed fields, no change ever triggers a rebind.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only resets the flag under the lock shared with invalidateAll.
     */
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentZoneActiveUsersBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // For example, a root inflated from the search layout throws here with its own tag in the
        // message.
        if (!"layout/fragment_zone_active_users_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentZoneActiveUsersBinding(bindingComponent, view);
    }
}
