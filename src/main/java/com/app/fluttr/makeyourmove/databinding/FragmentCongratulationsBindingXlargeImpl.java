/*
 * Binds the extra-large congratulations layout with no logic of its own. The constructor forwards
 * to FragmentCongratulationsBindingImpl, which maps the same three view slots and manages the
 * rebind flag.
 */
package com.app.fluttr.makeyourmove.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

/**
 * Binding for layout-xlarge/fragment_congratulations.
 */
public class FragmentCongratulationsBindingXlargeImpl extends FragmentCongratulationsBindingImpl {
    public FragmentCongratulationsBindingXlargeImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
    }
}
