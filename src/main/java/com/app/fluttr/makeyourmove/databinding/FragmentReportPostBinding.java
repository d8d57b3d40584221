/*
 * Holds typed references to the ten views of the report-post layout and a dirty flag that the
 * binding base class uses to schedule and run rebinds. A view tree becomes a binding through
 * bind(), which checks the root tag. The constructor then maps the tree into an array and copies
 * the slots into the public fields. The layout has no variables and no observed fields, so each
 * rebind only clears the flag, and the class serves purely as a view lookup.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentReportPostBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings. The ids take slots 1 to 10
     * because slot 0 is kept for the root, which no field here uses.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final EditText etDesc;
    @NonNull
    public final RadioButton rbFakeAccount;
    @NonNull
    public final RadioButton rbNo;
    @NonNull
    public final RadioButton rbYes;
    @NonNull
    public final RadioGroup rgReport;
    @NonNull
    public final RelativeLayout rlBlockUser;
    @NonNull
    public final RelativeLayout rlReportUser;
    @NonNull
    public final TextView tvBlockMess;
    @NonNull
    public final TextView tvCancel;
    @NonNull
    public final TextView tvOkay;
    /**
     * Starts nonzero, so the binding reports pending work even before its first invalidateAll; 0
     * means nothing is waiting.
     */
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rlReportUser, 1);
        sViewsWithIds.put(R.id.rgReport, 2);
        sViewsWithIds.put(R.id.rbFakeAccount, 3);
        sViewsWithIds.put(R.id.etDesc, 4);
        sViewsWithIds.put(R.id.tvCancel, 5);
        sViewsWithIds.put(R.id.tvOkay, 6);
        sViewsWithIds.put(R.id.rlBlockUser, 7);
        sViewsWithIds.put(R.id.tvBlockMess, 8);
        sViewsWithIds.put(R.id.rbYes, 9);
        sViewsWithIds.put(R.id.rbNo, 10);
    }

    public FragmentReportPostBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // The size 11 is the highest slot, 10, plus one. The layout must contain every listed id:
        // an id that is not found leaves its slot null, so the matching field is null.
        final Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.etDesc = (EditText) bindings[4];
        this.rbFakeAccount = (RadioButton) bindings[3];
        this.rbNo = (RadioButton) bindings[10];
        this.rbYes = (RadioButton) bindings[9];
        this.rgReport = (RadioGroup) bindings[2];
        this.rlBlockUser = (RelativeLayout) bindings[7];
        this.rlReportUser = (RelativeLayout) bindings[1];
        this.tvBlockMess = (TextView) bindings[8];
        this.tvCancel = (TextView) bindings[5];
        this.tvOkay = (TextView) bindings[6];
        // Clears the layout-name tag and then records this binding on the root, so a second bind()
        // on the same root fails the tag check.
        root.setTag(null);
        setRootTag(root);
        // Marks the binding dirty so that its first rebind gets scheduled.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    /**
     * True from construction or invalidateAll until executeBindings runs and zeroes the flag.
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
     * The layout declares no variables, so every variable id is refused with false.
     */
    public boolean setVariable(int variableId, @Nullable Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * With no expressions to evaluate, a rebind only clears the flag, under the same lock that
     * invalidateAll uses to set it.
     */
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Rejects any view whose tag is not this layout's root tag. For example, a root already bound,
     * whose tag was cleared, or a view from another layout throws, and the message includes the
     * current tag.
     */
    @NonNull
    public static FragmentReportPostBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/fragment_report_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentReportPostBinding(bindingComponent, view);
    }
}
