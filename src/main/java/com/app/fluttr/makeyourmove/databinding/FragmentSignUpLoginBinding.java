/*
 * Holds typed references to the views of the sign-up login layout, a root ConstraintLayout with an
 * image, three buttons and a text view, mapped once from the inflated view tree. With no includes,
 * observed fields or variables, its dirty mask only records that a binding pass is pending. The
 * static inflate and bind methods create instances, and bind refuses a view whose tag does not
 * name this layout.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentSignUpLoginBinding extends ViewDataBinding {
  /**
   * No included layouts, so mapBindings works from the id table alone.
   */
  @Nullable
  private static final IncludedLayouts sIncludes = null;

  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    // Slot 0 is the root layout and the ids take slots 1 to 5, giving the 6 slots passed to
    // mapBindings.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.imageView3, 1);
    sViewsWithIds.put(R.id.btLogin, 2);
    sViewsWithIds.put(R.id.btSignup, 3);
    sViewsWithIds.put(R.id.btSignupFB, 4);
    sViewsWithIds.put(R.id.textView14, 5);
  }
  // views
  @NonNull
  public final ConstraintLayout activityMain;
  @NonNull
  public final Button btLogin;
  @NonNull
  public final Button btSignup;
  @NonNull
  public final Button btSignupFB;
  @NonNull
  public final ImageView imageView3;
  @NonNull
  public final TextView textView14;

  private long mDirtyFlags = -1L;

  public FragmentSignUpLoginBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable final View root) {
    // Zero observed fields, which is why onFieldChange has nothing to dispatch.
    super(bindingComponent, root, 0);
    final Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
    this.activityMain = (ConstraintLayout) bindings[0];
    // Clears the tag mapBindings used to find the root, leaving the view's tag free.
    this.activityMain.setTag(null);
    this.btLogin = (Button) bindings[2];
    this.btSignup = (Button) bindings[3];
    this.btSignupFB = (Button) bindings[4];
    this.imageView3 = (ImageView) bindings[1];
    this.textView14 = (TextView) bindings[5];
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
    // No fields are registered, so there is never a change to handle; false means no rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Only clears the mask; with no expressions a pass does nothing else, and hasPendingBindings
      // returns false afterwards.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
  }

  @NonNull
  public static FragmentSignUpLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentSignUpLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    return android.databinding.DataBindingUtil.<FragmentSignUpLoginBinding>inflate(inflater, com.app.fluttr.makeyourmove.R.layout.fragment_sign_up_login, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentSignUpLoginBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentSignUpLoginBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the view to a parent
    // itself.
    return bind(inflater.inflate(com.app.fluttr.makeyourmove.R.layout.fragment_sign_up_login, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentSignUpLoginBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentSignUpLoginBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Any tag other than this layout's root tag, null included, throws, naming the tag it found.
    if (!"layout/fragment_sign_up_login_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSignUpLoginBinding(bindingComponent, view);
  }
}
