/*
 * Exposes the tab strip and view pager of the fragment_zone_fans_feed layout as fields, so callers
 * need no view lookups. The constructor maps the view tree once, then marks everything dirty and
 * asks for a rebind. The layout binds no variables, so setVariable refuses every id and
 * executeBindings only clears the flag. Instances come from bind, which checks the root's layout
 * tag first.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;

import com.app.fluttr.makeyourmove.R;

public class FragmentZoneFansFeedBinding extends ViewDataBinding {
    /**
     * Maps each view id to its slot in the array mapBindings returns; the slot count 3 passed
     * below must stay above the highest slot, 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TabLayout tabs;
    @NonNull
    public final ViewPager viewpager;
    /**
     * Starts as -1, with all bits set, so a new binding reports pending work until executeBindings
     * sets it to zero.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tabs, 1);
        sViewsWithIds.put(R.id.viewpager, 2);
    }

    public FragmentZoneFansFeedBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, sViewsWithIds);
        this.tabs = (TabLayout) bindings[1];
        this.viewpager = (ViewPager) bindings[2];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Sets only the lowest bit under the lock, so hasPendingBindings never reads a half-written
     * long, then schedules executeBindings.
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

    @NonNull
    public static FragmentZoneFansFeedBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, null included, throws, because equals is called on the literal rather
        // than on the tag.
        if (!"layout/fragment_zone_fans_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentZoneFansFeedBinding(bindingComponent, view);
    }
}
