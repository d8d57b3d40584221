/*
 * Binds the forgot-password fragment layout: two radio buttons for email or phone, a
 * CountryCodePicker, one input field and a submit button, plus the root LinearLayout. The
 * constructor maps six slots, reading the root from slot 0 and the five views with ids from slots
 * 1 to 5. It then tags the root and requests a first rebind. No layout data is bound, so the
 * dirty-flag methods only track whether that rebind is still pending.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.app.fluttr.makeyourmove.R;
import com.hbb20.CountryCodePicker;

public class FragmentForgotPassBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final Button btSubmit;
    @NonNull
    public final CountryCodePicker ccp;
    @NonNull
    public final LinearLayout clForgotPass;
    @NonNull
    public final EditText etEmailPhone;
    @NonNull
    public final RadioButton rbEmail;
    @NonNull
    public final RadioButton rbPhone;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rbEmail, 1);
        sViewsWithIds.put(R.id.rbPhone, 2);
        sViewsWithIds.put(R.id.ccp, 3);
        sViewsWithIds.put(R.id.etEmailPhone, 4);
        sViewsWithIds.put(R.id.btSubmit, 5);
    }

    public FragmentForgotPassBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Six slots: 0 for the root and 1 to 5 from the static table, so ccp, mapped to 3, is cast
        // from bindings[3].
        final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
        this.btSubmit = (Button) bindings[5];
        this.ccp = (CountryCodePicker) bindings[3];
        // clForgotPass is the root itself, taken from slot 0, so the layout's root must be a
        // LinearLayout or this cast throws.
        this.clForgotPass = (LinearLayout) bindings[0];
        this.etEmailPhone = (EditText) bindings[4];
        this.rbEmail = (RadioButton) bindings[1];
        this.rbPhone = (RadioButton) bindings[2];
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
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @NonNull
    public static FragmentForgotPassBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Rejects any view whose tag is not exactly this layout's string, a missing tag included,
        // with a RuntimeException.
        if (!"layout/fragment_forgot_pass_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentForgotPassBinding(bindingComponent, view);
    }
}
