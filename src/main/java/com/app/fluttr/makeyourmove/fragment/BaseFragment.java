/*
 * Base fragment whose init and init(View) both call listener, which in turn calls setData;
 * subclasses override these hooks, and setData and onClick do nothing here.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.app.fluttr.makeyourmove.util.DefaultFunction;

public class BaseFragment extends Fragment implements DefaultFunction,View.OnClickListener {


    @Override
    public void init() {
        listener();
    }

    @Override
    public void init(View view) {
        listener();
    }

    @Override
    public void setData() {
    }

    @Override
    public void listener() {
        setData();
    }

    @Override
    public void onClick(View v) {

    }


}
