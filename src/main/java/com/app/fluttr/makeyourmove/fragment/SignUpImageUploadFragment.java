/*
 * Manages a six-slot profile picture grid and a short description, either in sign-up (flagData 0)
 * or when editing a saved profile (flagData 1). Pictures arrive from the Utility picker or the
 * FacebookGalleryFragment dialog through passImageUri into photosBitmap. Tapping two filled slots
 * swaps them, and s3UpdateList records which slots hold new bitmaps that still need uploading.
 * Saving sends the description and a JSON array of picture URLs, built from per-slot timestamped
 * file names or from stored URLs, and only after the server accepts does handleResponse start the
 * uploads. In edit mode, LongOperation downloads the stored pictures in the background and the
 * screen stays a locked read-only card until Edit is tapped; after a save with uploads, "uploaded"
 * broadcasts are counted until every pending slot is done.
 */
package com.app.fluttr.makeyourmove.fragment;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.activity.HomeActivity;
import com.app.fluttr.makeyourmove.databinding.FragmentSignUpImageUploadBinding;
import com.app.fluttr.makeyourmove.dialogfragment.EditProfileSaveAlertFragment;
import com.app.fluttr.makeyourmove.dialogfragment.FacebookGalleryFragment;
import com.app.fluttr.makeyourmove.util.Constants;
import com.app.fluttr.makeyourmove.util.CropCircleTransformation;
import com.app.fluttr.makeyourmove.util.DialogAll;
import com.app.fluttr.makeyourmove.util.GeneralFunctions;
import com.app.fluttr.makeyourmove.util.LoadingBox;
import com.app.fluttr.makeyourmove.util.Prefs;
import com.app.fluttr.makeyourmove.util.S3BucketUtil;
import com.app.fluttr.makeyourmove.util.Utility;
import com.app.fluttr.makeyourmove.webservices.ErrorCodes;
import com.app.fluttr.makeyourmove.webservices.RestClient;
import com.app.fluttr.makeyourmove.webservices.model.FbImagesModel;
import com.app.fluttr.makeyourmove.webservices.model.SwapImage;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.PojoSignUp;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.Profile;
import com.app.fluttr.makeyourmove.webservices.model.pojosignup.ProfilePicURL;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

//Fragment to upload profile pictures
public class SignUpImageUploadFragment extends BaseFragment implements Utility.PassValues {
    /**
     * Public and null-checked by checkEditModeOn, which can run before the view exists.
     */
    public FragmentSignUpImageUploadBinding binding;
    /**
     * Storage permission needed before the picker opens; it is requested with code 1 and checked
     * in onRequestPermissionsResult.
     */
    private String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Per-slot upload names for the full picture, slot 0 being the main picture; createTimeStamps
     * regenerates them so each save writes under new names.
     */
    private String[] fileName = new String[6];
    /**
     * Thumbnail names, paired index for index with fileName; both go to the upload helper and into
     * the URLs sent to the server.
     */
    private String[] fileName_thumb = new String[6];
    /**
     * Rebuilt on every slot tap; later permission and activity results reuse the last one, so it
     * is null until a slot has been tapped.
     */
    private Utility utility;
    /**
     * Filled slots tapped for a swap; holds zero or one entry between taps and is cleared once a
     * second entry triggers the swap.
     */
    private List<SwapImage> selectedList = new ArrayList<>();
    /**
     * Current picture per slot, null when empty; the number of non-null entries decides what
     * apiSignUpOptional sends.
     */
    private Bitmap[] photosBitmap = new Bitmap[6];
    /**
     * flagData 0 is sign-up and 1 is edit profile; pickedSlot is where the next picker result
     * lands; uploadCount counts finished upload broadcasts; count is the number of filled slots at
     * the last send.
     */
    private int flagData = 0, pickedSlot = 0, uploadCount = 0, count = 0;
    /**
     * Slot indexes whose bitmap is new and must be uploaded after the server accepts the request;
     * each index appears at most once and moves with its picture on a swap.
     */
    private List<Integer> s3UpdateList = new ArrayList<>();
    /**
     * Stored URLs per slot, kept in step with swaps so unchanged pictures are sent back with their
     * old addresses.
     */
    private ProfilePicURL[] profilePicUrlArr;
    /**
     * True from setData in edit mode until the download task finishes; while set, clearImage keeps
     * bitmaps and pending slots.
     */
    private Boolean dataRefresh = false;
    private LongOperation longOperation;
    /**
     * Replaced by handleResponse with the profile the server returns.
     */
    private Profile loginData;

    /**
     * onCreateView reads "flag" from these arguments, and a sign-up send also reads "interestedIn"
     * and "gender".
     */
    public static SignUpImageUploadFragment newInstance(Bundle args) {
        SignUpImageUploadFragment fragment = new SignUpImageUploadFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_image_upload, container, false);
        GeneralFunctions.setupUI(binding.clImageUpload, getContext());
        // A missing "flag" reads as 0, the sign-up flow.
        flagData = getArguments().getInt("flag");
        setHasOptionsMenu(flagData == 0);
        // Only the edit flow waits for upload broadcasts; onDestroy unregisters under the same
        // condition.
        if(flagData == 1) {
            getActivity().registerReceiver(brImageUploaded, new IntentFilter("uploaded"));
        }
        setListeners();
        setData();
        // The watcher is attached after setData fills the description, so that first fill does not
        // run it; later setData calls do.
        setTextWatcher();
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Gives every slot fresh file names; in edit mode setData has already done so, and this
        // replaces them again before any picture is chosen.
        createTimeStamps();
    }

    @Override
    public void setData() {
        // Both lists start empty on each load, so Cancel and reloads drop pending uploads and
        // half-made swap selections.
        s3UpdateList.clear();
        selectedList.clear();
        if (flagData == 1) {
            try {
                // Set first so that clearImage during the reload keeps downloaded bitmaps; the
                // download task clears it when done.
                dataRefresh = true;
                loginData = Prefs.with(getActivity()).getObject("loginData", Profile.class);
                if (!loginData.description.isEmpty()) {
                    binding.etDesc.setText(loginData.description);
                    // The stored text is mirrored onto the read-only card as well as the edit
                    // field.
                    binding.rlPrimaryProfile.tvDescPrimary.setText(loginData.description);
                    binding.tvMessLength.setText(getString(R.string.desc_length, String.valueOf(loginData.description.length())));
                } else {
                    binding.etDesc.setText("");
                    binding.rlPrimaryProfile.tvDescPrimary.setText("");
                    binding.tvMessLength.setText(getString(R.string.desc_length, "0"));
                }
                // New names mean the next save uploads under names that differ from every stored
                // URL.
                createTimeStamps();
                // Rebuilt from the saved profile by list index, so entry i of the stored list
                // belongs to slot i.
                profilePicUrlArr = new ProfilePicURL[6];
                getLoginProfilePicUrl();
                // Slots start empty; the download task fills them by index, and any whose fetch
                // fails stay null.
                photosBitmap = new Bitmap[6];
                // brImageUploaded compares against this count, so it must restart at zero with
                // each load.
                uploadCount = 0;
                // Read-only state: counter, Continue and save bar hidden, card shown, and every
                // nested view disabled until Edit is tapped.
                binding.tvMessLength.setVisibility(View.INVISIBLE);
                binding.imageView7.setVisibility(View.GONE);
                binding.btContinue.setVisibility(View.GONE);
                binding.llSave.setVisibility(View.GONE);
                binding.rlPrimary.setVisibility(View.VISIBLE);
                disableEnableLayout(false, binding.clImageUpload);
                binding.rlPrimaryProfile.tvNamePrimary.setText(loginData.firstName);
                // A new task each time, since an AsyncTask instance can be executed only once.
                longOperation = new LongOperation();
                longOperation.execute("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Sign-up keeps every view editable and shows neither the save bar nor the read-only
            // card.
            loginData = Prefs.with(getActivity()).getObject("loginData", Profile.class);
            binding.llSave.setVisibility(View.GONE);
            binding.rlPrimary.setVisibility(View.GONE);
        }
    }

    /**
     * Copies stored URLs by index into the six-entry array, so the stored list is expected to hold
     * at most six.
     */
    private void getLoginProfilePicUrl() {
        for (int i = 0; i < loginData.profilePicURL.size(); i++) {
            profilePicUrlArr[i] = loginData.profilePicURL.get(i);
        }
    }

    /**
     * Called from the download task's onPostExecute while dataRefresh is still true, so the
     * bitmaps survive this visual reset and setImages can redraw them.
     */
    private void clearPlaceHolders() {
        clearImage(new SwapImage(0, binding.ivProfilePic, binding.tvPicNo, binding.ivDelete));
        clearImage(new SwapImage(1, binding.ivThumb1.ivThumb, binding.ivThumb1.tvPicNoThumb, binding.ivThumb1.ivDeleteThumb));
        clearImage(new SwapImage(2, binding.ivThumb2.ivThumb, binding.ivThumb2.tvPicNoThumb, binding.ivThumb2.ivDeleteThumb));
        clearImage(new SwapImage(3, binding.ivThumb3.ivThumb, binding.ivThumb3.tvPicNoThumb, binding.ivThumb3.ivDeleteThumb));
        clearImage(new SwapImage(4, binding.ivThumb4.ivThumb, binding.ivThumb4.tvPicNoThumb, binding.ivThumb4.ivDeleteThumb));
        clearImage(new SwapImage(5, binding.ivThumb5.ivThumb, binding.ivThumb5.tvPicNoThumb, binding.ivThumb5.ivDeleteThumb));
    }

    //Enable or disable nested views
    private void disableEnableLayout(boolean enable, ViewGroup vg) {
        // Recurses depth first, so views inside nested groups change too, and the groups
        // themselves are set as well.
        for (int i = 0; i < vg.getChildCount(); i++) {
            View child = vg.getChildAt(i);
            child.setEnabled(enable);
            if (child instanceof ViewGroup) {
                disableEnableLayout(enable, (ViewGroup) child);
            }
        }
    }

    private void setTextWatcher() {
        binding.etDesc.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Continue is enabled only for text that is not blank and at most 250 characters;
                // the counter shows the raw length, so "   " shows 3 yet disables Continue.
                if (!s.toString().trim().isEmpty() && s.length() <= 250) {
                    binding.tvMessLength.setText(getString(R.string.desc_length, String.valueOf(s.length())));
                    binding.btContinue.setAlpha(1.0f);
                    binding.btContinue.setEnabled(true);
                } else {
                    binding.tvMessLength.setText(getString(R.string.desc_length, String.valueOf(s.length())));
                    binding.btContinue.setAlpha(0.5f);
                    binding.btContinue.setEnabled(false);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            //Check for newline character & remove whitespace the end of string
            @Override
            public void afterTextChanged(Editable s) {
                // Scans from the end; deleting one newline fires the watcher again, so several
                // pasted newlines go one per pass, and each pass hides the keyboard so Enter acts
                // as done.
                for (int i = s.length() - 1; i >= 0; i--) {
                    if (s.charAt(i) == '\n') {
                        s.delete(i, i + 1);
                        GeneralFunctions.hideKeyboard(getView(), getContext());
                        return;
                    }
                }

                // A 250-character text may not end in a space, and a 251st character is removed
                // again as soon as it is typed.
                if (s.length() == 250 && s.charAt(249) == ' ') {
                    s.delete(249, 250);
                } else if (s.length() == 251) {
                    s.delete(s.length() - 1, s.length());
                }
            }
        });
    }


    private void setListeners() {
        // These six views route through onClick below; the thumbnails use their own listeners that
        // carry the slot index and views.
        binding.btContinue.setOnClickListener(this);
        binding.tvSave.setOnClickListener(this);
        binding.tvCancel.setOnClickListener(this);
        binding.rlPrimaryProfile.tvEdit.setOnClickListener(this);
        binding.ivProfilePic.setOnClickListener(this);
        // Slots 1 to 5 map to ivThumb1 to ivThumb5; a tap picks an image for an empty slot or
        // queues a filled one for swapping.
        binding.ivThumb1.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickOnImage(1, binding.ivThumb1.ivThumb, binding.ivThumb1.tvPicNoThumb, binding.ivThumb1.ivDeleteThumb);
            }
        });
        binding.ivThumb2.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickOnImage(2, binding.ivThumb2.ivThumb, binding.ivThumb2.tvPicNoThumb, binding.ivThumb2.ivDeleteThumb);
            }
        });
        binding.ivThumb3.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickOnImage(3, binding.ivThumb3.ivThumb, binding.ivThumb3.tvPicNoThumb, binding.ivThumb3.ivDeleteThumb);
            }
        });
        binding.ivThumb4.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickOnImage(4, binding.ivThumb4.ivThumb, binding.ivThumb4.tvPicNoThumb, binding.ivThumb4.ivDeleteThumb);
            }
        });
        binding.ivThumb5.ivThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setClickOnImage(5, binding.ivThumb5.ivThumb, binding.ivThumb5.tvPicNoThumb, binding.ivThumb5.ivDeleteThumb);
            }
        });
        // Deleting only clears the slot here; nothing reaches the server until Save or Continue.
        binding.ivThumb1.ivDeleteThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearImage(new SwapImage(1, binding.ivThumb1.ivThumb, binding.ivThumb1.tvPicNoThumb, binding.ivThumb1.ivDeleteThumb));
            }
        });
        binding.ivThumb2.ivDeleteThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearImage(new SwapImage(2, binding.ivThumb2.ivThumb, binding.ivThumb2.tvPicNoThumb, binding.ivThumb2.ivDeleteThumb));
            }
        });
        binding.ivThumb3.ivDeleteThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearImage(new SwapImage(3, binding.ivThumb3.ivThumb, binding.ivThumb3.tvPicNoThumb, binding.ivThumb3.ivDeleteThumb));
            }
        });
        binding.ivThumb4.ivDeleteThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearImage(new SwapImage(4, binding.ivThumb4.ivThumb, binding.ivThumb4.tvPicNoThumb, binding.ivThumb4.ivDeleteThumb));
            }
        });
        binding.ivThumb5.ivDeleteThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearImage(new SwapImage(5, binding.ivThumb5.ivThumb, binding.ivThumb5.tvPicNoThumb, binding.ivThumb5.ivDeleteThumb));
            }
        });

        binding.ivDelete.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tvEdit:
                // setData reloads the saved profile and leaves every view disabled, so enabling
                // afterwards is what makes the slots and field usable.
                setData();
                binding.etDesc.setEnabled(true);
                binding.llSave.setVisibility(View.VISIBLE);
                binding.rlPrimary.setVisibility(View.GONE);
                binding.tvMessLength.setVisibility(View.VISIBLE);
                disableEnableLayout(true, binding.clImageUpload);
                break;
            case R.id.tvCancel:
                // Discards unsaved changes by reloading the saved profile, which also returns to
                // the read-only card.
                setData();
                break;
            case R.id.tvSave:
                // Save and Continue send the same request; only flagData decides whether it is a
                // sign-up or a profile update.
                if (!GeneralFunctions.isConnectingToInternet(getContext()))
                    new DialogAll(getActivity()).showNoInternetDialog();
                else
                    apiSignUpOptional(false);
                break;
            case R.id.btContinue:
                if (!GeneralFunctions.isConnectingToInternet(getContext()))
                    new DialogAll(getActivity()).showNoInternetDialog();
                else
                    apiSignUpOptional(false);
                break;
            case R.id.ivProfilePic:
                setClickOnImage(0, binding.ivProfilePic, binding.tvPicNo, binding.ivDelete);
                break;
            case R.id.ivDelete:
                clearImage(new SwapImage(0, binding.ivProfilePic, binding.tvPicNo, binding.ivDelete));
                break;
        }
    }

    //To set selected images blank
    private void clearImage(SwapImage swapImage) {
        swapImage.imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_add));
        swapImage.imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        swapImage.imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_stoke_grey));
        swapImage.textView.setBackgroundResource(R.color.black30);
        // Slot 0 also appears on the read-only card, so that avatar returns to its placeholder
        // too.
        if (swapImage.pos == 0)
            binding.rlPrimaryProfile.ivProfilePicPrimary.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.ic_profile_placeholder_popup));
        swapImage.imageCross.setVisibility(View.GONE);
        selectedList.remove(swapImage);
        // During a reload the bitmap is kept, since clearPlaceHolders only resets visuals before
        // setImages redraws.
        if (!dataRefresh)
            photosBitmap[swapImage.pos] = null;
        // Removes by value; passing the int directly would call remove(index) instead. A picture
        // picked while the stored ones reload stays pending.
        if (!dataRefresh && s3UpdateList.contains(swapImage.pos)) {
            s3UpdateList.remove(Integer.valueOf(swapImage.pos));
        }
    }

    //To swap selected images
    private void setClickOnImage(int slot, ImageView ivPic, TextView tvPicNo, ImageView ivDelete) {
        pickedSlot = slot;
        // The picker writes to this slot's current file name. pickedSlot remembers the slot so
        // passImageUri knows where the result goes.
        utility = new Utility(this, getActivity(), fileName[slot], "Kabootz/ProfilePic");
        // An empty slot opens the picker, asking for storage permission first; the permission
        // result then opens it through this same utility.
        if (photosBitmap[slot] == null) {
            if (!GeneralFunctions.hasPermissions(getActivity(), PERMISSIONS)) {
                requestPermissions(PERMISSIONS, 1);
            } else {
                utility.selectImage();
            }
        } else {
            // A filled slot is highlighted and queued, and the second tap swaps: slot 1 then slot
            // 4 exchanges their bitmaps and redraws both. Tapping one slot twice queues it twice,
            // and the swap leaves it unchanged.
            ivPic.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_selected));
            tvPicNo.setBackgroundResource(R.color.red0);
            selectedList.add(new SwapImage(slot, ivPic, tvPicNo, ivDelete));
            if (selectedList.size() == 2) {
                SwapImage swapImage1 = selectedList.get(0);
                SwapImage swapImage2 = selectedList.get(1);
                swapImage1.imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_stoke_grey));
                swapImage2.imageView.setBackground(ContextCompat.getDrawable(getContext(), R.drawable.drawable_stoke_grey));
                swapImage1.textView.setBackgroundResource(R.color.black30);
                swapImage2.textView.setBackgroundResource(R.color.black30);
                Bitmap temp = photosBitmap[swapImage1.pos];
                photosBitmap[swapImage1.pos] = photosBitmap[swapImage2.pos];
                photosBitmap[swapImage2.pos] = temp;
                setImageFile(swapImage1, photosBitmap[swapImage1.pos]);
                setImageFile(swapImage2, photosBitmap[swapImage2.pos]);
                // Pending uploads and stored URLs must follow the pictures, or an unchanged
                // picture would be sent with the address of the one it traded places with.
                updateS3UpdateList(swapImage1, swapImage2);
                selectedList.clear();
            }
        }
    }

    //Update URLs after swapping images
    private void updateS3UpdateList(SwapImage swapImage1, SwapImage swapImage2) {
        // When both slots are pending nothing moves, as both upload from their current bitmaps
        // under their own slot names. When one is pending its index follows its picture: pending
        // [2] and a swap of 2 and 4 gives [4].
        if (!(s3UpdateList.contains(swapImage1.pos) && s3UpdateList.contains(swapImage2.pos))) {
            if (s3UpdateList.contains(swapImage1.pos)) {
                int itemIndex = s3UpdateList.indexOf(swapImage1.pos);
                if (itemIndex != -1) {
                    s3UpdateList.set(itemIndex, swapImage2.pos);
                }
            } else if (s3UpdateList.contains(swapImage2.pos)) {
                int itemIndex = s3UpdateList.indexOf(swapImage2.pos);
                if (itemIndex != -1) {
                    s3UpdateList.set(itemIndex, swapImage1.pos);
                }
            }
            // Stored URLs trade places so getImagesArray pairs each unchanged picture with its own
            // address; if the second slot had no URL, the first keeps its old entry.
            ProfilePicURL tempUrl = profilePicUrlArr[swapImage2.pos];
            profilePicUrlArr[swapImage2.pos] = profilePicUrlArr[swapImage1.pos];
            if (tempUrl != null) {
                profilePicUrlArr[swapImage1.pos] = tempUrl;
            }
        }
    }

    //Set selected images file after crop to fields
    private void setImageFile(SwapImage swapImage, Bitmap photoFile) {
        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), photoFile);
        // The bitmap is shown unrounded and center-cropped to fill the slot.
        circularBitmapDrawable.setCircular(false);
        swapImage.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        swapImage.imageView.setImageDrawable(circularBitmapDrawable);
        // The delete cross shows while editing (save bar visible) or in sign-up, and stays hidden
        // on the read-only card.
        if (binding.llSave.getVisibility() == View.VISIBLE || flagData == 0)
            swapImage.imageCross.setVisibility(View.VISIBLE);
        else
            swapImage.imageCross.setVisibility(View.GONE);
        // Slot 0 also feeds the card avatar: the bitmap is encoded as PNG bytes and Glide crops
        // them to a circle; a null bitmap leaves the byte array empty.
        if (swapImage.pos == 0) {
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            if (photoFile != null)
                photoFile.compress(Bitmap.CompressFormat.PNG, 100, stream);
            Glide.with(getActivity()).load(stream.toByteArray()).centerCrop().
                    placeholder(R.drawable.ic_profile_placeholder_popup).crossFade()
                    .bitmapTransform(new CropCircleTransformation(getActivity())).into(binding.rlPrimaryProfile.ivProfilePicPrimary);
        }
    }

    //Create timestamps for image filenames
    private void createTimeStamps() {
        // One timestamp of one-second resolution is shared by all twelve names, and the slot index
        // keeps them apart: slot 3 gets "profilepic<stamp>_3.png" and
        // "profilepic_thumb<stamp>_3.png".
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        for (int i = 0; i < 6; i++) {
            fileName[i] = "profilepic" + timeStamp + "_" + i + ".png";
            fileName_thumb[i] = "profilepic_thumb" + timeStamp + "_" + i + ".png";
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflated only after setHasOptionsMenu(true), which onCreateView sets in sign-up alone.
        inflater.inflate(R.menu.menu_skip, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Skip sends the sign-up request with skips true and neither pictures nor description.
            case R.id.menu_skip:
                if (!GeneralFunctions.isConnectingToInternet(getActivity()))
                    new DialogAll(getActivity()).showNoInternetDialog();
                else
                    apiSignUpOptional(true);
                break;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results arriving before any slot tap has created the utility are dropped.
        if (utility != null) {
            // Code 1 comes from the gallery dialog, which targets this fragment with that code,
            // and its "imageUrl" extra goes to the utility's loader; other codes go to the
            // utility's own picker and crop handling.
            if (requestCode == 1) {
                utility.new LongOperation(data.getStringExtra("imageUrl")).execute();
            } else {
                utility.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                // An empty result array, as when the request is interrupted, opens nothing.
                if (grantResults.length > 0) {
                    // Indexes of denied permissions are collected; the picker opens only when none
                    // were denied, otherwise the helper handles the denial.
                    ArrayList<Integer> notGrantedList = new ArrayList<>();
                    for (int i = 0; i < permissions.length; i++) {
                        if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                            notGrantedList.add(i);
                        }
                    }
                    if (notGrantedList.isEmpty()) {
                        utility.selectImage();
                    } else {
                        GeneralFunctions.handleDeniedPermissions(notGrantedList, permissions, getActivity());
                    }
                }
                break;
            }
        }
    }

    @Override
    public void passFile(File file) {
    }

    @Override
    public void passFBGalleryImages(ArrayList<FbImagesModel> fbImagesList) {
        // Target code 1 routes the dialog's choice back through onActivityResult.
        FacebookGalleryFragment facebookGalleryFragment = FacebookGalleryFragment.newInstance(fbImagesList);
        facebookGalleryFragment.setTargetFragment(this, 1);
        facebookGalleryFragment.show(getActivity().getSupportFragmentManager(), "");
    }

    @Override
    public void passImageUri(Uri resultUri) {
        // The result goes to the slot saved in pickedSlot: the slot is marked for upload once,
        // then its cropped file is decoded and drawn. A pickedSlot outside 0 to 5 matches no case
        // and the result is dropped.
        switch (pickedSlot) {
            case 0:
                if (!s3UpdateList.contains(0))
                    s3UpdateList.add(0);
                photosBitmap[0] = GeneralFunctions.decodeFile(new File(resultUri.getPath()));
                setImageFile(getholder(0), photosBitmap[0]);
                break;
            case 1:
                if (!s3UpdateList.contains(1))
                    s3UpdateList.add(1);
                photosBitmap[1] = GeneralFunctions.decodeFile(new File(resultUri.getPath()));
                setImageFile(getholder(1), photosBitmap[1]);
                break;
            case 2:
                if (!s3UpdateList.contains(2))
                    s3UpdateList.add(2);
                photosBitmap[2] = GeneralFunctions.decodeFile(new File(resultUri.getPath()));
                setImageFile(getholder(2), photosBitmap[2]);
                break;
            case 3:
                if (!s3UpdateList.contains(3))
                    s3UpdateList.add(3);
                photosBitmap[3] = GeneralFunctions.decodeFile(new File(resultUri.getPath()));
                setImageFile(getholder(3), photosBitmap[3]);
                break;
            case 4:
                if (!s3UpdateList.contains(4))
                    s3UpdateList.add(4);
                photosBitmap[4] = GeneralFunctions.decodeFile(new File(resultUri.getPath()));
                setImageFile(getholder(4), photosBitmap[4]);
                break;
            case 5:
                if (!s3UpdateList.contains(5))
                    s3UpdateList.add(5);
                photosBitmap[5] = GeneralFunctions.decodeFile(new File(resultUri.getPath()));
                setImageFile(getholder(5), photosBitmap[5]);
                break;
        }
    }

    //Method to connect to API to allow users to skip sign up process or upload only images or description
    private void apiSignUpOptional(boolean skip) {
        // Recomputed from the bitmaps on every send, so slots 0 and 2 filled gives 2.
        count = 0;
        for (int i = 0; i < 6; i++) {
            if (photosBitmap[i] != null)
                count++;
        }
        // In sign-up, with no photos and an empty description, the request is sent as a skip. Text
        // made only of spaces is not empty here, yet it is not sent as a description either.
        if (!skip && flagData == 0)
            if (count == 0 && binding.etDesc.getText().toString().isEmpty())
                skip = true;
        // Both callbacks dismiss this dialog.
        LoadingBox.showLoadingDialog(getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        if (!skip) {
            // The pictures travel as one JSON array serialised into a single form field. An edit
            // always sends both, so removing every picture or the description is saved too.
            if (count != 0 || flagData == 1)
                hashMap.put("profilePicURL", "" + getImagesArray().toString());
            if (!binding.etDesc.getText().toString().trim().isEmpty() || flagData == 1)
                hashMap.put("description", "" + binding.etDesc.getText().toString().trim());
        }
        // Added to every request, skip or not.
        hashMap.put("deviceType", "ANDROID");
        Call<PojoSignUp> call;
        if (flagData == 0) {
            // By string concatenation, a missing argument is sent as the text "null".
            hashMap.put("skips", "" + skip);
            hashMap.put("interestedIn", "" + getArguments().getString("interestedIn"));
            hashMap.put("gender", "" + getArguments().getString("gender"));
            call = RestClient.getModalApiService(getActivity()).signupOptional(hashMap);
        } else {
            call = RestClient.getModalApiService(getActivity()).updateProfile(hashMap);
        }
        call.enqueue(new Callback<PojoSignUp>() {
            @Override
            public void onResponse(Call<PojoSignUp> call, Response<PojoSignUp> response) {
                // The body is read before the status check; 200 or 201 goes to handleResponse, and
                // other codes go to ErrorCodes with the error body.
                PojoSignUp pojoSignUp = response.body();
                LoadingBox.dismissLoadingDialog();
                if (response.code() == 200 || response.code() == 201) {
                    handleResponse(pojoSignUp);
                } else {
                    ErrorCodes.checkCode(getActivity(), response.code(), response.errorBody());
                }
            }

            @Override
            public void onFailure(Call<PojoSignUp> call, Throwable t) {
                // A network failure only logs and closes the dialog; pending uploads stay queued,
                // so Save can be tried again.
                Log.e("response error", "" + t.getMessage());
                LoadingBox.dismissLoadingDialog();
            }
        });
    }

    //Create Json of image urls to be updated in backend
    private JSONArray getImagesArray() {
        // One object per filled slot in slot order with empty slots skipped, so slots 0 and 3
        // filled give a two-entry array with slot 3's pictures second.
        JSONArray imagesArray = new JSONArray();
        for (int i = 0; i < 6; i++) {
            if (photosBitmap[i] != null) {
                JSONObject jsonObject = new JSONObject();
                // An unchanged picture in edit mode keeps its stored address; any other gets the
                // server prefix plus this slot's current names, which handleResponse then uploads.
                if (flagData == 1 && !s3UpdateList.contains(i) && profilePicUrlArr[i] != null) {
                    try {
                        jsonObject.put("original", profilePicUrlArr[i].original);
                        jsonObject.put("thumbnail", profilePicUrlArr[i].thumbnail);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        jsonObject.put("original", Constants.S3_SERVER + fileName[i]);
                        jsonObject.put("thumbnail", Constants.S3_SERVER + fileName_thumb[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                imagesArray.put(jsonObject);
            }
        }
        return imagesArray;
    }

    private void handleResponse(PojoSignUp pojoSignUp) {
        // Uploads start only after the server has accepted the URLs; each pending slot sends its
        // current bitmap under the names getImagesArray used.
        for (int i = 0; i < s3UpdateList.size(); i++) {
            S3BucketUtil s3bucketUtil = new S3BucketUtil(getActivity(), fileName[s3UpdateList.get(i)], fileName_thumb[s3UpdateList.get(i)]);
            s3bucketUtil.setFileToUpload(photosBitmap[s3UpdateList.get(i)]);
        }
        Log.e("response", "" + pojoSignUp.toString());
        // The server's profile replaces the saved one, so the next setData shows what was stored.
        Prefs.with(getActivity()).save("loginData", pojoSignUp.profile);
        if (flagData == 0) {
            // Sign-up ends here: the token is saved, the whole back stack is cleared, and the
            // tutorial screen takes its place.
            Prefs.with(getActivity()).save("accessToken", pojoSignUp.profile.accessToken);
            getActivity().getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            GeneralFunctions.replaceFragment(getFragmentManager(), new BeginTutorialFragment(), "begintut", R.id.flcontainer, true);
        } else {
            // With uploads pending, the screen locks on the read-only card with a spinner until
            // brImageUploaded has counted them all; with none, it reloads at once and asks
            // HomeActivity to refresh.
            if (!s3UpdateList.isEmpty()) {
                binding.rlPrimaryProfile.tvEdit.setEnabled(false);
                binding.tvMessLength.setVisibility(View.INVISIBLE);
                binding.llSave.setVisibility(View.GONE);
                binding.rlPrimary.setVisibility(View.VISIBLE);
                binding.rlPrimaryProfile.avLoading.setVisibility(View.VISIBLE);
                disableEnableLayout(false, binding.clImageUpload);
            } else {
                setData();
                ((HomeActivity) getActivity()).refreshApis(0);
            }
        }
    }

    private void setImages() {
        if (photosBitmap != null) {
            // Walks every slot, so a picture picked while the stored ones reloaded shows too. Slots
            // whose download failed stay as placeholders.
            for (int i = 0; i < photosBitmap.length; i++) {
                if (photosBitmap[i] != null)
                    setImageFile(getholder(i), photosBitmap[i]);
            }
        }
    }

    /**
     * Maps a slot index to its three views; any index outside 0 to 5 falls back to slot 0.
     */
    private SwapImage getholder(int i) {
        SwapImage swapImage;
        switch (i) {
            case 0:
                swapImage = new SwapImage(0, binding.ivProfilePic, binding.tvPicNo, binding.ivDelete);
                break;
            case 1:
                swapImage = new SwapImage(1, binding.ivThumb1.ivThumb, binding.ivThumb1.tvPicNoThumb, binding.ivThumb1.ivDeleteThumb);
                break;
            case 2:
                swapImage = new SwapImage(2, binding.ivThumb2.ivThumb, binding.ivThumb2.tvPicNoThumb, binding.ivThumb2.ivDeleteThumb);
                break;
            case 3:
                swapImage = new SwapImage(3, binding.ivThumb3.ivThumb, binding.ivThumb3.tvPicNoThumb, binding.ivThumb3.ivDeleteThumb);
                break;
            case 4:
                swapImage = new SwapImage(4, binding.ivThumb4.ivThumb, binding.ivThumb4.tvPicNoThumb, binding.ivThumb4.ivDeleteThumb);
                break;
            case 5:
                swapImage = new SwapImage(5, binding.ivThumb5.ivThumb, binding.ivThumb5.tvPicNoThumb, binding.ivThumb5.ivDeleteThumb);
                break;
            default:
                swapImage = new SwapImage(0, binding.ivProfilePic, binding.tvPicNo, binding.ivDelete);
                break;
        }
        return swapImage;
    }

    private BroadcastReceiver brImageUploaded = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each "uploaded" broadcast counts one finished upload; when the count reaches the
            // pending slots, as on the third broadcast for three, the screen unlocks and setData
            // reloads, resetting the count and the list.
            uploadCount++;
            if (uploadCount == s3UpdateList.size()) {
                binding.rlPrimaryProfile.avLoading.setVisibility(View.GONE);
                binding.rlPrimaryProfile.tvEdit.setClickable(true);
                LoadingBox.dismissLoadingDialog();
                ((HomeActivity) getActivity()).refreshApis(0);
                setData();
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only in edit mode, matching the registration in onCreateView.
        if (flagData == 1)
            getActivity().unregisterReceiver(brImageUploaded);
        // cancel(true) interrupts the download and keeps onPostExecute from running.
        if (longOperation != null)
            longOperation.cancel(true);
    }

    /**
     * Fetches the saved profile's pictures off the main thread, then redraws every slot on the
     * main thread.
     */
    private class LongOperation extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... params) {
            // Each stored picture is fetched synchronously at 460 by 460 into the slot of the same
            // index, stopping early once cancelled; a failed fetch is printed and leaves that slot
            // empty.
            if (!loginData.profilePicURL.isEmpty()) {
                for (int i = 0; i < loginData.profilePicURL.size() && !isCancelled(); i++) {
                    // A slot the user has picked meanwhile keeps the new picture.
                    if (s3UpdateList.contains(i))
                        continue;
                    try {
                        photosBitmap[i] = Glide.with(getContext()).load(loginData.profilePicURL.get(i).original.trim()).asBitmap().into(460, 460).get();
                    } catch (InterruptedException | ExecutionException e) {
                        e.printStackTrace();
                    }
                }
            }
            return "Executed";
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The spinner stays visible until onPostExecute hides it.
            binding.rlPrimaryProfile.avLoading.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPostExecute(String result) {
            // Placeholders are reset while dataRefresh is still true, so the downloaded bitmaps
            // survive and setImages redraws them; only then is the flag cleared and Edit
            // re-enabled.
            clearPlaceHolders();
            if (!loginData.profilePicURL.isEmpty()) {
                setImages();
            }
            dataRefresh = false;
            binding.rlPrimaryProfile.tvEdit.setEnabled(true);
            binding.rlPrimaryProfile.avLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when leaving is fine, meaning no view yet or the save bar hidden; while editing
     * it shows the save prompt and returns false.
     */
    public boolean checkEditModeOn() {
        if (binding == null || binding.llSave.getVisibility() != View.VISIBLE) {
            return true;
        } else {
            showDialogSave();
            return false;
        }
    }

    private void showDialogSave() {
        EditProfileSaveAlertFragment saveAlertFragment = new EditProfileSaveAlertFragment();
        saveAlertFragment.setCancelable(false);
        // The tag lookup keeps a second prompt from stacking on one already shown.
        if (getActivity().getSupportFragmentManager().findFragmentByTag("EditProfileSaveAlertFragment") == null) {
            saveAlertFragment.show(getActivity().getSupportFragmentManager(), "EditProfileSaveAlertFragment");
        }
    }
}
