/*
 * Shows the app's version name and a QR code built from the package name, and lets the user
 * download an upgrade through Bugly's Beta API. The upgrade button is shown only when Beta reports
 * upgrade information. In that case the listener is first given the current download task, so the
 * button matches a download that may already be running, and is then registered to follow later
 * download events. The listener is unregistered in onDestroy.
 */
package com.fenvato.smarthome.moudle.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.PackageUtils;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.common.utils.ViewUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;
import com.fenvato.zxingscan.QRCodeUtil;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.download.DownloadListener;
import com.tencent.bugly.beta.download.DownloadTask;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.ic_app_qrcode)
    ImageView icAppQrcode;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.bt_upgrage)
    Button btUpgrage;

    Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        unbinder = ButterKnife.bind(this, this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered before the views are unbound, so callbacks stop reaching a
        // button that is about to be released.
        Beta.unregisterDownloadListener();
        super.onDestroy();
        unbinder.unbind();
    }

    private void initData() {
        // With no upgrade info the button is made INVISIBLE rather than GONE, so it still takes
        // its place in the layout.
        if (Beta.getUpgradeInfo() == null) {
            ViewUtils.setViewVisible(btUpgrage, View.INVISIBLE);
        } else {
            ViewUtils.setViewVisible(btUpgrage, View.VISIBLE);
            DownloadTask downloadTask = Beta.getStrategyTask();
            if (downloadTask != null) {
                // Replays the state of a task that already exists, so the button shows it before
                // any new callback arrives.
                downloadListener.onReceive(downloadTask);
            }
            Beta.registerDownloadListener(downloadListener);
        }

        tvVersion.setText(PackageUtils.getVersionName());
    }

    private void initView() {
        title.setIvLeftClickListener(v -> finish());
        //设置二维码
        icAppQrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(getPackageName(), UIUtils.getDimens(R.dimen.dp_120)));


        // The button is disabled as soon as it is clicked, so repeat taps cannot start another
        // download; the listener's callbacks enable it again.
        btUpgrage.setOnClickListener(v -> {
            btUpgrage.setEnabled(false);
            btUpgrage.setText(R.string.downloading);
            showToast(R.string.app_updrage_begin);
            Beta.startDownload();
        });
    }

    DownloadListener downloadListener = new DownloadListener() {
        @Override
        public void onReceive(DownloadTask downloadTask) {
            // Callbacks can arrive while the activity is finishing; the button must not be touched
            // then.
            if (isDistory()) {
                return;
            }
            // Each known status maps to one button state: statuses 0, 4 and 5 offer the upgrade
            // again, 1 shows the success text, and 2 shows the downloading text with the button
            // disabled.
            switch (downloadTask.getStatus()) {
                case 0:
                case 4:
                case 5:
                    btUpgrage.setEnabled(true);
                    btUpgrage.setText(R.string.version_updrage);
                    break;
                case 1:
                    btUpgrage.setEnabled(true);
                    btUpgrage.setText(R.string.download_successed);
                    break;
                case 2:
                    btUpgrage.setEnabled(false);
                    btUpgrage.setText(R.string.downloading);
                    break;
                // Any other status leaves the button exactly as it is.
                default:
                    break;
            }
        }

        @Override
        public void onCompleted(DownloadTask downloadTask) {
            // The log and the toast run even while finishing; only the button update is skipped.
            Logger.error("updrage", "app下载完成");
            UIUtils.showToast(R.string.app_updrage_success);
            if (isDistory()) {
                return;
            }
            btUpgrage.setEnabled(true);
            btUpgrage.setText(R.string.download_successed);
        }

        @Override
        public void onFailed(DownloadTask downloadTask, int i, String s) {
            Logger.error("updrage", "errorcode : " + i + ",errormsg :" + s);
            UIUtils.showToast(getString(R.string.app_updrage_failed));
            if (isDistory()) {
                return;
            }
            btUpgrage.setEnabled(true);
            btUpgrage.setText(R.string.version_updrage);
        }
    };
}
