/*
 * Gives typed access to the name, invite and uninvite text views of one item_non_existing_user
 * row. inflate creates the row through DataBindingUtil, and bind wraps a view already inflated
 * from that layout after checking its tag. Both end in the constructor, which maps the views and
 * marks the binding dirty. With no declared variables, executeBindings has nothing to copy and
 * only clears the flags, so the caller sets all content and click handling on the public fields.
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
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class ItemNonExistingUserBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final TextView tvInviteFan;
    @NonNull
    public final TextView tvUserName;
    @NonNull
    public final TextView tvunInviteFan;
    private long mDirtyFlags = -1;

    static {
        // The slot numbers set here are the indices the constructor reads. Renumbering one means
        // changing its cast below, and the count 4 must stay above the largest slot.
        sViewsWithIds.put(R.id.tvUserName, 1);
        sViewsWithIds.put(R.id.tvInviteFan, 2);
        sViewsWithIds.put(R.id.tvunInviteFan, 3);
    }

    public ItemNonExistingUserBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.tvInviteFan = (TextView) bindings[2];
        this.tvUserName = (TextView) bindings[1];
        this.tvunInviteFan = (TextView) bindings[3];
        // The layout tag that bind checked is removed, and setRootTag attaches this binding to the
        // root view instead.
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

    /**
     * True from construction until the first executeBindings, and true again after each
     * invalidateAll.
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

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemNonExistingUserBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return DataBindingUtil.<ItemNonExistingUserBinding>inflate(inflater, R.layout.item_non_existing_user, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemNonExistingUserBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/item_non_existing_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemNonExistingUserBinding(bindingComponent, view);
    }
}
