/*
 * Exposes the email sign-up layout's root, its two text fields and its button as typed fields,
 * with a dirty flag that the base class uses to schedule rebinds. bind() confirms the root tag,
 * and the constructor maps the tree into an array and copies slots into fields. With no variables,
 * each rebind only zeroes the flag.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.app.fluttr.makeyourmove.R;

public class FragmentSignUpEmailFrgamentBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 3 go to the two text fields and the button; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btNext;
    @NonNull
    public final ConstraintLayout clEmail;
    @NonNull
    public final EditText etEmail;
    @NonNull
    public final EditText etRetypeEmail;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.etEmail, 1);
        sViewsWithIds.put(R.id.etRetypeEmail, 2);
        sViewsWithIds.put(R.id.btNext, 3);
    }

    public FragmentSignUpEmailFrgamentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 4 is the highest slot, 3, plus one.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.btNext = (Button) bindings[3];
        // clEmail is the root view itself, taken from slot 0.
        this.clEmail = (ConstraintLayout) bindings[0];
        this.etEmail = (EditText) bindings[1];
        this.etRetypeEmail = (EditText) bindings[2];
        // Once the plain tag is cleared and this binding is stored on the root, bind() cannot be
        // repeated on the same view.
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
     * True until executeBindings clears the flag that the constructor set.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * False for any id, because no variables are declared.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Nothing is bound, so only the flag is reset.
     */
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentSignUpEmailFrgamentBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view from any other layout, or a root that is already bound, throws with its tag in
        // the message.
        if (!"layout/fragment_sign_up_email_frgament_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSignUpEmailFrgamentBinding(bindingComponent, view);
    }
}
