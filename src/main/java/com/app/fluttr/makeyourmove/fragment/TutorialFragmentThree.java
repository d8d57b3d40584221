/*
 * A tutorial page whose button calls TutorialActivity.setNextPage. Because the host is cast to
 * that class, this page must be placed in a TutorialActivity.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.TutorialActivity;

/**
 * Tutorial page; its button moves on to the next page.
 */
public class TutorialFragmentThree extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_three, container, false);
        // The fragment is the listener, so the press is handled by its onClick.
        view.findViewById(R.id.btNext).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        ((TutorialActivity) getActivity()).setNextPage();
    }
}
