/*
 * Binds the notification settings fragment layout, exposing three SwitchCompat toggles for
 * requested, accepted and chat notifications. The static id table assigns them slots 1 to 3 in
 * that order. mapBindings fills a four-slot array in the constructor, and each field is cast from
 * its slot. The layout has no variables, so the binding only tracks a pending-rebind flag.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;

import com.app.fluttr.makeyourmove.R;

public class FragmentNotificationsSettingsBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final SwitchCompat scChatNoti;
    @NonNull
    public final SwitchCompat scUserAcceptedNoti;
    @NonNull
    public final SwitchCompat scUserRequestedNoti;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.scUserRequestedNoti, 1);
        sViewsWithIds.put(R.id.scUserAcceptedNoti, 2);
        sViewsWithIds.put(R.id.scChatNoti, 3);
    }

    public FragmentNotificationsSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots: the root at 0 plus three switches, so scChatNoti, mapped to 3, is read from
        // bindings[3].
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.scChatNoti = (SwitchCompat) bindings[3];
        this.scUserAcceptedNoti = (SwitchCompat) bindings[2];
        // Slot numbers follow the static table, not field order, so swapping an index here would
        // bind a field to the wrong switch.
        this.scUserRequestedNoti = (SwitchCompat) bindings[1];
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
        // No data is applied to the switches, so this pass only marks the binding as up to date.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentNotificationsSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_notifications_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentNotificationsSettingsBinding(bindingComponent, view);
    }
}
