/*
 * Runs the member edit screen's two server calls through FamilyManager: removing a member from a
 * family and changing a member's relationship and remark name. Each call shows a loading indicator
 * and closes it on both success and error. Success shows a toast and hands off to the view so it
 * can finish. Errors are logged and shown as a toast: business errors get a fixed string, other
 * errors get the exception's own message.
 */
package com.fenvato.smarthome.moudle.family.member;

import android.content.Context;

import com.fenvato.common.base.BasePresenter;
import com.fenvato.common.base.BaseView;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.emun.RelativeEnum;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.FamilyManager;
import com.fenvato.smarthome.storage.szs.HttpCallback;

public class EditFamilyMemberPresenter extends BasePresenter<EditFamilyMemberPresenter.EditFamilyView> {
    /**
     * The family code is captured once, at construction; deleteFamilyMember uses this copy.
     */
    String familyCode;

    public EditFamilyMemberPresenter(EditFamilyView view, Context context) {
        super(view, context);
        // Throws NullPointerException if no current family is set when the presenter is created.
        familyCode = AppDataManager.currientFaimly.familyCode;
    }

    /**
     * 删除家庭成员
     */
    public void deleteFamilyMember(String userID) {

        view.showLoading(context.getString(R.string.loading), false);
        FamilyManager.getInstance().removeUserFromFamily(familyCode, userID, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                view.closeLoading();
                view.showToast(R.string.remove_user_success);
                view.unShareGatewayResult();
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG,exception.getMessage());
                view.closeLoading();
                // Business errors get the fixed failure string; any other error shows the text
                // returned by getErrorMessage.
                if(exception.isBussinessError()) {
                    view.showToast(R.string.remove_user_failed);
                }else {
                    view.showToast(exception.getErrorMessage());
                }
            }
        });
    }

    /**
     * 设置成员备注
     *
     */
    public void changeRelationship(String userID,RelativeEnum relativeEnum,String remarkName) {
        view.showLoading();
        // Unlike deleteFamilyMember, this reads the family code from AppDataManager at call time
        // rather than using the captured familyCode.
        FamilyManager.getInstance().changeRelationship(userID,AppDataManager.getFamilyCode(),relativeEnum,remarkName,new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> response) {
                view.closeLoading();
                view.showToast(R.string.modify_remark_success);
                view.setUserCommentResult();
            }

            @Override
            public void onError(AppException exception) {
                Logger.error(TAG,exception.getMessage());
                view.closeLoading();
                if(exception.isBussinessError()) {
                    view.showToast(R.string.modify_remark_failed);
                }else {
                    view.showToast(exception.getErrorMessage());
                }
            }
        });
    }

    /**
     * Success callbacks the presenter needs beyond BaseView's loading and toast methods; both are
     * expected to close the screen.
     */
    public interface EditFamilyView extends BaseView {
        //成功删除则关闭界面
        void unShareGatewayResult();

        //成功修改备注则关闭界面
        void setUserCommentResult();

    }
}
