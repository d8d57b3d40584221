/*
 * Shows a full-screen, untitled three-column grid of the Facebook photos passed in through
 * newInstance, which stores them as a parcelable list under "images". Because the adapter handles
 * no clicks, each row gets a listener as it attaches, and that listener turns a tap into an
 * adapter position. sendImage then sends that photo's URL back to the target fragment before
 * closing. The caller must set a target fragment before showing this dialog.
 */
package com.app.fluttr.makeyourmove.dialogfragment;

import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.adapter.FbGalleryAdapter;
import com.app.fluttr.makeyourmove.databinding.FragmentFacebookGalleryBinding;
import com.app.fluttr.makeyourmove.webservices.model.FbImagesModel;

import java.util.ArrayList;

/**
 * Grid of the user's Facebook photos. A tap hands the photo's URL ("imageUrl") to the target
 * fragment's onActivityResult and closes the grid.
 */
public class FacebookGalleryFragment extends DialogFragment {

    private FragmentFacebookGalleryBinding binding;
    /**
     * The same list is handed to the adapter, and sendImage indexes it with the adapter position
     * of the tapped row.
     */
    private ArrayList<FbImagesModel> imagesList;

    public static FacebookGalleryFragment newInstance(ArrayList<FbImagesModel> fbImagesList) {
        FacebookGalleryFragment facebookGalleryFragment = new FacebookGalleryFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("images", fbImagesList);
        facebookGalleryFragment.setArguments(bundle);
        return facebookGalleryFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume and makes the window fill the screen in both directions.
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_facebook_gallery, container, false);
        imagesList = getArguments().getParcelableArrayList("images");
        binding.rvFbGallery.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        binding.rvFbGallery.setAdapter(new FbGalleryAdapter(imagesList, getActivity()));
        // The adapter's rows have no click handling, so each row gets it when attached.
        binding.rvFbGallery.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendImage(binding.rvFbGallery.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Recycled rows lose their listener on detach and get a fresh one when they are
                // attached again.
                view.setOnClickListener(null);
            }
        });
        binding.ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return binding.getRoot();
    }

    /**
     * Delivers the result by calling the target's onActivityResult directly, with RESULT_OK and
     * the target request code. getTargetFragment returns null if no target was set.
     */
    private void sendImage(int position) {
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK,
                new Intent().putExtra("imageUrl", imagesList.get(position).image));
        dismiss();
    }
}
