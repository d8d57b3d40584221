/*
 * Binds the views of the fragment_general_name_edit layout to public final fields, so callers
 * reach them without lookups. The layout has text and edit fields, password rows with icons, a
 * country code picker and save and cancel controls. A static inflate or bind method gets the root
 * view and checks its layout tag, then runs the constructor. The constructor maps the view tree
 * into a 31-slot array and casts each slot into a field. The layout declares no variables, so the
 * only state is mDirtyFlags, which invalidateAll sets and executeBindings clears.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;
import com.hbb20.CountryCodePicker;

public class FragmentGeneralNameEditBinding extends ViewDataBinding {
    /**
     * No included layouts, so mapBindings receives null here and only the id table drives the
     * mapping.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings. Slots 1 to 30 are taken,
     * and slot 0 is left for the root view.
     */
    private static final SparseIntArray sViewsWithIds;
    public final CountryCodePicker ccp;
    public final EditText etCurrPass;
    public final EditText etEmail;
    public final EditText etFname;
    public final EditText etLname;
    public final EditText etNewPass;
    public final EditText etPhone;
    public final EditText etReEmail;
    public final EditText etRetypePass;
    public final ImageView ivCurrPass;
    public final ImageView ivNewPass;
    public final ImageView ivRetypePass;
    public final LinearLayout llPhoneno;
    public final LinearLayout llSave;
    public final NestedScrollView nestedScroll;
    public final RelativeLayout rlCurrPass;
    public final RelativeLayout rlNewPass;
    public final RelativeLayout rlRetypePass;
    public final TextView tvCancel;
    public final TextView tvCurrPass;
    public final TextView tvEmail;
    public final TextView tvFname;
    public final TextView tvLname;
    public final TextView tvNewPass;
    public final TextView tvPhoneNo;
    public final TextView tvReEmail;
    public final TextView tvRetypePass;
    public final TextView tvSave;
    public final TextView tvTitle;
    public final View viewNewPass;
    public final View viewRetypePass;
    /**
     * Pending-rebind bits, read and written only inside synchronized(this). Nonzero means a rebind
     * is due, and 0 means executeBindings has run since the last invalidation.
     */
    private long mDirtyFlags;

    static {
        // Filled once when the class loads, so the table is complete before any constructor passes
        // it to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tvTitle, 1);
        sViewsWithIds.put(R.id.tvFname, 2);
        sViewsWithIds.put(R.id.etFname, 3);
        sViewsWithIds.put(R.id.tvLname, 4);
        sViewsWithIds.put(R.id.etLname, 5);
        sViewsWithIds.put(R.id.tvEmail, 6);
        sViewsWithIds.put(R.id.etEmail, 7);
        sViewsWithIds.put(R.id.tvReEmail, 8);
        sViewsWithIds.put(R.id.etReEmail, 9);
        sViewsWithIds.put(R.id.tvPhoneNo, 10);
        sViewsWithIds.put(R.id.llPhoneno, 11);
        sViewsWithIds.put(R.id.ccp, 12);
        sViewsWithIds.put(R.id.etPhone, 13);
        sViewsWithIds.put(R.id.tvCurrPass, 14);
        sViewsWithIds.put(R.id.rlCurrPass, 15);
        sViewsWithIds.put(R.id.etCurrPass, 16);
        sViewsWithIds.put(R.id.ivCurrPass, 17);
        sViewsWithIds.put(R.id.tvNewPass, 18);
        sViewsWithIds.put(R.id.rlNewPass, 19);
        sViewsWithIds.put(R.id.etNewPass, 20);
        sViewsWithIds.put(R.id.ivNewPass, 21);
        sViewsWithIds.put(R.id.viewNewPass, 22);
        sViewsWithIds.put(R.id.tvRetypePass, 23);
        sViewsWithIds.put(R.id.rlRetypePass, 24);
        sViewsWithIds.put(R.id.etRetypePass, 25);
        sViewsWithIds.put(R.id.ivRetypePass, 26);
        sViewsWithIds.put(R.id.viewRetypePass, 27);
        sViewsWithIds.put(R.id.llSave, 28);
        sViewsWithIds.put(R.id.tvCancel, 29);
        sViewsWithIds.put(R.id.tvSave, 30);
    }

    public FragmentGeneralNameEditBinding(DataBindingComponent bindingComponent, View root) {
        // The 0 is the count of observed local fields, which matches onFieldChange having no
        // cases.
        super(bindingComponent, root, 0);
        // All bits are set while the fields are being mapped; invalidateAll at the end replaces
        // this with 1.
        this.mDirtyFlags = -1;
        // Walks the tree under root and returns 31 slots for indices 0 to 30. A view whose id is
        // in sViewsWithIds lands at its mapped index, so R.id.etFname goes to 3 and is cast to
        // EditText below, while the tagged root lands at 0.
        Object[] bindings = mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds);
        this.ccp = (CountryCodePicker) bindings[12];
        this.etCurrPass = (EditText) bindings[16];
        this.etEmail = (EditText) bindings[7];
        this.etFname = (EditText) bindings[3];
        this.etLname = (EditText) bindings[5];
        this.etNewPass = (EditText) bindings[20];
        this.etPhone = (EditText) bindings[13];
        this.etReEmail = (EditText) bindings[9];
        this.etRetypePass = (EditText) bindings[25];
        this.ivCurrPass = (ImageView) bindings[17];
        this.ivNewPass = (ImageView) bindings[21];
        this.ivRetypePass = (ImageView) bindings[26];
        this.llPhoneno = (LinearLayout) bindings[11];
        this.llSave = (LinearLayout) bindings[28];
        this.nestedScroll = (NestedScrollView) bindings[0];
        // The root's layout tag is only needed to recognise the view in bind and during mapping,
        // so it is cleared once mapping is done.
        this.nestedScroll.setTag(null);
        this.rlCurrPass = (RelativeLayout) bindings[15];
        this.rlNewPass = (RelativeLayout) bindings[19];
        this.rlRetypePass = (RelativeLayout) bindings[24];
        this.tvCancel = (TextView) bindings[29];
        this.tvCurrPass = (TextView) bindings[14];
        this.tvEmail = (TextView) bindings[6];
        this.tvFname = (TextView) bindings[2];
        this.tvLname = (TextView) bindings[4];
        this.tvNewPass = (TextView) bindings[18];
        this.tvPhoneNo = (TextView) bindings[10];
        this.tvReEmail = (TextView) bindings[8];
        this.tvRetypePass = (TextView) bindings[23];
        this.tvSave = (TextView) bindings[30];
        this.tvTitle = (TextView) bindings[1];
        this.viewNewPass = (View) bindings[22];
        this.viewRetypePass = (View) bindings[27];
        // Stores this binding on the root view so the binding can be looked up again from that
        // view.
        setRootTag(root);
        // Marks the binding dirty and schedules a rebind, so hasPendingBindings reports true from
        // the moment construction finishes.
        invalidateAll();
    }

    public static FragmentGeneralNameEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using the default component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGeneralNameEditBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates the layout under root, attaching it only when attachToRoot is
        // true, and builds this binding from the tagged root view.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_general_name_edit, root, attachToRoot, bindingComponent);
    }

    public static FragmentGeneralNameEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGeneralNameEditBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and without attaching, then hands the result to bind, which
        // still enforces the tag check.
        return bind(inflater.inflate(R.layout.fragment_general_name_edit, null, false), bindingComponent);
    }

    public static FragmentGeneralNameEditBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FragmentGeneralNameEditBinding bind(View view, DataBindingComponent bindingComponent) {
        // Only a view carrying this layout's tag is accepted. A null or different tag fails equals
        // and reaches the throw, for example with the message "view tag isn't correct on
        // view:null".
        if ("layout/fragment_general_name_edit_0".equals(view.getTag())) {
            return new FragmentGeneralNameEditBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only flag this binding uses, and the assignment overwrites any earlier
            // value, including the -1 from construction.
            this.mDirtyFlags = 1;
        }
        // Asks the base class to schedule executeBindings; the flag is already set by the time
        // that runs.
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction or any invalidateAll call until executeBindings resets the
            // flags to 0.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every variable id is rejected with false.
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so every change report falls to default and is
        // ignored.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    protected void executeBindings() {
        synchronized (this) {
            // Reads and resets the flags under the lock. With no variables or expressions there
            // are no view updates to apply, so afterwards hasPendingBindings returns false until
            // the next invalidateAll.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
