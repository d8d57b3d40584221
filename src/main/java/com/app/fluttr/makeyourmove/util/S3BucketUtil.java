package com.app.fluttr.makeyourmove.util;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * Uploads one main file and one thumbnail to Constants.BUCKET_NAME, then broadcasts uploaded.
 * oneUploadCompleted is never reset, so use a fresh instance for each pair.
 */
public class S3BucketUtil {
    private static final int THUMBSIZE = 300;
    private TransferUtility transferUtility;
    private AmazonS3Client s3;
    private final FragmentActivity act;
    private String fileName = "";
    /* set once the first of the two uploads completes, so "uploaded" is broadcast after the second one */
    private boolean oneUploadCompleted = false;

    public S3BucketUtil(FragmentActivity act, String image, String imageThumb) {
        this.act = act;
        this.fileName = image;
        this.fileNameThumb = imageThumb;

        /**Call to check credentials provider*/
        credentialsProvider();
    }

    private boolean flag = false;

    private String fileNameThumb = "";


    /**
     * Method to intialize cognito credentials provider
     */
    public void credentialsProvider() {

        // The region is fixed to US_WEST_2 here, not read from COGNITO_POOL_REGION, and it must
        // match the identity pool's region.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(act, Constants.COGNITO_POOL_ID, Regions.US_WEST_2);
        setAmazonS3Client(credentialsProvider);

    }


    /**
     * Method to intialize S3 client
     *
     * @param credentialsProvider credentials provider object
     */
    public void setAmazonS3Client(CognitoCachingCredentialsProvider credentialsProvider) {

        s3 = new AmazonS3Client(credentialsProvider);
        s3.setRegion(Region.getRegion(Regions.US_WEST_2));
        setTransferUtility();
    }

    /**
     * Method to initialize the transfer utility used for uploading files
     */
    public void setTransferUtility() {

        transferUtility = new TransferUtility(s3, act);

    }

    /**
     * Method to set the file to upload
     *
     * @param bitmap picture to upload
     */
    public void setFileToUpload(Bitmap bitmap) {

        try {
            Bitmap thumbImage;
            // Cropped only when both sides exceed 300. A 1200x800 bitmap becomes a centered
            // 300x300, while a 300x1000 one is uploaded as the thumbnail unchanged.
            if (bitmap.getWidth() > THUMBSIZE && bitmap.getHeight() > THUMBSIZE) {
                // The original is written to disk and decoded back before cropping, and the same
                // file is rewritten below for its own upload.
                Bitmap original = BitmapFactory.decodeFile(persistImage(bitmap, fileName).getAbsolutePath());
                thumbImage = ThumbnailUtils.extractThumbnail(original, THUMBSIZE, THUMBSIZE);
            } else {
                thumbImage = bitmap;
            }

            // Both uploads run at once and may finish in either order; oneUploadCompleted counts
            // completions, not which file finished.
            TransferObserver observer = transferUtility.upload(
                    Constants.BUCKET_NAME,
                    fileNameThumb,
                    persistImage(thumbImage, fileNameThumb));

            /**Listener when status change*/
            transferObserverListener(observer);

            // The S3 key is fileName without the .png that the local file carries.
            TransferObserver observerOriginal = transferUtility.upload(
                    Constants.BUCKET_NAME,
                    fileName,
                    persistImage(bitmap, fileName));

            /**Listener when status change*/
            transferObserverListener(observerOriginal);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setFileVideoToUpload(File fileToUploadVideo, Bitmap videoThumbnail) {
        try {

            // Only the thumbnail comes from a bitmap; the video file is uploaded as is under
            // fileName.
            TransferObserver observer = transferUtility.upload(
                    Constants.BUCKET_NAME,
                    fileNameThumb,
                    persistImage(videoThumbnail, fileNameThumb));

            /**Listener when status change*/
            transferObserverListener(observer);

            TransferObserver observerOriginal = transferUtility.upload(
                    Constants.BUCKET_NAME,
                    fileName,
                    fileToUploadVideo);

            /**Listener when status change*/
            transferObserverListener(observerOriginal);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Method to inform user that what is current status of uploading
     *
     * @param observer TransferObserver each object is created for each file uploaded
     */
    public void transferObserverListener(TransferObserver observer) {

        observer.setTransferListener(new TransferListener() {

            @Override
            public void onStateChanged(int id, TransferState state) {

                Log.e("statechange", state + "");

                if (state == TransferState.COMPLETED) {
                    // If either upload fails, the second COMPLETED never comes and uploaded is not
                    // broadcast.
                    if (oneUploadCompleted) {

                        act.sendBroadcast(new Intent("uploaded"));
                    }

                    oneUploadCompleted = true;
                }
            }

            @Override
            public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {

                try {

                    // Multiplying before dividing keeps precision: 512 of 2048 bytes gives 25. A
                    // bytesTotal of 0 throws ArithmeticException, which is caught below.
                    int percentage = (int) (bytesCurrent * 100 / bytesTotal);
                    Log.e("percentage", percentage + "");
                    if (percentage == 100) {
                        Log.e("ContentValues", "onProgressChanged: " + String.valueOf(percentage));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(int id, Exception ex) {

                Log.e("error", "error");
            }

        });
    }


    /**
     * This function used to create file with the extension of .png.
     *
     * @param bitmap   object which want to store.
     * @param filename name of the file, without the extension.
     * @return return File type so we can create path of that file.
     */
    private File persistImage(Bitmap bitmap, String filename) {
        File filesDir = act.getFilesDir();
        File imageFile = new File(filesDir, filename + ".png");

        OutputStream os;
        try {
            os = new FileOutputStream(imageFile);
            // PNG is lossless, so the quality value 90 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 90, os);
            os.flush();
            os.close();
        } catch (Exception e) {
            // The File is returned even when writing fails, so the upload may send a missing or
            // partial file.
            Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
        }
        return imageFile;
    }
}
