/*
 * Wraps Android's gallery, camera and crop intents so an activity can get an image as a local
 * file. Each request method launches an intent under its own request code, and the activity must
 * forward its results to onActivityResult, which dispatches by code to the matching listener
 * callback. Camera and crop both write into mTempFile, which is created just before launch, so the
 * file from the latest such request is the one reported. A gallery pick is instead copied into a
 * fresh cache file.
 */
package com.beldalix.app.android.restaurantposonline.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Gets a picture from the gallery or the camera and crops it, through the activity's
 * startActivityForResult; the activity hands its results to onActivityResult.
 */
public class ImageInputHelper {

    /**
     * Distinct codes let onActivityResult tell the three launches apart; any other code passes
     * through with no callback.
     */
    private static final int REQUEST_PICTURE_FROM_GALLERY = 23;
    private static final int REQUEST_PICTURE_FROM_CAMERA = 24;
    private static final int REQUEST_CROP_PICTURE = 25;

    private final Activity mActivity;
    private ImageActionListener mImageActionListener;
    /**
     * Shared between the camera and crop requests and onActivityResult: it is the file the
     * external app was told to write, read back when the result arrives, and each new request
     * replaces it.
     */
    private File mTempFile;

    public interface ImageActionListener {
        void onImageSelectedFromGallery(Uri uri, File imageFile);

        void onImageTakenFromCamera(Uri uri, File imageFile);

        void onImageCropped(Uri uri, File imageFile);
    }

    public ImageInputHelper(Activity activity) {
        mActivity = activity;
    }

    public void setImageActionListener(ImageActionListener imageActionListener) {
        mImageActionListener = imageActionListener;
    }

    /**
     * No file is made here; the returned Uri is read through the content resolver in
     * onActivityResult.
     */
    public void selectImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        mActivity.startActivityForResult(intent, REQUEST_PICTURE_FROM_GALLERY);
    }

    public void takePhotoWithCamera() {
        try {
            // The file must exist before launch so its Uri can go out as EXTRA_OUTPUT; if creating
            // it fails, nothing is launched and no callback follows.
            mTempFile = createTempFile();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
            mActivity.startActivityForResult(intent, REQUEST_PICTURE_FROM_CAMERA);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void requestCropImage(Uri uri, int outputX, int outputY, int aspectX, int aspectY) {
        try {
            mTempFile = createTempFile();
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            // Lets the receiving app read uri, which it might otherwise be unable to open.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra("crop", "true");
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
            intent.putExtra("scale", true);
            // The cropped image lands in the new mTempFile, not back at uri.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTempFile));
            mActivity.startActivityForResult(intent, REQUEST_CROP_PICTURE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed launches return here without calling the listener.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        try {
            if (requestCode == REQUEST_PICTURE_FROM_GALLERY) {
                // Copies the picked content in 8 KB chunks into a new cache file, so the listener
                // gets both the original Uri and a plain file.
                Uri uri = data.getData();
                File imageFile = createTempFile();
                InputStream in = mActivity.getContentResolver().openInputStream(uri);
                OutputStream out = new FileOutputStream(imageFile);
                byte[] buffer = new byte[8192];
                int read;
                // read returns -1 only at end of stream; writing exactly read bytes keeps the last
                // partial chunk unpadded.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.close();
                mImageActionListener.onImageSelectedFromGallery(uri, imageFile);
            } else if (requestCode == REQUEST_PICTURE_FROM_CAMERA) {
                // The camera's result data is ignored; the image is the file named in EXTRA_OUTPUT
                // at launch.
                mImageActionListener.onImageTakenFromCamera(Uri.fromFile(mTempFile), mTempFile);
            } else if (requestCode == REQUEST_CROP_PICTURE) {
                mImageActionListener.onImageCropped(Uri.fromFile(mTempFile), mTempFile);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call gives a new uniquely named image*.jpg file in the external cache directory.
     */
    private File createTempFile() throws IOException {
        return File.createTempFile("image", ".jpg", mActivity.getExternalCacheDir());
    }
}
