/*
 * Setup contract for screens: init with or without a root view, listener wiring and data binding.
 */
package com.app.fluttr.makeyourmove.util;

import android.view.View;

public interface DefaultFunction {

    void init();

    void init(View v);

    void listener();

    void setData();
}
