/*
 * Holds typed references to the views of the sign-up OTP layout, five code entry fields, submit
 * and resend buttons, a timer text and the surrounding layout pieces, mapped once from the
 * inflated view tree. It has no included layouts, observed fields or variables, so its single
 * dirty bit only records that a binding pass is pending. The static inflate and bind methods
 * create instances, and bind refuses a view whose root tag does not name this layout.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentSignUpOtpBinding extends ViewDataBinding {
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    // No included layouts, so mapBindings works from the id table alone.
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    // Slot 0 is the root ConstraintLayout and the ids fill slots 1 to 13, 14 in all, matching the
    // count passed to mapBindings; for example etOtp1 to etOtp5 sit in slots 5 to 9.
    sViewsWithIds.put(R.id.ivLogo, 1);
    sViewsWithIds.put(R.id.textView3, 2);
    sViewsWithIds.put(R.id.btSubmit, 3);
    sViewsWithIds.put(R.id.linearLayout, 4);
    sViewsWithIds.put(R.id.etOtp1, 5);
    sViewsWithIds.put(R.id.etOtp2, 6);
    sViewsWithIds.put(R.id.etOtp3, 7);
    sViewsWithIds.put(R.id.etOtp4, 8);
    sViewsWithIds.put(R.id.etOtp5, 9);
    sViewsWithIds.put(R.id.textView5, 10);
    sViewsWithIds.put(R.id.btResendCode, 11);
    sViewsWithIds.put(R.id.guideline, 12);
    sViewsWithIds.put(R.id.tvTimer, 13);
  }
  // views
  @NonNull
  public final Button btResendCode;
  @NonNull
  public final Button btSubmit;
  @NonNull
  public final ConstraintLayout clSignUpOtp;
  @NonNull
  public final EditText etOtp1;
  @NonNull
  public final EditText etOtp2;
  @NonNull
  public final EditText etOtp3;
  @NonNull
  public final EditText etOtp4;
  @NonNull
  public final EditText etOtp5;
  @NonNull
  public final Guideline guideline;
  @NonNull
  public final ImageView ivLogo;
  @NonNull
  public final LinearLayout linearLayout;
  @NonNull
  public final TextView textView3;
  @NonNull
  public final TextView textView5;
  @NonNull
  public final TextView tvTimer;

  private long mDirtyFlags = -1L;

  public FragmentSignUpOtpBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable final View root) {
    // Zero observed fields, so onFieldChange has nothing to dispatch.
    super(bindingComponent, root, 0);
    // Walks the tree under root and places each id'd view in its slot; each cast below depends on
    // the table matching the layout.
    final Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
    this.btResendCode = (Button) bindings[11];
    this.btSubmit = (Button) bindings[3];
    this.clSignUpOtp = (ConstraintLayout) bindings[0];
    // Clears the tag mapBindings used to find the root, leaving the view's tag free.
    this.clSignUpOtp.setTag(null);
    this.etOtp1 = (EditText) bindings[5];
    this.etOtp2 = (EditText) bindings[6];
    this.etOtp3 = (EditText) bindings[7];
    this.etOtp4 = (EditText) bindings[8];
    this.etOtp5 = (EditText) bindings[9];
    this.guideline = (Guideline) bindings[12];
    this.ivLogo = (ImageView) bindings[1];
    this.linearLayout = (LinearLayout) bindings[4];
    this.textView3 = (TextView) bindings[2];
    this.textView5 = (TextView) bindings[10];
    this.tvTimer = (TextView) bindings[13];
    // Stores this binding on the root view so it can be looked up from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // One bit is enough, since there are no children or variables to track apart.
        mDirtyFlags = 0x1L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    // No variable id is accepted, so any call returns false and changes nothing.
    boolean variableSet = false;
    return variableSet;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, @Nullable Object object, int fieldId) {
    // No fields are registered, so no change ever needs a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear under the lock; with no expressions nothing else runs, and
      // hasPendingBindings returns false afterwards.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static FragmentSignUpOtpBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentSignUpOtpBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout under root and returns its binding; the view is added to
    // root only when attachToRoot is true.
    return android.databinding.DataBindingUtil.<FragmentSignUpOtpBinding>inflate(inflater, com.app.fluttr.makeyourmove.R.layout.fragment_sign_up_otp, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentSignUpOtpBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentSignUpOtpBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the view to a parent
    // itself.
    return bind(inflater.inflate(com.app.fluttr.makeyourmove.R.layout.fragment_sign_up_otp, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentSignUpOtpBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentSignUpOtpBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Any tag other than this layout's root tag, null included, means the slot casts would not
    // hold, so a RuntimeException naming the found tag is thrown.
    if (!"layout/fragment_sign_up_otp_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSignUpOtpBinding(bindingComponent, view);
  }
}
