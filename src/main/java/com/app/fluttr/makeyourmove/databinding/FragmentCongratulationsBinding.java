package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Binding for fragment_congratulations. The default, large and xlarge folders each have their own
 * Impl class, which DataBinderMapper picks by the root tag.
 */
public abstract class FragmentCongratulationsBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivCross;
    @NonNull
    public final ImageView ivUserpic;
    @NonNull
    public final TextView tvName;

    protected FragmentCongratulationsBinding(@Nullable DataBindingComponent bindingComponent, View root, int localFieldCount,
                                             ImageView ivCross, ImageView ivUserpic, TextView tvName) {
        super(bindingComponent, root, localFieldCount);
        this.ivCross = ivCross;
        this.ivUserpic = ivUserpic;
        this.tvName = tvName;
    }
}
