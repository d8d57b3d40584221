/*
 * Binds the deactivate-account fragment layout, exposing a password row with its text, field and
 * icon, a continue text, a warning, and a yes/no row. The constructor maps ten slots through the
 * static id table, keeps the scrolling root itself as nestedScroll, then tags the root and
 * requests a first rebind. As the layout declares no variables, the other methods only set, read
 * and clear a single dirty flag.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentDeactivateAccBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final EditText etPass;
    @NonNull
    public final ImageView ivPass;
    @NonNull
    public final LinearLayout llDeactivate;
    @NonNull
    public final NestedScrollView nestedScroll;
    @NonNull
    public final RelativeLayout rlPass;
    @NonNull
    public final TextView tvContinue;
    @NonNull
    public final TextView tvNo;
    @NonNull
    public final TextView tvPassText;
    @NonNull
    public final TextView tvWarning;
    @NonNull
    public final TextView tvYes;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.tvPassText, 1);
        sViewsWithIds.put(R.id.rlPass, 2);
        sViewsWithIds.put(R.id.etPass, 3);
        sViewsWithIds.put(R.id.ivPass, 4);
        sViewsWithIds.put(R.id.tvContinue, 5);
        sViewsWithIds.put(R.id.tvWarning, 6);
        sViewsWithIds.put(R.id.llDeactivate, 7);
        sViewsWithIds.put(R.id.tvNo, 8);
        sViewsWithIds.put(R.id.tvYes, 9);
    }

    public FragmentDeactivateAccBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Ten slots: slot 0 is the root view and 1 to 9 follow the static table, so tvYes is
        // mapped to 9 and read back from bindings[9].
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.etPass = (EditText) bindings[3];
        this.ivPass = (ImageView) bindings[4];
        this.llDeactivate = (LinearLayout) bindings[7];
        // Slot 0 holds the root, so nestedScroll and the root argument are the same view, and this
        // cast throws if the layout's root is not a NestedScrollView.
        this.nestedScroll = (NestedScrollView) bindings[0];
        this.rlPass = (RelativeLayout) bindings[2];
        this.tvContinue = (TextView) bindings[5];
        this.tvNo = (TextView) bindings[8];
        this.tvPassText = (TextView) bindings[1];
        this.tvWarning = (TextView) bindings[6];
        this.tvYes = (TextView) bindings[9];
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
     * Returns true from creation until executeBindings runs, because the flag starts at -1 and
     * invalidateAll leaves it at 1.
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
    public static FragmentDeactivateAccBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root whose tag equals this layout's string is accepted, and any other tag throws
        // before the constructor runs.
        if (!"layout/fragment_deactivate_acc_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDeactivateAccBinding(bindingComponent, view);
    }
}
