/*
 * Base class for the add-device wizard's fragment screens. It holds the presenter that a section
 * reports to, and it turns a back press into a presenter call tagged with the section's own type.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.view.section;

import com.evrerel.universalapp.base.view.BackHandledFragment;
import com.evrerel.universalapp.smarthome.guide.andlink.presenter.IAddAndlink3DevicePresenter;

public abstract class AddAndlink3DeviceBaseSection extends BackHandledFragment implements IAddAndlink3DeviceSection {

    private IAddAndlink3DevicePresenter mPresenter;

    public void setPresenter(IAddAndlink3DevicePresenter presenter) {
        this.mPresenter = presenter;
    }

    public IAddAndlink3DevicePresenter getPresenter() {
        return mPresenter;
    }

    @Override
    public void onBackPressed() {
        // With no presenter set, the back press is ignored here.
        if (mPresenter != null) {
            mPresenter.onBackPressed(getSectionType());
        }
    }
}
