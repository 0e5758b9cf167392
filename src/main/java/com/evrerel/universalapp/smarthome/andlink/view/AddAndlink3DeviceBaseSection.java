/*
 * Base for add-flow screens that hold a presenter and hand each back press to it, tagged with the
 * screen's own section type; with no presenter set, back presses do nothing.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

import com.evrerel.universalapp.base.view.BackHandledFragment;

/**
 * Andlink设备添加的基类
 */

public abstract class AddAndlink3DeviceBaseSection extends BackHandledFragment implements IAddAndlink3DeviceSection {
    private IAddAndlink3DevicePresenter mPresenter;

    public void setPresenter(IAddAndlink3DevicePresenter presenter) {
        mPresenter = presenter;
    }

    public IAddAndlink3DevicePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onBackPressed() {
        if (mPresenter != null){
            mPresenter.onBackPressed(getSectionType());
        }
    }

}
