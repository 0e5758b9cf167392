/*
 * Drives the family members screen. At construction it takes the current family and the signed-in
 * user from AppDataManager and builds one FamilyMemAdapter, which it hands to the view once and
 * later refills in place. Through FamilyManager it sends server requests to quit, dissolve,
 * invite, rename and list members. Each request shows a loading indicator first (listing only when
 * asked), and each callback closes it and reports back through a toast or a view method. A
 * successful quit, dissolve or rename also posts a FamilyEvent on the default EventBus.
 */
package com.fenvato.smarthome.moudle.family.member;

import android.content.Context;
import android.text.TextUtils;

import com.fenvato.common.base.BasePresenter;
import com.fenvato.common.base.BaseView;
import com.fenvato.common.exception.AppException;
import com.fenvato.common.utils.Logger;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.entity.DataResult;
import com.fenvato.smarthome.entity.EFamily;
import com.fenvato.smarthome.entity.EUser;
import com.fenvato.smarthome.entity.emun.RelativeEnum;
import com.fenvato.smarthome.entity.vo.UpdateFamilyVo;
import com.fenvato.smarthome.event.FamilyEvent;
import com.fenvato.smarthome.manager.AppDataManager;
import com.fenvato.smarthome.manager.FamilyManager;
import com.fenvato.smarthome.moudle.family.member.adapter.FamilyMemAdapter;
import com.fenvato.smarthome.storage.szs.HttpCallback;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FamilyMembersPresenter extends BasePresenter<FamilyMembersPresenter.FamilyView> {

    public interface FamilyView extends BaseView {
        void disPlayFamilyMembers(FamilyMemAdapter memAdapter);

        void disPlayAdminState(EUser user);

        void disPlayFamilyName(String newFamilyName);

        void dissolveFamilyResult();
    }

    /**
     * Created once in the constructor and never replaced; refreshes go through setDatas, so the
     * view keeps holding the same adapter instance.
     */
    private FamilyMemAdapter memAdapter = null;
    /**
     * Reference to AppDataManager.currientFaimly taken at construction; every request reads its
     * familyCode, and a successful rename writes into its name.
     */
    private EFamily family = null;
    private EUser user = null;

    public FamilyMembersPresenter(FamilyView mView, Context context) {
        super(mView, context);
        family = AppDataManager.currientFaimly;
        user = AppDataManager.getUser();
        memAdapter = new FamilyMemAdapter(context, AppDataManager.getFamilyMemberInfos());
        // The adapter is pushed to the view from inside the constructor, so the view must already
        // be able to accept it when the presenter is created.
        view.disPlayFamilyMembers(memAdapter);
    }

    public void quitFamily() {
        view.showLoading(context.getString(R.string.loading), false);
        dissolveFamilyInWeb(family.familyCode, false);
    }

    public void dissolveFamily() {
        view.showLoading(context.getString(R.string.loading), false);
        dissolveFamilyInWeb(family.familyCode, true);
    }

    /**
     * 退出或解散家庭
     */
    private void dissolveFamilyInWeb(String familyCode, final boolean isDestory) {
        // Quitting and dissolving both call the same quitFamily request; isDestory only decides
        // which success toast is shown.
        FamilyManager.getInstance().quitFamily(familyCode, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> result) {
                view.closeLoading();
                if (isDestory) {
                    view.showToast(R.string.family_dissolved);
                } else {
                    view.showToast(R.string.quit_swich_family_tip);
                }
                // FAMILY_UNBIND is posted only on success. On failure the view just gets a toast and
                // stays as it is.
                EventBus.getDefault().post(new FamilyEvent(FamilyEvent.FAMILY_UNBIND));
                view.dissolveFamilyResult();
            }

            @Override
            public void onError(AppException appException) {
                Logger.error(TAG, appException.getMessage());
                view.closeLoading();
                view.showToast(R.string.quit_swich_family_tip_failed);
            }
        });
    }

    public void inviteMember(String phone) {
        view.showLoading();
        // Invites by phone number with RelativeEnum.Other and a fixed custom label, so no
        // relationship is chosen at this step.
        FamilyManager.getInstance().inviteUserJoinFamily(family.familyCode, phone,
                RelativeEnum.Other, "自定义", new HttpCallback<DataResult<Void>>() {
                    @Override
                    public void onResponse(DataResult<Void> voidDataResult) {
                        view.closeLoading();
                        view.showToast(R.string.invite_member);
                        // Reloads the list without a second spinner, because loading was already
                        // closed just above.
                        queryFamilyMembers(false);
                    }

                    @Override
                    public void onError(AppException appException) {
                        view.closeLoading();
                        Logger.error(TAG, appException.getMessage());
                        view.showToast(R.string.invite_member_failed);
                    }
                });
    }

    public boolean isAdminUser() {
        // adminUserId is turned into its string form by concatenation so it can be compared as
        // text with getUserId(); for example, an adminUserId of 42 is compared as "42".
        return user.getUserId().equals("" + family.adminUserId);
    }

    public void updateFamily(final String familyName) {
        //判断输入的名称
        if (familyName.equals(family.name)) {
            view.showToast("修改的家庭名称不能和原有的一样!");
            return;
        }

        if (TextUtils.isEmpty(familyName)) {
            view.showToast("家庭名称不能为空!");
            return;
        }

        UpdateFamilyVo updateFamilyVo = new UpdateFamilyVo();
        updateFamilyVo.familyCode = family.familyCode;
        updateFamilyVo.name = familyName;
        view.showLoading();

        FamilyManager.getInstance().updateFamily(updateFamilyVo, new HttpCallback<DataResult<Void>>() {
            @Override
            public void onResponse(DataResult<Void> voidDataResult) {
                view.closeLoading();
                // The name changes only after the server accepts it. It is written before saving
                // and before FAMILY_RENAME is posted, so the saved data and any listeners see the
                // new name.
                family.name = familyName;
                //更新缓存中的家庭名称
                FamilyManager.getInstance().saveCurrFamilyDatas(AppDataManager.familys);
                EventBus.getDefault().post(new FamilyEvent(FamilyEvent.FAMILY_RENAME));
                view.showToast(R.string.family_name_set_success);
                view.disPlayFamilyName(familyName);
            }

            @Override
            public void onError(AppException appException) {
                Logger.error(TAG, appException.getMessage());
                view.closeLoading();
                view.showToast(R.string.family_name_set_failed);
            }
        });
    }


    /**
     * isShowLoading only controls whether the spinner is shown; both callbacks call closeLoading
     * either way.
     */
    public void queryFamilyMembers(boolean isShowLoading) {
        if (isShowLoading) {
            view.showLoading();
        }
        FamilyManager.getInstance().queryUsersByFamilyCode(family.familyCode, new HttpCallback<DataResult<List<EUser>>>() {

            @Override
            public void onResponse(DataResult<List<EUser>> familyUsersDataResult) {
                view.closeLoading();
                // setDatas copies the returned list into the adapter's own list; a null data field
                // leaves the list empty.
                memAdapter.setDatas(familyUsersDataResult.data);
                memAdapter.notifyDataSetChanged();
                // Admin state is sent again after each successful load, using the user captured at
                // construction.
                view.disPlayAdminState(user);
            }

            @Override
            public void onError(AppException appException) {
                Logger.error(TAG, appException.getMessage());
                view.closeLoading();
                // Unlike the other requests, this error toast shows the exception's own message
                // instead of a fixed string.
                view.showToast(appException.getErrorMessage());
            }
        });
    }

    public void updateAdapter() {
        // Refills from the cached AppDataManager.familyMemberInfos without a server request;
        // notifyDataSetChanged is needed because setDatas does not notify.
        memAdapter.setDatas(AppDataManager.familyMemberInfos);
        memAdapter.notifyDataSetChanged();
    }
}
