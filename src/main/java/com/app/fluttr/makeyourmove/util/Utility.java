/*
 * Lets a fragment get a square, cropped picture from the camera, the device gallery or the user's
 * Facebook photos, and returns it through the PassValues callbacks that the fragment must
 * implement. selectImage shows the choice dialog. The camera and gallery activities report back to
 * the fragment, which must forward every result to onActivityResult. That method copies or locates
 * the image under dirPath/filePath in external storage and starts a uCrop session on it, and the
 * crop result comes back through the same method to passImageUri. For Facebook, FacebookLogin
 * fetches the profile id and then the photo list, which goes to passFBGalleryImages; LongOperation
 * downloads a photo URL and crops it the same way.
 */
package com.app.fluttr.makeyourmove.util;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.view.ContextThemeWrapper;
import android.util.Log;

import com.app.fluttr.makeyourmove.MyApplication;
import com.app.fluttr.makeyourmove.R;
import com.app.fluttr.makeyourmove.webservices.model.FbImagesModel;
import com.bumptech.glide.Glide;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements FacebookLoginListener so FacebookLogin can report its results here; only the profile
 * and photo-list callbacks do any work.
 */
public class Utility implements FacebookLoginListener {

    private final Activity act;
    private final Fragment frag;
    private FacebookLogin mFacebookLogin;

    private String filePath, dirPath;
    private ArrayList<FbImagesModel> fbImagesList = new ArrayList<>();
    private PassValues passValues;

    /**
     * frag must implement PassValues, or the cast throws ClassCastException. filePath is a file
     * name and dirPath is a folder under the external storage root; together they name the working
     * image file.
     */
    public Utility(Fragment frag, FragmentActivity act, String filePath, String dirPath) {
        this.act = act;
        this.frag = frag;
        passValues = (PassValues) frag;
        this.filePath = filePath;
        this.dirPath = dirPath;
    }

    //File and Images
    public void selectImage() {
        final String[] items;
        // TYPE_FB marks a Facebook login; only then is the Facebook gallery offered
        if (Prefs.with(MyApplication.getContext()).
                getInt("loginType", Constants.TYPE_NORMAL) == Constants.TYPE_FB) {
            items = new String[]{"Take Photo", "Choose from Library", "Choose from facebook", "Cancel"};
        } else {
            items = new String[]{"Take Photo", "Choose from Library", "Cancel"};
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(act,
                R.style.AlertDialogCustom));
        builder.setTitle(R.string.add_photo);
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                switch (items[item]) {
                    case "Take Photo":
                        camera();
                        break;
                    case "Choose from Library":
                        gallery();
                        break;
                    case "Choose from facebook":
                        // A new FacebookLogin is made on each pick. The default case of
                        // onActivityResult forwards unknown request codes to it, so it must exist
                        // before such a result arrives.
                        mFacebookLogin = new FacebookLogin(Utility.this);
                        if (GeneralFunctions.isConnectingToInternet(act)) {
                            mFacebookLogin.getUserProfile();
                        } else {
                            new DialogAll(act).showNoInternetDialog();
                        }
                        break;
                    case "Cancel":
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    private void camera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dirImages = new File(Environment.getExternalStorageDirectory(), dirPath);
        if (!dirImages.exists()) {
            dirImages.mkdirs();
        }
        // The authority must match the app's declared FileProvider. The camera writes the
        // full-size photo to this URI instead of putting it in the result Intent.
        Uri photoURI = FileProvider.getUriForFile(act, "com.app.fluttr.makeyourmove.provider", new File(dirImages.getAbsolutePath(), filePath));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        // PHOTO_REQUEST_CAMERA returns to onActivityResult, which crops the file written at
        // dirPath/filePath.
        frag.startActivityForResult(intent, Constants.PHOTO_REQUEST_CAMERA);
    }

    /**
     * Downloads an image URL off the main thread, saves it as PNG at dirPath/filePath, and then
     * opens the cropper on that file from the main thread.
     */
    public class LongOperation extends AsyncTask<String, Void, String> {
        private final String imageUrl;
        private Bitmap myBitmap;
        private File file;

        public LongOperation(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Glide's get() blocks this background thread until a bitmap requested at 600 by
                // 600 is ready; if loading fails or is interrupted, myBitmap stays null.
                myBitmap = Glide.with(MyApplication.getContext())
                        .load(imageUrl)
                        .asBitmap()
                        .into(600, 600)
                        .get();
            } catch (InterruptedException | ExecutionException e) {
                e.printStackTrace();
            }
            // The result string is not read; onPostExecute checks myBitmap instead.
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // A failed download has no picture to crop.
            if (myBitmap == null)
                return;
            try {
                File dirImages = new File(Environment.getExternalStorageDirectory(), dirPath);
                if (!dirImages.exists()) {
                    dirImages.mkdirs();
                }
                file = new File(dirImages.getAbsolutePath(), filePath);
                OutputStream fOut = new FileOutputStream(file);
                // PNG is lossless, so the quality value 100 has no effect; the file keeps whatever
                // name filePath holds.
                myBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            Log.w("tttt", "got bitmap");
            Uri uri = Uri.parse("file://" + file.getAbsolutePath());
            cropCustom(uri);

        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * EXTRA_LOCAL_ONLY asks the picker to offer only images already on the device; the result
     * returns as PHOTO_REQUEST_GALLERY.
     */
    private void gallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        frag.startActivityForResult(intent, Constants.PHOTO_REQUEST_GALLERY);
    }

    /**
     * Opens uCrop with a 12:12 (square) ratio and output capped at 600 by 600, using the same URI
     * as source and destination so the crop overwrites the input. The result returns to the
     * fragment as UCrop.REQUEST_CROP.
     */
    private void cropCustom(Uri uri) {
        try {
            int maxSize = 600;
            UCrop.Options options = new UCrop.Options();
            options.setCropFrameColor(ContextCompat.getColor(MyApplication.getContext(), R.color.red));
            options.setShowCropGrid(false);
            options.setToolbarColor(ContextCompat.getColor(MyApplication.getContext(), R.color.red));
            options.setHideBottomControls(true);
            // frag is typed Fragment, so this test fails only when frag is null.
            if (frag instanceof Fragment) {
                UCrop.of(uri, uri)
                        .withAspectRatio(12, 12)
                        .withMaxResultSize(maxSize, maxSize)
                        .withOptions(options)
                        .start(act, frag);
            } else {
                UCrop.of(uri, uri)
                        .withAspectRatio(12, 12)
                        .withMaxResultSize(maxSize, maxSize)
                        .withOptions(options)
                        .start(MyApplication.getContext(), frag);
            }
        } catch (Exception e) {
            // If the cropper fails to start, the error is only logged and no PassValues callback
            // fires.
            e.printStackTrace();
        }
    }

    /**
     * The image folder is created first so that the copy and write steps below have a target
     * directory.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        File dirImages = new File(Environment.getExternalStorageDirectory(), dirPath);
        if (!dirImages.exists()) {
            dirImages.mkdirs();
        }
        switch (requestCode) {
            case UCrop.REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    final Uri resultUri = UCrop.getOutput(data);
                    // resultUri points to the cropped image, which has overwritten the file given
                    // to cropCustom.
                    passValues.passImageUri(resultUri);
                } else if (resultCode == UCrop.RESULT_ERROR) {
                    final Throwable cropError = UCrop.getError(data);
                    Log.e("ContentValues", "onActivityResult: ", cropError);
                }
                break;
            case Constants.PHOTO_REQUEST_CAMERA:
                if (resultCode == Activity.RESULT_OK) {
                    // The camera wrote to the URI built in camera() from the same fields, so the
                    // path is rebuilt here instead of being read from data.
                    File file = new File(dirImages.getAbsolutePath(), filePath);
                    Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                    cropCustom(uri);
                }
                break;
            case Constants.PHOTO_REQUEST_GALLERY:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // This replaces the filePath field, so later camera or crop results
                        // use this new name, in the form IMG_yyyyMMdd_HHmmss.jpg.
                        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
                        filePath = "IMG_" + timeStamp + ".jpg";
                        File destFile = new File(dirImages.getAbsolutePath(), filePath);
                        // Google Photos hands out content URIs without a file path, so decode and save the bitmap first
                        if (data.getData().getAuthority().equals("com.google.android.apps.photos.contentprovider")) {
                            File image = null;
                            try {
                                // The decoded picture is first written to a second file named from
                                // the current time in milliseconds, then copied to destFile below.
                                image = new File(dirImages, "IMG_" + Calendar.getInstance().getTimeInMillis() + ".jpg");
                                final FileOutputStream fOut = new FileOutputStream(image);
                                Bitmap googleBitmap = getBitmapFromUri(frag.getActivity(), data.getData());
                                googleBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            try {
                                copyFile(image, destFile);
                                Uri photoURI = Uri.parse("file://" + destFile.getAbsolutePath());
                                cropCustom(photoURI);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // Other providers are resolved to a filesystem path and the image is
                            // copied, so the crop overwrites only the copy and leaves the picked
                            // file as it was.
                            File source = new File(getRealPathFromURI(data.getData()));
                            try {
                                copyFile(source, destFile);
                                Uri uri = Uri.parse("file://" + destFile.getAbsolutePath());
                                cropCustom(uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            // On success, the file at dirPath/filePath goes to passFile; on cancel, that file is
            // deleted and a "dismiss" broadcast is sent.
            case Constants.PHOTO_REQUEST_CROP:
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        if (data != null) {
                            File file = new File(dirImages.getAbsolutePath(), filePath);
                            Uri uri = Uri.parse("file://" + file.getAbsolutePath());
                            Log.d("URI", "onActivityResult: " + uri);
                            passValues.passFile(file);
                        } else {
                            Log.d("", act.getString(R.string.error));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (resultCode == Activity.RESULT_CANCELED) {
                    File file = new File(dirImages.getAbsolutePath(), filePath);
                    file.delete();
                    act.sendBroadcast(new Intent("dismiss"));
                }
                break;
            default:
                // Every other request code, such as the Facebook login activity's, goes to
                // FacebookLogin.
                mFacebookLogin.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * Decodes the full image straight from the provider's file descriptor, for URIs that have no
     * file path; the descriptor is closed after decoding.
     */
    private Bitmap getBitmapFromUri(Activity context, Uri uri) throws IOException {
        ParcelFileDescriptor parcelFileDescriptor = context.getContentResolver().openFileDescriptor(uri, "r");
        FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
        Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
        parcelFileDescriptor.close();
        return image;
    }

    /**
     * Callbacks the host fragment implements to receive the cropped image URI, a file from the
     * PHOTO_REQUEST_CROP case, and the Facebook photo list.
     */
    public interface PassValues {
        void passFile(File file);

        void passImageUri(Uri uri);

        void passFBGalleryImages(ArrayList<FbImagesModel> fbImagesList);
    }

    @Override
    public void onFbLoginSuccess() {

    }

    @Override
    public void onFbLoginCancel() {

    }

    @Override
    public void onFbLoginError(FacebookException error) {

    }

    @Override
    public void onGetprofileSuccess(JSONObject object, GraphResponse response) {
        if (object != null) {
            try {
                // The profile id is needed to request the user's photos, which arrive in
                // onGetProfileImagesSuccess.
                mFacebookLogin.getImages(object.getString("id"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onGetProfileImagesSuccess(JSONObject graphObject) {
        JSONArray array = null;
        try {
            array = graphObject.getJSONArray("data");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (array != null) {
            // The list field is reused across requests, so it is cleared to keep a second fetch
            // from adding duplicates; a malformed entry is skipped and the rest are kept.
            fbImagesList.clear();
            for (int i = 0; i < array.length(); i++) {
                try {
                    JSONObject json = array.getJSONObject(i);
                    FbImagesModel fbImagesModel = new FbImagesModel();
                    fbImagesModel.image = json.getString("source");
                    fbImagesModel.id = json.getString("id");
                    fbImagesList.add(fbImagesModel);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            passValues.passFBGalleryImages(fbImagesList);
        }
    }

    @Override
    public void onGetProfileLikesSuccess(JSONObject jsonObject) {

    }

    /**
     * Copies the whole file through channels; if sourceFile does not exist, nothing is written and
     * no error is thrown.
     */
    private void copyFile(File sourceFile, File destFile)
            throws IOException {
        if (sourceFile.exists()) {
            FileChannel source = new FileInputStream(sourceFile).getChannel();
            FileChannel destination = new FileOutputStream(destFile).getChannel();
            if (source != null) {
                destination.transferFrom(source, 0, source.size());
            }
            if (source != null) {
                source.close();
            }
            destination.close();
        }
    }

    /**
     * Maps a gallery content URI to a filesystem path so that copyFile can read it.
     */
    private String getRealPathFromURI(Uri contentUri) {
        String result;
        // With no cursor, no row or no DATA path, the URI's own path is used. Otherwise the DATA
        // column of the first row is read.
        Cursor cursor = act.getContentResolver().query(contentUri, null, null, null, null);
        if (cursor == null) {
            result = contentUri.getPath();
        } else {
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            result = cursor.moveToFirst() && idx != -1 ? cursor.getString(idx) : null;
            cursor.close();
        }
        return result != null ? result : contentUri.getPath();
    }

}
