/*
 * Reuses the request-layout binding unchanged for the xlarge variant. The constructor only
 * forwards, so view lookup and rebinding behave exactly as in the parent.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public class FragmentRequestBindingXlargeImpl extends FragmentRequestBindingImpl {
    public FragmentRequestBindingXlargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
