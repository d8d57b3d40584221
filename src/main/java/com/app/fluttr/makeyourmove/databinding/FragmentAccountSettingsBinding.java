/*
 * Gives the account settings layout typed access to its six option labels. The constructor maps
 * the tree into seven slots, assigns each label from its slot rather than in registration order,
 * and then marks the binding dirty. The layout has no variables and observes nothing, so the only
 * state is the dirty flag that invalidateAll sets and executeBindings clears.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentAccountSettingsBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView tvBlockUsers;
    @NonNull
    public final TextView tvDeactivateAcc;
    @NonNull
    public final TextView tvGeneral;
    @NonNull
    public final TextView tvInviteFriends;
    @NonNull
    public final TextView tvNotifications;
    @NonNull
    public final TextView tvTermsconditions;
    /**
     * -1 sets every bit, so the binding reads as pending before invalidateAll runs; after that
     * only the value 1 is used.
     */
    private long mDirtyFlags = -1;

    static {
        // Slots follow registration order, from tvGeneral at 1 through tvDeactivateAcc at 6, and
        // the constructor relies on these numbers.
        sViewsWithIds.put(R.id.tvGeneral, 1);
        sViewsWithIds.put(R.id.tvNotifications, 2);
        sViewsWithIds.put(R.id.tvBlockUsers, 3);
        sViewsWithIds.put(R.id.tvInviteFriends, 4);
        sViewsWithIds.put(R.id.tvTermsconditions, 5);
        sViewsWithIds.put(R.id.tvDeactivateAcc, 6);
    }

    public FragmentAccountSettingsBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Seven slots: the root in 0 plus the six labels.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.tvBlockUsers = (TextView) bindings[3];
        this.tvDeactivateAcc = (TextView) bindings[6];
        this.tvGeneral = (TextView) bindings[1];
        this.tvInviteFriends = (TextView) bindings[4];
        this.tvNotifications = (TextView) bindings[2];
        this.tvTermsconditions = (TextView) bindings[5];
        // Clears the tag that bind checked once the tree is mapped; setRootTag stores this binding
        // on the root instead.
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        // Schedules executeBindings rather than running it at once.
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
    public static FragmentAccountSettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws if the view's tag shows it came from another layout.
        if (!"layout/fragment_account_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentAccountSettingsBinding(bindingComponent, view);
    }
}
