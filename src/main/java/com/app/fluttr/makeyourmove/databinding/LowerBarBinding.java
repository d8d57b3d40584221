/*
 * Binds the lower_bar layout: user profile, maps and feed icons, the RelativeLayout around the
 * feed icon, and a notifications-count text view, all under a ConstraintLayout root. The static
 * table links each view id to an index, mapBindings fills a seven-slot-sized array minus one (six
 * entries) from the view tree, and the constructor copies each entry into its typed field. The
 * inflate overloads either go through DataBindingUtil with a parent or inflate without one and
 * validate the tag in bind. No variables can be set, so the dirty flag is set on creation and
 * cleared on execution without updating the views.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class LowerBarBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView ivFeed;
    @NonNull
    public final ImageView ivMaps;
    @NonNull
    public final ImageView ivUserProfile;
    @NonNull
    public final RelativeLayout rlFeed;
    @NonNull
    public final TextView tvNotificationsCount;
    @NonNull
    private final ConstraintLayout mboundView0;
    /**
     * Begins at -1, with all bits on, so a fresh binding reports pending bindings. A value of zero
     * means none are pending.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ivUserProfile, 1);
        sViewsWithIds.put(R.id.ivMaps, 2);
        sViewsWithIds.put(R.id.rlFeed, 3);
        sViewsWithIds.put(R.id.ivFeed, 4);
        sViewsWithIds.put(R.id.tvNotificationsCount, 5);
    }

    public LowerBarBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Returns six entries: the ConstraintLayout root at 0 and the views named in sViewsWithIds
        // at their slots. For example, rlFeed is slot 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.ivFeed = (ImageView) bindings[4];
        this.ivMaps = (ImageView) bindings[2];
        this.ivUserProfile = (ImageView) bindings[1];
        this.mboundView0 = (ConstraintLayout) bindings[0];
        // Removes the layout tag from the root after bind's check, so the same view cannot be
        // bound a second time.
        this.mboundView0.setTag(null);
        this.rlFeed = (RelativeLayout) bindings[3];
        this.tvNotificationsCount = (TextView) bindings[5];
        setRootTag(root);
        // Leaves one dirty bit set and asks for a rebind as construction's last step.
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
     * Recognises no variable id and returns false for each call.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;

        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Swaps the flags to zero under the lock, so that hasPendingBindings reads false once this has
     * run. There is nothing to copy into the views.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static LowerBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LowerBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates lower_bar with the given parent and attachment choice and
        // returns the binding it builds.
        return DataBindingUtil.<LowerBarBinding>inflate(inflater, R.layout.lower_bar, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static LowerBarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LowerBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates detached, with no parent, and passes the result on to bind.
        return bind(inflater.inflate(R.layout.lower_bar, null, false), bindingComponent);
    }

    @NonNull
    public static LowerBarBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static LowerBarBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged as lower_bar passes. Any other tag, including the null left after an
        // earlier bind, throws a RuntimeException that reports the tag found.
        if (!"layout/lower_bar_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LowerBarBinding(bindingComponent, view);
    }
}
