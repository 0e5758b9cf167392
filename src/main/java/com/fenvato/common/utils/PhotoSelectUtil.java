package com.fenvato.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.fenvato.common.exception.AppException;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFileUpload;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.HttpUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an avatar image from the gallery, keeps it as a scaled JPEG file and
 * uploads that file. The host activity forwards its onActivityResult here.
 */
public class PhotoSelectUtil {

    private static final String TAG = "PhotoSelectUtil";
    /** Picked by this class only; other request codes are ignored in onActivityResult. */
    private static final int REQUEST_PICK_IMAGE = 0x51;
    /** Upper limit of the kept image's longest edge, in pixels. */
    private static final int MAX_SIZE = 800;
    private static final String UPLOAD_PATH = "/file/upload";

    private final Activity activity;
    private OnChouseImgListener listener;
    private File imageFile;

    public interface OnChouseImgListener {
        void chouseSuccess(Bitmap bitmap);

        void chouseFailed();
    }

    public PhotoSelectUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Opens the image picker; the outcome reaches the listener once the result is forwarded.
     */
    public void showPhotoSelect(OnChouseImgListener listener) {
        this.listener = listener;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            intent.addCategory(Intent.CATEGORY_OPENABLE);
        }
        try {
            activity.startActivityForResult(intent, REQUEST_PICK_IMAGE);
        } catch (ActivityNotFoundException e) {
            Logger.error(TAG, "no image picker", e);
            listener.chouseFailed();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK_IMAGE || listener == null) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            // Backing out of the picker is not a failure.
            return;
        }
        Bitmap bitmap = data == null || data.getData() == null ? null : loadScaled(data.getData());
        if (bitmap == null || !saveImage(bitmap)) {
            listener.chouseFailed();
        } else {
            listener.chouseSuccess(bitmap);
        }
    }

    /**
     * Uploads the last picked image; a missing image is reported to the callback as an error.
     */
    public void uploadHeadFile(HttpCallback<DataResult<EFileUpload>> callback) {
        if (imageFile == null || !imageFile.exists()) {
            callback.onError(new AppException());
            return;
        }
        HttpUtils.postFile(UPLOAD_PATH, imageFile).build().execute(callback);
    }

    private Bitmap loadScaled(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIZE) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            Logger.error(TAG, "reading the picked image failed", e);
            return null;
        }
    }

    private boolean saveImage(Bitmap bitmap) {
        File file = new File(activity.getCacheDir(), "head.jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                return false;
            }
        } catch (IOException e) {
            Logger.error(TAG, "saving the picked image failed", e);
            return false;
        }
        imageFile = file;
        return true;
    }
}
