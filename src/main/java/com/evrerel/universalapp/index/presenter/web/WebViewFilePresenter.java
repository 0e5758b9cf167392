/*
 * Connects a WebView's file-input requests to a system chooser that offers both picking existing
 * content and capturing a new photo or video with a camera app, then returns the chosen file Uris
 * to the WebView. There are two entry points: the Uri[] overload of onFileChoose and the
 * single-Uri overload. Each stores its callback and calls take, which records the camera output
 * file in imageUri and launches the chooser through the fragment under FILECHOOSER_RESULTCODE. The
 * host must forward its activity result to onChooseResult. That method answers whichever callback
 * is pending and nulls it, so each request is answered once.
 */
package com.evrerel.universalapp.index.presenter.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ClipData;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.evrerel.universalapp.R;
import com.evrerel.universalapp.index.util.WebviewMediaUitl;
import com.evrerel.universalapp.util.CompressPicUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.UriImage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WebViewFilePresenter {
    private final static int FILECHOOSER_RESULTCODE = 1;
    private static MyLogger LOGGER = MyLogger.getLogger(WebViewFilePresenter.class.getSimpleName());
    /**
     * Pending callback for the single-Uri request; set by the three-argument onFileChoose and
     * cleared once answered.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Pending callback for the Uri[] request; when both are set, onChooseResult answers this one
     * and leaves mUploadMessage alone.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private Fragment fragment;
    /**
     * File Uri the camera intents were told to write to. The result handlers fall back to it when
     * the returned intent carries no picked Uri, which is the case after a camera capture.
     */
    private Uri imageUri;
    private Context context;

    public WebViewFilePresenter(Fragment fragment, Context context) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * The host passes this code with the result to onChooseResult, which ignores every other
     * request code.
     */
    public int getFileRequestCode() {
        return FILECHOOSER_RESULTCODE;
    }

    public void onChooseResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // Nothing is pending, so the result is dropped instead of reaching a cleared callback.
            if (null == mUploadMessage && null == mUploadCallbackAboveL) {
                return;
            }

            // Null when the user cancelled or no intent came back; only a successful result with
            // data yields a picked Uri.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(requestCode, resultCode, data);
            } else if (mUploadMessage != null) {
                if (result != null) {
                    String type = "";
                    type = data.getType();
                    if (resultCode == Activity.RESULT_OK) {
                        if (!TextUtils.isEmpty(type) && "image/*".equalsIgnoreCase(type)) {
                            String filePath = WebviewMediaUitl.getPath(context.getApplicationContext(), result);
                            String compressImagePath = CompressPicUtil.compressImage(filePath);
                            Uri compressUri = Uri.fromFile(new File(compressImagePath));
                            mUploadMessage.onReceiveValue(compressUri);
                        } else {
                            String filePath = WebviewMediaUitl.getPath(context.getApplicationContext(), result);
                            Uri uri = Uri.fromFile(new File(filePath));
                            mUploadMessage.onReceiveValue(uri);
                        }
                    } else {
                        mUploadMessage.onReceiveValue(null);
                    }
                } else {
                    // No picked Uri means the camera path: the file is read back from imageUri,
                    // where the capture intent was told to write.
                    LOGGER.e("onActivityResult" + imageUri.getPath());
                    // type stays empty here, so the uncompressed branch below is the one that
                    // runs.
                    String type = "";
                    if (resultCode == Activity.RESULT_OK) {
                        if (!TextUtils.isEmpty(type) && "image/*".equalsIgnoreCase(type)) {
                            String filePath = UriImage.getRealFilePath(context, imageUri);
                            String compressImagePath = CompressPicUtil.compressImage(filePath);
                            mUploadMessage.onReceiveValue(Uri.fromFile(new File(compressImagePath)));
                        } else {
                            String filePath = UriImage.getRealFilePath(context, imageUri);
                            mUploadMessage.onReceiveValue(Uri.fromFile(new File(filePath)));
                        }
                    } else {
                        mUploadMessage.onReceiveValue(null);
                    }
                }
                // Cleared after answering, so a later result cannot be delivered to a request that
                // is already finished.
                mUploadMessage = null;
            }
        }
    }

    /**
     * Builds the Uri[] answer for the Lollipop callback. A picked single Uri wins over
     * multi-select clip data, and both win over the camera file. Every path ends by answering and
     * clearing mUploadCallbackAboveL.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onActivityResultAboveL(int requestCode, int resultCode, Intent data) {
        if (requestCode != FILECHOOSER_RESULTCODE || mUploadCallbackAboveL == null) {
            return;
        }
        Uri[] results = null;
        String type = "";
        if (resultCode == Activity.RESULT_OK) {
            // A successful result with no intent is treated as a camera capture into imageUri.
            if (data == null) {
                if (!TextUtils.isEmpty(type) && "image/*".equalsIgnoreCase(type)) {
                    String filePath = UriImage.getRealFilePath(context, imageUri);
                    String compressImagePath = CompressPicUtil.compressImage(filePath);
                    results = new Uri[]{Uri.fromFile(new File(compressImagePath))};
                } else {
                    String filePath = UriImage.getRealFilePath(context, imageUri);
                    results = new Uri[]{Uri.fromFile(new File(filePath))};
                }

            } else {
                Uri uri = data.getData();
                ClipData clipData = data.getClipData();
                // Multi-select: one entry per clip item, each resolved to a real file path and
                // wrapped as a file Uri.
                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        if (!TextUtils.isEmpty(type) && "image/*".equalsIgnoreCase(type)) {
                            String filePath = UriImage.getRealFilePath(context, item.getUri());
                            String compressImagePath = CompressPicUtil.compressImage(filePath);
                            results[i] = Uri.fromFile(new File(compressImagePath));
                        } else {
                            String filePath = UriImage.getRealFilePath(context, item.getUri());
                            results[i] = Uri.fromFile(new File(filePath));
                        }
                    }
                }
                // A single data Uri replaces any array built from clip data just above.
                if (uri != null) {
                    if (!TextUtils.isEmpty(type) && "image/*".equalsIgnoreCase(type)) {
                        String filePath = UriImage.getRealFilePath(context, uri);
                        String compressImagePath = CompressPicUtil.compressImage(filePath);
                        results = new Uri[]{Uri.fromFile(new File(compressImagePath))};
                    } else {
                        String filePath = UriImage.getRealFilePath(context, uri);
                        results = new Uri[]{Uri.fromFile(new File(filePath))};
                    }
                }
            }
            if (results != null) {
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            } else {
                // The intent held neither a Uri nor clip data, so the camera file is tried; it is
                // sent only if the capture actually wrote bytes, otherwise the request is answered
                // with null.
                results = new Uri[]{imageUri};
                LOGGER.e("onActivityResultAboveL" + imageUri.getPath());
                if (new File(imageUri.getPath()).length() > 0) {
                    mUploadCallbackAboveL.onReceiveValue(results);
                } else {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                mUploadCallbackAboveL = null;
            }
            return;

        } else {
            // Cancel or failure: answering with null ends the pending request so the WebView can
            // issue another.
            mUploadCallbackAboveL.onReceiveValue(null);
            mUploadCallbackAboveL = null;
        }
    }


    public boolean onFileChoose(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        mUploadCallbackAboveL = valueCallback;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            StringBuilder sb = new StringBuilder("");
            String[] s = fileChooserParams.getAcceptTypes();
            for (int i = 0; i < s.length; i++) {
                sb.append(s[i]).append(";");
            }
            String type = "";
            if (TextUtils.isEmpty(sb.toString())) {
                type = "video/*;image/*";
            } else {
                type = sb.toString().substring(0, sb.toString().lastIndexOf(";"));
            }
            take(type);
        }
        return true;
    }


    /**
     * Single-Uri entry point; the accept type is passed to take as given, and capture is not used.
     */
    public void onFileChoose(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        take(acceptType);
    }

    /**
     * Builds and launches the chooser: a GET_CONTENT picker plus one camera intent per installed
     * capture app, all writing to a new timestamped file in Pictures/MyApp. It overwrites
     * imageUri, so only the latest request's capture file is remembered.
     */
    private void take(String type) {
        File imageStorageDir = new File(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                , "MyApp");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }

        List<Intent> cameraIntents = new ArrayList<Intent>();
        Intent captureIntent = new Intent();
        File file;
        if (!TextUtils.isEmpty(type) && "video/*".equalsIgnoreCase(type)) {
            file = new File(imageStorageDir + File.separator + "VID_"
                    + String.valueOf(System.currentTimeMillis())
                    + ".mp4");
            imageUri = Uri.fromFile(file);
            captureIntent.setAction(MediaStore.ACTION_VIDEO_CAPTURE);

        } else {
            file = new File(imageStorageDir + File.separator + "IMG_"
                    + String.valueOf(System.currentTimeMillis())
                    + ".jpg");
            imageUri = Uri.fromFile(file);
            captureIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        }
        // One explicit intent per matching camera activity. Each carries EXTRA_OUTPUT, so the
        // capture goes to imageUri rather than coming back inside the result intent.
        List<ResolveInfo> listCam = context.getPackageManager().queryIntentActivities(captureIntent, 0);
        for (ResolveInfo res : listCam) {
            String packageName = res.activityInfo.packageName;
            Intent i = new Intent(captureIntent);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            i.setPackage(packageName);
            i.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            cameraIntents.add(i);
        }



        // Filesystem.
        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        // CATEGORY_OPENABLE limits the picker to content that can be opened as a stream.
        i.addCategory(Intent.CATEGORY_OPENABLE);

        Intent chooserIntent = null;
        // The picker's MIME type and title follow the same exact-match rule as the camera choice
        // above.
        if (!TextUtils.isEmpty(type) && "video/*".equalsIgnoreCase(type)) {
            i.setType("video/*");
            chooserIntent = Intent.createChooser(i, context.getResources().getString(R.string.chose_video));
        } else {
            i.setType("image/*");
            chooserIntent = Intent.createChooser(i, context.getResources().getString(R.string.chose_picture));
        }

        // Add the camera options.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, cameraIntents.toArray(new Parcelable[]{}));

        // The result reaches the fragment's onActivityResult, which must call onChooseResult for
        // the callback to be answered.
        fragment.startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
    }
}
