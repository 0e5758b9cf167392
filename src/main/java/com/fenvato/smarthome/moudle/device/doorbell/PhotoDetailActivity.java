/*
 * Decodes the photo file named by the intent extra into a bitmap and shows it under a title bar; a
 * failed load shows a toast instead.
 */
package com.fenvato.smarthome.moudle.device.doorbell;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

import java.io.File;

/**
 * Shows one captured doorbell photo, whose file path comes in the "imgPath" extra; the title is
 * the file name.
 */
public class PhotoDetailActivity extends BaseActivity {

    public static final String IMG_PATH = "imgPath";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_detail);
        CustomTitleBar title = findViewById(R.id.ctb_photo_detail);
        ImageView ivPhoto = findViewById(R.id.iv_photo_detail);
        // Set before loading, so the back button still closes the screen when the photo fails to
        // load.
        title.setIvLeftClickListener(v -> finish());

        String path = getIntent().getStringExtra(IMG_PATH);
        // A missing path skips decoding, and decodeFile gives null for an unreadable or non-image
        // file, so both cases end in the toast.
        Bitmap bitmap = TextUtils.isEmpty(path) ? null : BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            showToast(R.string.photo_detail_load_failed);
            return;
        }
        title.setTitle(new File(path).getName());
        ivPhoto.setImageBitmap(bitmap);
    }
}
