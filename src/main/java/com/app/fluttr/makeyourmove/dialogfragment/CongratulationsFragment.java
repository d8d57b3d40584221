/*
 * Shows a full-screen, untitled dialog with the new fan's circular picture and first name taken
 * from the arguments; only the cross icon closes it. newInstance stores the push bundle as
 * arguments, and onCreateView reads it. onActivityCreated sets the window animation, and onResume
 * sizes the window to the display and sets its background colour.
 */
package com.app.fluttr.makeyourmove.dialogfragment;

import android.databinding.DataBindingUtil;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentCongratulationsBinding;
import com.app.fluttr.makeyourmove.util.CropCircleTransformation;
import com.bumptech.glide.Glide;

/**
 * Full-screen dialog telling the user a fan request was accepted, with the new fan's picture and
 * name from the push data ("profilePicURL", "firstName").
 */
public class CongratulationsFragment extends DialogFragment {

    /**
     * The bundle becomes the fragment's arguments, so it is kept when the system recreates the
     * fragment. It is read for profilePicURL and firstName.
     */
    public static CongratulationsFragment newInstance(Bundle bundle) {
        CongratulationsFragment congratulationsFragment = new CongratulationsFragment();
        congratulationsFragment.setArguments(bundle);
        return congratulationsFragment;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Set after the dialog exists but before onStart shows it, so the window uses
        // DialogAnimation when it appears.
        if (getDialog().getWindow() != null)
            getDialog().getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The default display's pixel size sizes the window, for example 1080 by 1920 on such a
        // screen, so the dialog covers the screen instead of wrapping its content.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(displayMetrics.widthPixels, displayMetrics.heightPixels);
            getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getActivity(), R.color.white22)));
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        FragmentCongratulationsBinding binding = DataBindingUtil.inflate(inflater, R.layout.fragment_congratulations, container, false);
        // Glide center-crops the picture and then cuts it to a circle, showing the placeholder
        // until the load finishes and cross-fading the result in.
        Glide.with(getContext()).load(getArguments().getString("profilePicURL")).
                centerCrop().
                bitmapTransform(new CropCircleTransformation(getContext())).
                placeholder(R.drawable.ic_profile_placeholder_popup).
                crossFade().into(binding.ivUserpic);
        binding.tvName.setText(getArguments().getString("firstName"));
        binding.ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return binding.getRoot();
    }
}
