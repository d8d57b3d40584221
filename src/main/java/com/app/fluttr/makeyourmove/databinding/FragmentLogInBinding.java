/*
 * Binds the views of the fragment_log_in layout to fields, on a ConstraintLayout root. These
 * include email and password EditTexts, a RadioGroup with two RadioButtons, a country code picker,
 * a login Button and several TextViews. A static inflate or bind call checks the root's layout tag
 * and builds the binding, whose constructor maps an 18-slot array into the fields. Without layout
 * variables, the only state is mDirtyFlags: invalidateAll sets it and requests a rebind, and
 * executeBindings clears it.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;
import com.hbb20.CountryCodePicker;

public class FragmentLogInBinding extends ViewDataBinding {
    /**
     * The layout includes no other layouts, so nothing besides sViewsWithIds guides mapping.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Gives each view id a slot from 1 to 17; slot 0 holds the root.
     */
    private static final SparseIntArray sViewsWithIds;
    public final Button btLogin;
    public final CountryCodePicker ccp;
    public final ConstraintLayout clLogin;
    public final EditText etEmail;
    public final EditText etPassword;
    public final ImageView imageView5;
    public final ImageView ivPass;
    public final LinearLayout linearLayout2;
    public final RadioButton rbEmail;
    public final RadioButton rbPhone;
    public final TextView textView12;
    /**
     * Declared as a RadioGroup and cast from slot 2, to match the view mapped under
     * R.id.textView4.
     */
    public final RadioGroup textView4;
    public final TextView tvAnd;
    public final TextView tvForgotPass;
    public final TextView tvLastName;
    public final TextView tvPrivacyPolicy;
    public final TextView tvSignUp;
    public final TextView tvTermsconditions;
    /**
     * Pending-rebind bits, zero once executeBindings has run; accessed only under
     * synchronized(this).
     */
    private long mDirtyFlags;

    static {
        // Populated once when the class loads.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.imageView5, 1);
        sViewsWithIds.put(R.id.textView4, 2);
        sViewsWithIds.put(R.id.rbEmail, 3);
        sViewsWithIds.put(R.id.rbPhone, 4);
        sViewsWithIds.put(R.id.ccp, 5);
        sViewsWithIds.put(R.id.etEmail, 6);
        sViewsWithIds.put(R.id.tvLastName, 7);
        sViewsWithIds.put(R.id.etPassword, 8);
        sViewsWithIds.put(R.id.tvForgotPass, 9);
        sViewsWithIds.put(R.id.btLogin, 10);
        sViewsWithIds.put(R.id.linearLayout2, 11);
        sViewsWithIds.put(R.id.tvSignUp, 12);
        sViewsWithIds.put(R.id.textView12, 13);
        sViewsWithIds.put(R.id.tvTermsconditions, 14);
        sViewsWithIds.put(R.id.tvAnd, 15);
        sViewsWithIds.put(R.id.tvPrivacyPolicy, 16);
        sViewsWithIds.put(R.id.ivPass, 17);
    }

    public FragmentLogInBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // All bits are set until invalidateAll replaces them with 1 at the end of the constructor.
        this.mDirtyFlags = -1;
        // Produces 18 slots for indices 0 to 17. For example, R.id.ivPass maps to 17, the last
        // slot, and the root ConstraintLayout sits at 0.
        Object[] bindings = mapBindings(bindingComponent, root, 18, sIncludes, sViewsWithIds);
        this.btLogin = (Button) bindings[10];
        this.ccp = (CountryCodePicker) bindings[5];
        this.clLogin = (ConstraintLayout) bindings[0];
        // The root's layout tag has done its job once mapping is complete, so it is cleared.
        this.clLogin.setTag(null);
        this.etEmail = (EditText) bindings[6];
        this.etPassword = (EditText) bindings[8];
        this.imageView5 = (ImageView) bindings[1];
        this.ivPass = (ImageView) bindings[17];
        this.linearLayout2 = (LinearLayout) bindings[11];
        this.rbEmail = (RadioButton) bindings[3];
        this.rbPhone = (RadioButton) bindings[4];
        this.textView12 = (TextView) bindings[13];
        this.textView4 = (RadioGroup) bindings[2];
        this.tvAnd = (TextView) bindings[15];
        this.tvForgotPass = (TextView) bindings[9];
        this.tvLastName = (TextView) bindings[7];
        this.tvPrivacyPolicy = (TextView) bindings[16];
        this.tvSignUp = (TextView) bindings[12];
        this.tvTermsconditions = (TextView) bindings[14];
        // Records this binding on the root view for later lookup from that view.
        setRootTag(root);
        // Ensures a rebind is pending once construction completes.
        invalidateAll();
    }

    public static FragmentLogInBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLogInBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Delegates inflation to DataBindingUtil, attaching under root only when attachToRoot is
        // true.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_log_in, root, attachToRoot, bindingComponent);
    }

    public static FragmentLogInBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLogInBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent and unattached, then validates the tag in bind.
        return bind(inflater.inflate(R.layout.fragment_log_in, null, false), bindingComponent);
    }

    public static FragmentLogInBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentLogInBinding bind(View view, DataBindingComponent bindingComponent) {
        // Accepts only the fragment_log_in tag; any other or null tag leads to the
        // RuntimeException below.
        if ("layout/fragment_log_in_0".equals(view.getTag())) {
            return new FragmentLogInBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the sole dirty flag; assigning it overwrites any earlier value.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true from construction or invalidateAll until executeBindings runs.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * Every variable id is refused, as the layout defines none.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * With no registered observable fields, each change report returns false.
     */
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // Only the flags are reset; there are no bound values to write into the views.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
