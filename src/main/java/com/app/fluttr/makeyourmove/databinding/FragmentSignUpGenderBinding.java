/*
 * Collects the gender sign-up layout's radio group, two radio buttons, two switches and the
 * continue button into typed fields, and keeps the dirty flag that the base class uses to schedule
 * rebinds. bind() verifies the root tag, then the constructor maps the tree and copies each slot
 * into its field. No data is bound, so a rebind just clears the flag.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.app.fluttr.makeyourmove.R;

public class FragmentSignUpGenderBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Ids take slots 1 to 6; slot 0 belongs to the root, which no field here keeps.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btContinue;
    @NonNull
    public final RadioButton rbFemale;
    @NonNull
    public final RadioButton rbMale;
    @NonNull
    public final RadioGroup rgGender;
    @NonNull
    public final SwitchCompat scFemale;
    @NonNull
    public final SwitchCompat scMale;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rgGender, 1);
        sViewsWithIds.put(R.id.rbMale, 2);
        sViewsWithIds.put(R.id.rbFemale, 3);
        sViewsWithIds.put(R.id.scMale, 4);
        sViewsWithIds.put(R.id.scFemale, 5);
        sViewsWithIds.put(R.id.btContinue, 6);
    }

    public FragmentSignUpGenderBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 7 is the highest slot, 6, plus one; slot 0 stays unused by the fields.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        // Each cast requires the view at that id to have the declared type; for example, a plain
        // widget at scMale's id would throw ClassCastException.
        this.btContinue = (Button) bindings[6];
        this.rbFemale = (RadioButton) bindings[3];
        this.rbMale = (RadioButton) bindings[2];
        this.rgGender = (RadioGroup) bindings[1];
        this.scFemale = (SwitchCompat) bindings[5];
        this.scMale = (SwitchCompat) bindings[4];
        // With the plain tag cleared and the binding stored on the root, a later bind() on this
        // root fails.
        root.setTag(null);
        setRootTag(root);
        // Sets the flag to 1 so that one rebind gets scheduled.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * Pending from construction until executeBindings zeroes the flag.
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
     * Refuses every id, since the layout declares no variables.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Only clears the flag; no view values are set.
     */
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentSignUpGenderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Guards the casts: only a root that carries this layout's tag reaches the constructor.
        if (!"layout/fragment_sign_up_gender_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSignUpGenderBinding(bindingComponent, view);
    }
}
