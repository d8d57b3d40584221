/*
 * Binds the item_fb_gallery layout, whose root is a single ImageView, to the ivFbImage field. With
 * no id table, the only mapped view is the root in slot 0, so construction reduces to one mapped
 * slot and one cast after bind's tag check. No variables or observables are bound, so the rebind
 * requested at construction only clears mDirtyFlags.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.fluttr.makeyourmove.R;

public class ItemFbGalleryBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null: no child ids are mapped, since the root is the only view read.
     */
    private static final SparseIntArray sViewsWithIds = null;
    public final ImageView ivFbImage;
    private long mDirtyFlags;

    public static ItemFbGalleryBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFbGalleryBinding inflate(LayoutInflater layoutInflater, DataBindingComponent dataBindingComponent) {
        // Inflates detached, then requires the root tag check in bind before building the binding.
        return bind(layoutInflater.inflate(R.layout.item_fb_gallery, null, false), dataBindingComponent);
    }

    public static ItemFbGalleryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot) {
        return inflate(layoutInflater, viewGroup, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFbGalleryBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToRoot, DataBindingComponent dataBindingComponent) {
        return DataBindingUtil.inflate(layoutInflater, R.layout.item_fb_gallery, viewGroup, attachToRoot, dataBindingComponent);
    }

    public static ItemFbGalleryBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ItemFbGalleryBinding bind(View view, DataBindingComponent dataBindingComponent) {
        // A root without this layout's tag, null included, makes bind throw.
        if ("layout/item_fb_gallery_0".equals(view.getTag())) {
            return new ItemFbGalleryBinding(dataBindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }

    public ItemFbGalleryBinding(DataBindingComponent dataBindingComponent, View view) {
        super(dataBindingComponent, view, 0);
        this.mDirtyFlags = -1;
        // One slot holds the root, and it is cast straight to ImageView.
        this.ivFbImage = (ImageView) mapBindings(dataBindingComponent, view, 1, sIncludes, sViewsWithIds)[0];
        // Clears the layout tag on the ImageView, which is also the root, so a second bind on it
        // fails.
        this.ivFbImage.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 1 marks one pending rebind; hasPendingBindings stays true until executeBindings
            // zeroes it.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    /**
     * No variables are declared, so every id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }
}
