/*
 * Shows one user's picture, built from a ProfilePicURL. newInstance stores only the original URL
 * in the arguments. onCreateView inflates the layout, and setPhoto has Glide load the trimmed URL
 * into the image view, hiding the progress bar whether the load succeeds or fails.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.databinding.FragmentUserPictureBinding;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class UserPictureFragment extends Fragment {

    private FragmentUserPictureBinding binding;

    /**
     * Use this factory rather than the constructor, so the URL travels in the arguments and
     * survives fragment recreation.
     */
    public static UserPictureFragment newInstance(ProfilePicURL picurl) {

        UserPictureFragment fragment = new UserPictureFragment();

        Bundle args = new Bundle();
        args.putString("userPic", picurl.original);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        binding = DataBindingUtil.
                inflate(inflater, R.layout.fragment_user_picture, container, false);
        setPhoto();
        return binding.getRoot();
    }

    private void setPhoto() {

        String picUrl = getArguments().getString("userPic");

        // With no URL no load starts, and the progress bar is left as the layout sets it.
        if (picUrl != null) {

            Glide.with(getContext()).load(picUrl.trim())
                    .listener(new RequestListener<String, GlideDrawable>() {
                        @Override
                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                            binding.pbLoadPic.setVisibility(View.GONE);
                            // Returning false lets Glide continue its default handling of the
                            // target after the bar is hidden.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                            binding.pbLoadPic.setVisibility(View.GONE);
                            return false;
                        }
                    })
                    .into(binding.ivUserPic);
        }

    }
}
