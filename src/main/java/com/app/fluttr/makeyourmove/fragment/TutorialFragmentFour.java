/*
 * The tutorial's last page. Its button starts HomeActivity with a fast left slide and then
 * finishes the hosting activity, so going back from home does not return to the tutorial.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;

/**
 * Last tutorial page; its button opens home and closes the tutorial.
 */
public class TutorialFragmentFour extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_four, container, false);
        // Passing this works because BaseFragment is a click listener. The click lands in onClick
        // below.
        view.findViewById(R.id.btNext).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), HomeActivity.class));
        // The transition is applied to the activity switch started just before it, so it must
        // follow startActivity.
        getActivity().overridePendingTransition(R.anim.slide_left_fast_in, R.anim.slide_left_fast);
        getActivity().finish();
    }
}
