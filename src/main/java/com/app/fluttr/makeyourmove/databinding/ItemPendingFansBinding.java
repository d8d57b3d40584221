/*
 * Holds direct references to the six id-bearing views of the item_pending_fans layout (profile
 * picture, name, decline and accept icons, divider line and load-more progress bar) plus its
 * LinearLayout root. The inflate overloads either inflate through DataBindingUtil or inflate
 * without a parent and pass the view to bind. bind checks the layout tag before the constructor
 * maps the view tree into an array and picks out each view by its index. No binding variables are
 * accepted, so the dirty flag only records that a rebind is due, and executeBindings clears it
 * without touching any view.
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
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class ItemPendingFansBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final ImageView ivAccept;
    @NonNull
    public final ImageView ivDecline;
    @NonNull
    public final ImageView ivProfilePic;
    @NonNull
    public final ProgressBar pbLoadMore;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final View viewLine;
    @NonNull
    private final LinearLayout mboundView0;
    /**
     * Starts at -1 (all bits set), so the binding counts as pending until executeBindings runs.
     * Zero means nothing is waiting to be bound.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.ivProfilePic, 1);
        sViewsWithIds.put(R.id.tvName, 2);
        sViewsWithIds.put(R.id.ivDecline, 3);
        sViewsWithIds.put(R.id.ivAccept, 4);
        sViewsWithIds.put(R.id.viewLine, 5);
        sViewsWithIds.put(R.id.pbLoadMore, 6);
    }

    public ItemPendingFansBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Walks the view tree under root and returns seven entries, indexed as in sViewsWithIds
        // with the root at 0. The casts below rely on each id naming a view of that type in the
        // layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.ivAccept = (ImageView) bindings[4];
        this.ivDecline = (ImageView) bindings[3];
        this.ivProfilePic = (ImageView) bindings[1];
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the layout tag that bind checked on the root. A second bind on the same view
        // therefore fails the tag test.
        this.mboundView0.setTag(null);
        this.pbLoadMore = (ProgressBar) bindings[6];
        this.tvName = (TextView) bindings[2];
        this.viewLine = (View) bindings[5];
        setRootTag(root);
        // Sets the flag to 1 and asks for a rebind, so a new binding always starts with pending
        // work.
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
     * No variable id is recognised, so every call returns false and the object is not kept.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = false;

        return variableSet;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Reads and resets the flags under the lock, so hasPendingBindings reports false afterwards.
     * There are no expressions to apply to the views.
     */
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static ItemPendingFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPendingFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        return DataBindingUtil.<ItemPendingFansBinding>inflate(inflater, R.layout.item_pending_fans, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static ItemPendingFansBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPendingFansBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the new view to bind for the
        // tag check.
        return bind(inflater.inflate(R.layout.item_pending_fans, null, false), bindingComponent);
    }

    @NonNull
    public static ItemPendingFansBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemPendingFansBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view inflated from another layout, or one already bound whose tag was cleared, fails
        // here with a RuntimeException that shows the tag it found.
        if (!"layout/item_pending_fans_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemPendingFansBinding(bindingComponent, view);
    }
}
