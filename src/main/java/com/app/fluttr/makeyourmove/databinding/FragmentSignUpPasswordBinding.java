/*
 * Gives typed access to the views of the fragment_sign_up_password layout: a ConstraintLayout
 * root, two EditTexts, several TextViews, an ImageView and a Button. The inflate overloads either
 * inflate the layout detached and pass it to bind, or let DataBindingUtil inflate it into a
 * parent. bind checks the root's layout tag before constructing. The constructor asks mapBindings
 * for a ten-slot array, placed by the sViewsWithIds table, and casts each slot into a final field.
 * No variables are bound, so mDirtyFlags only records whether the rebind requested at construction
 * has run.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentSignUpPasswordBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Id-to-slot table for mapBindings; slot 0 belongs to the root, so the nine ids fill slots 1
     * to 9.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button btNext;
    public final ConstraintLayout clSignUpPass;
    public final EditText etPassword;
    public final EditText etRetypePass;
    public final ImageView imageView4;
    /**
     * Non-zero while a rebind is pending; invalidateAll sets it to 1 and executeBindings resets it
     * to 0.
     */
    private long mDirtyFlags;
    public final TextView textView3;
    public final TextView textView4;
    public final TextView tvPassShow;
    public final TextView tvRetypePass;
    public final TextView tvRetypePassShow;

    public static FragmentSignUpPasswordBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSignUpPasswordBinding inflate(LayoutInflater layoutInflater, DataBindingComponent dataBindingComponent) {
        // Inflates with no parent and without attaching, then runs the tag check in bind.
        return bind(layoutInflater.inflate(R.layout.fragment_sign_up_password, null, false), dataBindingComponent);
    }

    public static FragmentSignUpPasswordBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSignUpPasswordBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.fragment_sign_up_password, viewGroup, attachToRoot, dataBindingComponent);
    }

    public static FragmentSignUpPasswordBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentSignUpPasswordBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // Only a root carrying exactly this layout tag is accepted; any other tag, including null,
        // throws with the found tag in the message.
        if ("layout/fragment_sign_up_password_0".equals(view.getTag())) {
            return new FragmentSignUpPasswordBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    static {
        sIncludes = null;
        // Example: R.id.btNext maps to 7, so mapBindings stores the Button in bindings[7], and the
        // constructor casts that slot to Button; changing one number without the other breaks the
        // cast.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView4, 1);
        sViewsWithIds.put(R.id.textView3, 2);
        sViewsWithIds.put(R.id.textView4, 3);
        sViewsWithIds.put(R.id.etPassword, 4);
        sViewsWithIds.put(R.id.tvRetypePass, 5);
        sViewsWithIds.put(R.id.etRetypePass, 6);
        sViewsWithIds.put(R.id.btNext, 7);
        sViewsWithIds.put(R.id.tvPassShow, 8);
        sViewsWithIds.put(R.id.tvRetypePassShow, 9);
    }

    public FragmentSignUpPasswordBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // 10 slots: the root at 0 plus the nine ids from sViewsWithIds.
        Object[] bindings = mapBindings(dataBindingComponent, view, 10, sIncludes, sViewsWithIds);
        this.btNext = (Button) bindings[7];
        this.clSignUpPass = (ConstraintLayout) bindings[0];
        // Clearing the layout tag means a second bind on this same root fails the check in bind.
        this.clSignUpPass.setTag(null);
        this.etPassword = (EditText) bindings[4];
        this.etRetypePass = (EditText) bindings[6];
        this.imageView4 = (ImageView) bindings[1];
        this.textView3 = (TextView) bindings[2];
        this.textView4 = (TextView) bindings[3];
        this.tvPassShow = (TextView) bindings[8];
        this.tvRetypePass = (TextView) bindings[5];
        this.tvRetypePassShow = (TextView) bindings[9];
        setRootTag(view);
        // Sets the pending flag and schedules executeBindings, so hasPendingBindings reports true
        // until that pass runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * The layout declares no variables, so every id is refused with false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes the flags under the lock and clears them to 0; no view is written, so the pass only
     * ends the pending state.
     */
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
