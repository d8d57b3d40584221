/*
 * Holds typed references to every view of the sign-up image upload layout and to six nested
 * bindings for its included thumbnail and profile-editor layouts, filled once from the inflated
 * view tree. The static tables tell the base class which container views hold which included
 * layouts, and which slot of a 25-slot array each id'd view goes to; the constructor then casts
 * each slot into its field. A dirty bit mask, guarded by locking on the instance, records which
 * nested binding reported a change. invalidateAll, onFieldChange and executeBindings set, add to
 * and drain that mask, and executeBindings passes each pass on to the nested bindings.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentSignUpImageUploadBinding extends ViewDataBinding {
  /**
   * Describes included layouts per container slot: the include tags, the array slots that receive
   * the nested bindings, and their layout resources; the three arrays in each call must stay
   * aligned position by position.
   */
  @Nullable
  private static final IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sIncludes = new IncludedLayouts(25);
    // Container slot 1 (mboundView1) holds three profile_image includes that land in slots 4, 5
    // and 6, which the constructor reads as ivThumb5, ivThumb4 and ivThumb3.
    sIncludes.setIncludes(1, 
            new String[] {"profile_image", "profile_image", "profile_image"},
            new int[] {4, 5, 6},
            new int[] {R.layout.profile_image, R.layout.profile_image, R.layout.profile_image});
    // Container slot 3 (rlPrimary) holds the single edit_user_profile include, stored in slot 9 as
    // rlPrimaryProfile.
    sIncludes.setIncludes(3, 
            new String[] {"edit_user_profile"},
            new int[] {9},
            new int[] {R.layout.edit_user_profile});
    // Container slot 2 (mboundView2) holds two more profile_image includes in slots 7 and 8, read
    // as ivThumb1 and ivThumb2.
    sIncludes.setIncludes(2, 
            new String[] {"profile_image", "profile_image"},
            new int[] {7, 8},
            new int[] {R.layout.profile_image, R.layout.profile_image});
    // Slot 0 is the root, 1 to 3 are the containers and 4 to 9 the includes, so the id'd views
    // take 10 to 24 and all 25 slots are used once with no overlap.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.nestedScroll, 10);
    sViewsWithIds.put(R.id.imageView7, 11);
    sViewsWithIds.put(R.id.llPics, 12);
    sViewsWithIds.put(R.id.llProfilePic, 13);
    sViewsWithIds.put(R.id.ivProfilePic, 14);
    sViewsWithIds.put(R.id.tvPrimaryPic, 15);
    sViewsWithIds.put(R.id.ivDelete, 16);
    sViewsWithIds.put(R.id.tvPicNo, 17);
    sViewsWithIds.put(R.id.tvAboutYou, 18);
    sViewsWithIds.put(R.id.etDesc, 19);
    sViewsWithIds.put(R.id.tvMessLength, 20);
    sViewsWithIds.put(R.id.llSave, 21);
    sViewsWithIds.put(R.id.tvCancel, 22);
    sViewsWithIds.put(R.id.tvSave, 23);
    sViewsWithIds.put(R.id.btContinue, 24);
  }
  // views
  @NonNull
  public final Button btContinue;
  @NonNull
  public final RelativeLayout clImageUpload;
  @NonNull
  public final EditText etDesc;
  @NonNull
  public final ImageView imageView7;
  @NonNull
  public final ImageView ivDelete;
  @NonNull
  public final ImageView ivProfilePic;
  @NonNull
  public final com.app.fluttr.makeyourmove.databinding.ProfileImageBinding ivThumb1;
  @NonNull
  public final com.app.fluttr.makeyourmove.databinding.ProfileImageBinding ivThumb2;
  @NonNull
  public final com.app.fluttr.makeyourmove.databinding.ProfileImageBinding ivThumb3;
  @NonNull
  public final com.app.fluttr.makeyourmove.databinding.ProfileImageBinding ivThumb4;
  @NonNull
  public final com.app.fluttr.makeyourmove.databinding.ProfileImageBinding ivThumb5;
  @NonNull
  public final RelativeLayout llPics;
  @NonNull
  public final LinearLayout llProfilePic;
  @NonNull
  public final LinearLayout llSave;
  @NonNull
  private final LinearLayout mboundView1;
  @NonNull
  private final LinearLayout mboundView2;
  @NonNull
  public final NestedScrollView nestedScroll;
  @NonNull
  public final RelativeLayout rlPrimary;
  @NonNull
  public final com.app.fluttr.makeyourmove.databinding.EditUserProfileBinding rlPrimaryProfile;
  @NonNull
  public final TextView tvAboutYou;
  @NonNull
  public final TextView tvCancel;
  @NonNull
  public final TextView tvMessLength;
  @NonNull
  public final TextView tvPicNo;
  @NonNull
  public final TextView tvPrimaryPic;
  @NonNull
  public final TextView tvSave;

  /**
   * Bits 0x1 to 0x20 each belong to one nested binding (see the onChange handlers) and 0x40 marks
   * a full invalidation; starting at -1 sets every bit before the first pass.
   */
  private long mDirtyFlags = -1L;

  public FragmentSignUpImageUploadBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @Nullable final View root) {
    // The 6 is the number of observed local fields, one per nested binding, matching localFieldId
    // 0 to 5 in onFieldChange.
    super(bindingComponent, root, 6);
    // mapBindings walks the view tree under root and places tagged views, id'd views and included
    // bindings in their slots, so each cast below depends on the tables above matching the layout.
    final Object[] bindings = mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds);
    this.btContinue = (Button) bindings[24];
    this.clImageUpload = (RelativeLayout) bindings[0];
    // Clears the tag mapBindings used to find this view, leaving the view's tag free.
    this.clImageUpload.setTag(null);
    this.etDesc = (EditText) bindings[19];
    this.imageView7 = (ImageView) bindings[11];
    this.ivDelete = (ImageView) bindings[16];
    this.ivProfilePic = (ImageView) bindings[14];
    this.ivThumb1 = (com.app.fluttr.makeyourmove.databinding.ProfileImageBinding) bindings[7];
    // Registers the nested binding as contained by this one, so its rebind requests are routed
    // through this binding.
    setContainedBinding(this.ivThumb1);
    this.ivThumb2 = (com.app.fluttr.makeyourmove.databinding.ProfileImageBinding) bindings[8];
    setContainedBinding(this.ivThumb2);
    this.ivThumb3 = (com.app.fluttr.makeyourmove.databinding.ProfileImageBinding) bindings[6];
    setContainedBinding(this.ivThumb3);
    this.ivThumb4 = (com.app.fluttr.makeyourmove.databinding.ProfileImageBinding) bindings[5];
    setContainedBinding(this.ivThumb4);
    this.ivThumb5 = (com.app.fluttr.makeyourmove.databinding.ProfileImageBinding) bindings[4];
    setContainedBinding(this.ivThumb5);
    this.llPics = (RelativeLayout) bindings[12];
    this.llProfilePic = (LinearLayout) bindings[13];
    this.llSave = (LinearLayout) bindings[21];
    this.mboundView1 = (LinearLayout) bindings[1];
    this.mboundView1.setTag(null);
    this.mboundView2 = (LinearLayout) bindings[2];
    this.mboundView2.setTag(null);
    this.nestedScroll = (NestedScrollView) bindings[10];
    this.rlPrimary = (RelativeLayout) bindings[3];
    this.rlPrimary.setTag(null);
    this.rlPrimaryProfile = (com.app.fluttr.makeyourmove.databinding.EditUserProfileBinding) bindings[9];
    setContainedBinding(this.rlPrimaryProfile);
    this.tvAboutYou = (TextView) bindings[18];
    this.tvCancel = (TextView) bindings[22];
    this.tvMessLength = (TextView) bindings[20];
    this.tvPicNo = (TextView) bindings[17];
    this.tvPrimaryPic = (TextView) bindings[15];
    this.tvSave = (TextView) bindings[23];
    // Stores this binding on the root view so it can be looked up from the view later.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, so a full invalidation replaces any per-child bits with the
        // single 0x40 bit.
        mDirtyFlags = 0x40L;
    }
    // Children are invalidated too, because executeBindings does nothing itself beyond handing the
    // pass to them.
    ivThumb5.invalidateAll();
    ivThumb4.invalidateAll();
    ivThumb3.invalidateAll();
    ivThumb1.invalidateAll();
    ivThumb2.invalidateAll();
    rlPrimaryProfile.invalidateAll();
    // Schedules executeBindings instead of running it at once.
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        // Own flags are read under the lock first; the children are then asked outside it, and the
        // first one with pending work ends the scan.
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    if (ivThumb5.hasPendingBindings()) {
        return true;
    }
    if (ivThumb4.hasPendingBindings()) {
        return true;
    }
    if (ivThumb3.hasPendingBindings()) {
        return true;
    }
    if (ivThumb1.hasPendingBindings()) {
        return true;
    }
    if (ivThumb2.hasPendingBindings()) {
        return true;
    }
    if (rlPrimaryProfile.hasPendingBindings()) {
        return true;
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
    // localFieldId is the registration index of the nested binding that changed, and each case
    // must match the bit its handler sets; any other id returns false, meaning no rebind.
    switch (localFieldId) {
        case 0 :
            return onChangeIvThumb4((com.app.fluttr.makeyourmove.databinding.ProfileImageBinding) object, fieldId);
        case 1 :
            return onChangeIvThumb5((com.app.fluttr.makeyourmove.databinding.ProfileImageBinding) object, fieldId);
        case 2 :
            return onChangeIvThumb2((com.app.fluttr.makeyourmove.databinding.ProfileImageBinding) object, fieldId);
        case 3 :
            return onChangeIvThumb3((com.app.fluttr.makeyourmove.databinding.ProfileImageBinding) object, fieldId);
        case 4 :
            return onChangeRlPrimaryProfile((com.app.fluttr.makeyourmove.databinding.EditUserProfileBinding) object, fieldId);
        case 5 :
            return onChangeIvThumb1((com.app.fluttr.makeyourmove.databinding.ProfileImageBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeIvThumb4(com.app.fluttr.makeyourmove.databinding.ProfileImageBinding ivThumb4, int fieldId) {
    switch (fieldId) {
      // Only field id 0, a change of the whole child, sets the bit; other field ids return false.
      // Example: such a change on ivThumb4 ORs 0x1 into the mask, making it nonzero, so
      // hasPendingBindings returns true.
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeIvThumb5(com.app.fluttr.makeyourmove.databinding.ProfileImageBinding ivThumb5, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeIvThumb2(com.app.fluttr.makeyourmove.databinding.ProfileImageBinding ivThumb2, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeIvThumb3(com.app.fluttr.makeyourmove.databinding.ProfileImageBinding ivThumb3, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        return true;
      }
    }
    return false;
  }
  /**
   * Same rule with bit 0x10; returning true tells the base class to schedule a rebind.
   */
  private boolean onChangeRlPrimaryProfile(com.app.fluttr.makeyourmove.databinding.EditUserProfileBinding rlPrimaryProfile, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x10L;
        }
        return true;
      }
    }
    return false;
  }
  private boolean onChangeIvThumb1(com.app.fluttr.makeyourmove.databinding.ProfileImageBinding ivThumb1, int fieldId) {
    switch (fieldId) {
      case 0: {
        synchronized(this) {
            mDirtyFlags |= 0x20L;
        }
        return true;
      }
    }
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshot and clear happen under one lock, so a change that arrives while the children
      // rebind sets fresh bits for the next pass instead of being lost.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    // Every child is handed the pass, whichever bit was set.
    executeBindingsOn(ivThumb5);
    executeBindingsOn(ivThumb4);
    executeBindingsOn(ivThumb3);
    executeBindingsOn(ivThumb1);
    executeBindingsOn(ivThumb2);
    executeBindingsOn(rlPrimaryProfile);
  }

  @NonNull
  public static FragmentSignUpImageUploadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentSignUpImageUploadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.view.ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // DataBindingUtil inflates the layout under root and returns its binding; the view is added to
    // root only when attachToRoot is true.
    return android.databinding.DataBindingUtil.<FragmentSignUpImageUploadBinding>inflate(inflater, com.app.fluttr.makeyourmove.R.layout.fragment_sign_up_image_upload, root, attachToRoot, bindingComponent);
  }
  @NonNull
  public static FragmentSignUpImageUploadBinding inflate(@NonNull android.view.LayoutInflater inflater) {
    return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentSignUpImageUploadBinding inflate(@NonNull android.view.LayoutInflater inflater, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Inflates with no parent and without attaching, so the caller must add the view to a parent
    // itself.
    return bind(inflater.inflate(com.app.fluttr.makeyourmove.R.layout.fragment_sign_up_image_upload, null, false), bindingComponent);
  }
  @NonNull
  public static FragmentSignUpImageUploadBinding bind(@NonNull android.view.View view) {
    return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
  }
  @NonNull
  public static FragmentSignUpImageUploadBinding bind(@NonNull android.view.View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
    // Only the root of this layout carries this exact tag; any other tag, null included, means the
    // view came from elsewhere and the slot casts would not hold, so a RuntimeException is thrown
    // instead.
    if (!"layout/fragment_sign_up_image_upload_0".equals(view.getTag())) {
      throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
    return new FragmentSignUpImageUploadBinding(bindingComponent, view);
  }
}
