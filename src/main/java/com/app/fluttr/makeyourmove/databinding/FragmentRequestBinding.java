/*
 * Declares the seven views of the request layout as final fields that a subclass fills by passing
 * in views it has already found, so this type does no view lookup itself. Callers can hold this
 * type and get the same fields from any subclass that supplies the views.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public abstract class FragmentRequestBinding extends ViewDataBinding {
    @NonNull
    public final ImageView ivAccept;
    @NonNull
    public final ImageView ivCross;
    @NonNull
    public final ImageView ivReject;
    @NonNull
    public final ImageView ivUserpic;
    @NonNull
    public final TextView tvDesc;
    @NonNull
    public final TextView tvName;
    @NonNull
    public final TextView tvRequest;

    /**
     * The views arrive in field order. Passing 0 to the base class means the binding observes no
     * fields.
     */
    protected FragmentRequestBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
            ImageView ivAccept, ImageView ivCross, ImageView ivReject, ImageView ivUserpic, TextView tvDesc,
            TextView tvName, TextView tvRequest) {
        super(bindingComponent, root, 0);
        this.ivAccept = ivAccept;
        this.ivCross = ivCross;
        this.ivReject = ivReject;
        this.ivUserpic = ivUserpic;
        this.tvDesc = tvDesc;
        this.tvName = tvName;
        this.tvRequest = tvRequest;
    }
}
