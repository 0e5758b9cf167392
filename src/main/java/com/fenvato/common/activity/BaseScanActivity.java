package com.fenvato.common.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.fenvato.cmcc.R;
import com.fenvato.common.base.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * A QR code scanning screen. The camera is outside this code: whatever drives the screen (the
 * camera, a run or a test) hands it images through {@link #onScanFrame(Bitmap)} or decoded text
 * through {@link #onScanText(String)}. The first code found goes to {@link #scanResult(String)};
 * further codes are ignored until the subclass calls {@link #scanResume()}.
 */
public abstract class BaseScanActivity extends BaseActivity {

    private boolean scanning = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        TextView hint = new TextView(this);
        hint.setText(R.string.base_scan_hint);
        hint.setTextColor(Color.WHITE);
        root.addView(hint, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        setContentView(root);
    }

    /**
     * Receives the text of the scanned code, on the main thread.
     */
    public abstract void scanResult(String result);

    /**
     * Accepts the next code again, e.g. after the last one turned out unusable.
     */
    public void scanResume() {
        scanning = true;
    }

    /**
     * One camera image. Returns true when it held a QR code that was passed on; an image without
     * one, or any image while scanning is paused, changes nothing.
     */
    public boolean onScanFrame(Bitmap frame) {
        if (!scanning || frame == null) {
            return false;
        }
        String text = decode(frame);
        if (text == null) {
            return false;
        }
        onScanText(text);
        return true;
    }

    /**
     * The text of a scanned code; ignored while scanning is paused.
     */
    public void onScanText(final String text) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onScanText(text);
                }
            });
            return;
        }
        if (!scanning || TextUtils.isEmpty(text) || isDistory()) {
            return;
        }
        scanning = false;
        scanResult(text);
    }

    private static String decode(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        MultiFormatReader reader = new MultiFormatReader();
        try {
            return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
        } catch (ReaderException e) {
            // The finder-pattern search misses some clean, unrotated codes (screenshots,
            // generated images); reading the image as a bare code catches those.
            hints.put(DecodeHintType.PURE_BARCODE, Boolean.TRUE);
            try {
                return reader.decode(new BinaryBitmap(new HybridBinarizer(source)), hints).getText();
            } catch (ReaderException pureFailed) {
                return null;
            }
        }
    }
}
