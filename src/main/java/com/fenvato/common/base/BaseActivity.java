package com.fenvato.common.base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.fenvato.common.manager.NetObserverManager;
import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.utils.SystemUtils;
import com.fenvato.common.utils.UIUtils;

import me.yokeyword.fragmentation.SupportActivity;

/**
 * Base for the app's screens: a Fragmentation activity drawn under a transparent status bar, with
 * the BaseView dialogs and toasts, and network changes delivered to {@link #updateNetStatus(int)}.
 */
public class BaseActivity extends SupportActivity implements BaseView,
        NetObserverManager.NetConnectionObserver {

    protected final String TAG = getClass().getSimpleName();
    private ProgressDialog progressDialog;
    protected Dialog dialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initStatusBar();
        NetObserverManager.getInstance().addNetObserver(this);
    }

    /**
     * Content is laid out under a transparent status bar (CustomTitleBar pads itself by the bar's
     * height), with dark status bar text where the platform allows it.
     */
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            SystemUtils.changeStatusBarTextColor(this, true);
        }
    }

    @Override
    protected void onDestroy() {
        NetObserverManager.getInstance().removeNetObserver(this);
        // Dismissed here so no dialog window outlives the activity.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        closeProgress();
        super.onDestroy();
    }

    /**
     * Called with the new network type (0 none, 1 Wi-Fi, see NetWorkUtil) whenever it changes.
     * Screens that react to the network override this; the rest ignore it.
     */
    @Override
    public void updateNetStatus(int statusType) {
    }

    @Override
    public void showProgress(String tips, boolean isCanCancle) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(tips);
        progressDialog.setCancelable(isCanCancle);
        progressDialog.show();
    }

    @Override
    public void showProgress() {
        showProgress("", true);
    }

    @Override
    public void closeProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoading(String tips, boolean isCanCancle) {
        if (isDistory()) {
            return;
        }
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = DialogUtils.createLoadingDialog(this, tips);
        dialog.setCancelable(isCanCancle);
        dialog.show();
    }

    @Override
    public void showLoading() {
        showLoading("", true);
    }

    @Override
    public void closeLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showToast(String data) {
        UIUtils.showToast(data);
    }

    @Override
    public void showToast(int rid) {
        UIUtils.showToast(rid);
    }

    @Override
    public void showLongToast(int rid) {
        UIUtils.showToast(rid, Toast.LENGTH_LONG);
    }

    /**
     * True once the activity is finishing or destroyed, so late callbacks can skip UI work.
     */
    @Override
    public boolean isDistory() {
        return isFinishing() || isDestroyed();
    }
}
