/*
 * Shows the logged-in user's nickname, phone and avatar from AppDataManager's cached user, and
 * lets the user change the nickname or avatar, open the password screen or log out. Each edit goes
 * to SzsUserService.updateUser. The cached user and the screen change only after the server
 * answers true. A successful edit sets hasUpdateUserInfo, so both the title's back arrow and the
 * hardware back key return RESULT_OK to the caller. Logging out clears local data whether or not
 * the server call succeeds, then restarts at LoginActivity.
 */
package com.fenvato.smarthome.moudle.mine.userinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.ActivityManager;
import com.fenvato.common.utils.CloneUtils;
import com.fenvato.common.utils.DialogUtils;
import com.fenvato.common.utils.ImageLoadUtils;
import com.fenvato.common.utils.Logger;
import com.fenvato.common.utils.PhotoSelectUtil;
import com.fenvato.common.utils.UIUtils;
import com.fenvato.common.views.CircleImageView;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.dialog.AppBasicDialog;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFileUpload;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.UserManager;
import com.fenvato.smarthome.moudle.login.LoginActivity;
import com.fenvato.smarthome.storage.szs.HttpCallback;
import com.fenvato.smarthome.storage.szs.services.SzsUserService;

/**
 * 用户基本信息展示修改
 */
public class UserInfoActivity extends BaseActivity {
    private static final String TAG = UserInfoActivity.class.getName();
    private static final int REQUEST_NICK_NAME = 0x04;
    private static final int REQUEST_CHANGE_PHONE = 0x05;
    /**
     * ButterKnife binding made in onCreate and released in onDestroy, so the bound views are not
     * held after the activity is gone.
     */
    Unbinder bind;
    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.civ_head)
    CircleImageView photoImg;
    @BindView(R.id.tv_phone)
    TextView tvPhoneNum;
    @BindView(R.id.tv_nickname)
    TextView tvNickname;
    private PhotoSelectUtil photoSelectUtil;
    /**
     * Becomes true after any confirmed nickname or avatar change and is never reset, so a later
     * failed edit still leaves RESULT_OK for the caller.
     */
    private boolean hasUpdateUserInfo;
    private Intent userinfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        // Binding must come after setContentView because the @BindView fields are looked up in the
        // inflated layout, and initView and initData below already use them.
        bind = ButterKnife.bind(this);
        userinfo = new Intent();
        // Created before any click can open the photo picker, since showImageDialog and
        // onActivityResult both depend on it.
        photoSelectUtil = new PhotoSelectUtil(this);
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        bind.unbind();
    }

    private void initData() {
        // initData runs only once, so later changes are shown by setting these views directly
        // rather than by reading the cached user again.
        tvNickname.setText(AppDataManager.getUser().nickName);
        tvPhoneNum.setText(AppDataManager.getUser().mobilePhone);
        ImageLoadUtils.loadHeadImage(this, photoImg, AppDataManager.getUser().icon);

    }

    private void initView() {
        // Leaving through the title's left button reports RESULT_OK only when an edit succeeded;
        // otherwise the result stays at its default.
        title.setIvLeftClickListener(view -> {
            if (hasUpdateUserInfo) {
                setResult(RESULT_OK);
            }
            this.finish();
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded without checking requestCode, so the picker flow begun in
        // showImageDialog can get its image back.
        photoSelectUtil.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled the same way as the title's left button, and returning without calling
        // super keeps the default back handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasUpdateUserInfo) {
                setResult(RESULT_OK);
            }
            this.finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 退出当前账号
     */
    private void logout() {
        // The account is left only if the user confirms in this dialog.
        DialogUtils.operationShowDialog(this, R.string.logout_msg, R.string.quit, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                out();
            }
        });
    }

    private void out() {
        showLoading();
        // Both callbacks end the same way: local login data is cleared, then after a 500 ms delay
        // every activity is finished and LoginActivity is started, so a failed server logout still
        // signs the user out locally.
        UserManager.getInstance().logout(new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                AppDataManager.logOut();
                UIUtils.postDelayed(() -> {
                    closeLoading();
                    ActivityManager.finishAllAndStartActivity(UserInfoActivity.this, LoginActivity.class);
                }, 500);
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG, exception.getMessage());
                closeLoading();
                AppDataManager.logOut();
                UIUtils.postDelayed(() -> {
                    closeLoading();
                    ActivityManager.finishAllAndStartActivity(UserInfoActivity.this, LoginActivity.class);
                }, 500);

            }
        });
    }

    @OnClick({R.id.view_head, R.id.view_nickname, R.id.view_password, R.id.bt_logout, R.id.view_change_phone})
    public void onViewClicked(View view) {
        // Ids without a case here fall to default and do nothing.
        switch (view.getId()) {
            case R.id.view_head:
                showImageDialog();
                break;
            case R.id.view_nickname:
                showEditNickNameDialog();
                break;
            case R.id.view_password://修改密码
                startActivity(new Intent(this, ModifyPasswordActivity.class));
                break;
            case R.id.bt_logout:
                logout();
                break;
            default:
                break;
        }
    }

    /**
     * 提交昵称信息
     */
    private void showEditNickNameDialog() {
        // The limit 16 and the length-check message are handed to the dialog with the title and
        // hint; the listener runs on its confirm button.
        DialogUtils.createDeaultEditDialog(this, R.string.set_nickname,
                R.string.set_nickname_hint, 16,
                R.string.nickname_check_length, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        // The cast relies on createDeaultEditDialog building an AppBasicDialog,
                        // whose getEditText returns the typed text.
                        AppBasicDialog dialog = (AppBasicDialog) dialogInterface;
                        // Surrounding spaces are dropped before the checks, so "  Tom " is sent as
                        // "Tom" and input made only of spaces counts as empty.
                        String nickName = dialog.getEditText().trim();
                        if (TextUtils.isEmpty(nickName)) {
                            showToast(R.string.nickname_null_tips);
                            return;
                        }
                        // An unchanged name returns silently, with no request and no toast.
                        if (nickName.equals(AppDataManager.getUser().nickName)) {
                            return;
                        }
                        showLoading();
                        // Only the nickname and the phone are filled in this request object; the
                        // cached user changes only after the server confirms.
                        EUser user = new EUser();
                        user.nickName = nickName;
                        user.mobilePhone = AppDataManager.getUser().mobilePhone;
                        SzsUserService.updateUser(user, new HttpCallback<DataResult<Boolean>>() {
                            @Override
                            public void onResponse(DataResult<Boolean> response) {
                                closeLoading();
                                // A response whose data is false is routed into onError with a new
                                // AppException, so it also ends in a failure toast.
                                if (response.data) {
                                    hasUpdateUserInfo = true;
                                    showToast(R.string.set_userinfo_success);
                                    AppDataManager.getUser().nickName = user.nickName;
                                    // The edited cached user is saved again, so the new nickname
                                    // is kept in the stored login info.
                                    AppDataManager.cashLoginInfo(AppDataManager.getUser());
                                    tvNickname.setText(nickName);
                                } else {
                                    onError(new AppException());
                                }
                            }

                            @Override
                            public void onError(AppException exception) {
                                closeLoading();
                                Logger.debug(TAG, exception.getMessage());
                                // Business errors get a fixed failure message; any other error
                                // shows the exception's own message.
                                if (exception.isBussinessError()) {
                                    showToast(R.string.set_userinfo_faild);
                                } else {
                                    showToast(exception.getErrorMessage());
                                }
                            }
                        });
                    }
                }).show();
    }


    /**
     * 显示选择对话框
     */
    private void showImageDialog() {
        // The flow is to pick an image, upload it through photoSelectUtil, then send the returned
        // file URL as the new icon; the loading view stays up across both requests, and each
        // failure path closes it.
        photoSelectUtil.showPhotoSelect(new PhotoSelectUtil.OnChouseImgListener() {
            @Override
            public void chouseSuccess(final Bitmap bitmap) {
                showLoading();
                photoSelectUtil.uploadHeadFile(new HttpCallback<DataResult<EFileUpload>>() {
                    @Override
                    public void onResponse(DataResult<EFileUpload> uploadVoDataResult) {
                        // The cached user is cloned through Parcelable, so the new icon is set on
                        // a copy; setUser replaces the cached user only after the server accepts
                        // it, leaving it unchanged on failure.
                        EUser user = CloneUtils.cloneByParcelable(AppDataManager.getUser());
                        user.icon = uploadVoDataResult.data.fileUrl;
                        SzsUserService.updateUser(user, new HttpCallback<DataResult<Boolean>>() {
                            @Override
                            public void onResponse(DataResult<Boolean> response) {
                                closeLoading();
                                if (response.data) {
                                    showToast(R.string.set_userinfo_image_success);
                                    hasUpdateUserInfo = true;
                                    AppDataManager.setUser(user);
                                    // The picked bitmap is shown directly instead of loading the
                                    // uploaded URL.
                                    photoImg.setImageBitmap(bitmap);
                                } else {
                                    onError(new AppException());
                                }
                            }

                            @Override
                            public void onError(AppException exception) {
                                closeLoading();
                                Logger.error(TAG, exception.getMessage());
                                showToast(R.string.set_userinfo_image_faild);
                            }
                        });
                    }

                    @Override
                    public void onError(AppException exception) {
                        Logger.error(TAG, exception.getMessage());
                        closeLoading();
                        showToast(R.string.set_userinfo_image_faild);
                    }
                });
            }

            @Override
            public void chouseFailed() {
                showToast(R.string.chouse_head_img_failed);
            }
        });
    }
}
