/*
 * Gives the chat fragment typed access to eight views found by id: a header layout, a user
 * picture, a user name, a timer text, the chat list, an input row, the message field and a send
 * icon. The static table gives each view id a slot from 1 to 8. mapBindings fills the array in the
 * constructor, and each field is cast from its slot. After that the binding only tracks a
 * pending-rebind flag, because the layout binds no data.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;

public class FragmentChatBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    @NonNull
    public final EditText etMessage;
    @NonNull
    public final ImageView ivSendMessage;
    @NonNull
    public final ImageView ivUserPic;
    @NonNull
    public final LinearLayout llChat;
    @NonNull
    public final RelativeLayout rlHeader;
    @NonNull
    public final RecyclerView rvChat;
    @NonNull
    public final TextView tvCdTimer;
    @NonNull
    public final TextView tvUserName;
    private long mDirtyFlags = -1;

    static {
        sViewsWithIds.put(R.id.rlHeader, 1);
        sViewsWithIds.put(R.id.ivUserPic, 2);
        sViewsWithIds.put(R.id.tvUserName, 3);
        sViewsWithIds.put(R.id.tvCdTimer, 4);
        sViewsWithIds.put(R.id.rvChat, 5);
        sViewsWithIds.put(R.id.llChat, 6);
        sViewsWithIds.put(R.id.etMessage, 7);
        sViewsWithIds.put(R.id.ivSendMessage, 8);
    }

    public FragmentChatBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Nine slots: slot 0 for the root and 1 through 8 as in the static table, so etMessage, at
        // id slot 7, is read from bindings[7].
        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        // Each cast must match the view type in the layout, and a mismatch throws
        // ClassCastException here at construction.
        this.etMessage = (EditText) bindings[7];
        this.ivSendMessage = (ImageView) bindings[8];
        this.ivUserPic = (ImageView) bindings[2];
        this.llChat = (LinearLayout) bindings[6];
        this.rlHeader = (RelativeLayout) bindings[1];
        this.rvChat = (RecyclerView) bindings[5];
        this.tvCdTimer = (TextView) bindings[4];
        this.tvUserName = (TextView) bindings[3];
        root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting the flag to 1 marks a pending rebind. requestRebind schedules executeBindings, which
     * resets the flag to 0.
     */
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
    public static FragmentChatBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A tag other than this exact layout string, including a missing tag, throws a
        // RuntimeException naming the tag found.
        if (!"layout/fragment_chat_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentChatBinding(bindingComponent, view);
    }
}
