/*
 * Binds the home screen's layout, which includes the lower_bar layout through a nested
 * LowerBarBinding exposed as layout. The constructor maps seven slots in one pass, registers the
 * child and then invalidates both. Each lifecycle call also reaches the child: invalidateAll marks
 * it dirty, hasPendingBindings falls back to its state, and executeBindings runs the child's
 * pending work after clearing this binding's own flags.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.fluttr.makeyourmove.R;

public class ActivityHomeBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(7);
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final EditText etSearch;
    @NonNull
    public final ImageView ivLogo;
    @NonNull
    public final LowerBarBinding layout;
    @NonNull
    public final RelativeLayout rlSearchUser;
    @NonNull
    public final RelativeLayout rvHome;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final ViewPager vpHome;
    private long mDirtyFlags = -1;

    static {
        // Slot 0 (the root) holds the lower_bar include in slot 1.
        sIncludes.setIncludes(0,
                new String[] {"lower_bar"},
                new int[] {1},
                new int[] {R.layout.lower_bar});
        sViewsWithIds.put(R.id.toolbar, 2);
        sViewsWithIds.put(R.id.ivLogo, 3);
        sViewsWithIds.put(R.id.rlSearchUser, 4);
        sViewsWithIds.put(R.id.etSearch, 5);
        sViewsWithIds.put(R.id.vpHome, 6);
    }

    public ActivityHomeBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.etSearch = (EditText) bindings[5];
        this.ivLogo = (ImageView) bindings[3];
        // setContainedBinding links the child to this parent, so the child's rebinding is driven
        // from here.
        this.layout = (LowerBarBinding) bindings[1];
        setContainedBinding(this.layout);
        this.rlSearchUser = (RelativeLayout) bindings[4];
        // The root is slot 0, so its layout tag is cleared through this field.
        this.rvHome = (RelativeLayout) bindings[0];
        this.rvHome.setTag(null);
        this.toolbar = (Toolbar) bindings[2];
        this.vpHome = (ViewPager) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Marks the child dirty too, so one rebind pass refreshes both bindings.
        layout.invalidateAll();
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A clean parent still reports pending work while the child has any.
        return layout.hasPendingBindings();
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
        // Runs the child's bindings after the parent's flags are cleared; the parent itself has
        // nothing to bind.
        executeBindingsOn(layout);
    }

    @NonNull
    public static ActivityHomeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag is accepted; any other view fails at once instead
        // of being cast into the wrong fields.
        if (!"layout/activity_home_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHomeBinding(bindingComponent, view);
    }
}
