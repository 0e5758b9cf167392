/*
 * Six-box security-code entry for adding a door lock. Once a box gets text, its watcher moves
 * focus and the soft keyboard to the next box. Every change re-runs checkData, which enables Next
 * only when the six boxes join to exactly six characters. Next stores the joined code in the
 * DoorLockVo received from the scan step and passes it to BindLoadingActivity, naming
 * AddDoorLockLoadingPresenter as the presenter class. A RESULT_OK from that screen is passed back
 * and closes this one.
 */
package com.fenvato.smarthome.moudle.device.xunsu.doorlock;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.fenvato.common.base.BaseActivity;
import com.fenvato.common.utils.SystemUtils;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.common.views.adapter.SimpleTextWatcher;
import com.fenvato.smarthome.R;
import com.fenvato.smarthome.moudle.device.normal.BindLoadingActivity;
import com.fenvato.smarthome.moudle.device.normal.contract.BaseBindDeviceLoadingContract;
import com.fenvato.smarthome.moudle.device.xunsu.doorlock.bean.DoorLockVo;

public class AddDoorlockThirdActivity extends BaseActivity {

    @BindView(R.id.title)
    CustomTitleBar title;
    @BindView(R.id.tv_confirm_one)
    EditText tvConfirmOne;
    @BindView(R.id.tv_confirm_two)
    EditText tvConfirmTwo;
    @BindView(R.id.tv_confirm_three)
    EditText tvConfirmThree;
    @BindView(R.id.tv_confirm_four)
    EditText tvConfirmFour;
    @BindView(R.id.tv_confirm_five)
    EditText tvConfirmFive;
    @BindView(R.id.tv_confirm_six)
    EditText tvConfirmSix;
    @BindView(R.id.bt_next)
    Button btNext;
    /**
     * This is null if "ADD_DATA" is missing from the intent, and onViewClicked would then throw.
     */
    DoorLockVo doorLockVo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_doorlock_third);
        ButterKnife.bind(this);
        doorLockVo = (DoorLockVo) getIntent().getSerializableExtra("ADD_DATA");
        // Clearing on focus means auto-advance also empties the next box. For example, editing box
        // two after all six are filled moves focus to box three and clears it, so Next stays
        // disabled until box three is refilled.
        View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The setText("") here fires that box's watcher with empty text, which the watcher
                // only rechecks.
                if (hasFocus&&v instanceof EditText){
                    ((EditText)v).setText("");
                }
            }
        };
        tvConfirmOne.setOnFocusChangeListener(onFocusChangeListener);
        tvConfirmTwo.setOnFocusChangeListener(onFocusChangeListener);
        tvConfirmThree.setOnFocusChangeListener(onFocusChangeListener);
        tvConfirmFour.setOnFocusChangeListener(onFocusChangeListener);
        tvConfirmFive.setOnFocusChangeListener(onFocusChangeListener);
        tvConfirmSix.setOnFocusChangeListener(onFocusChangeListener);

        // The six watchers differ only in their target box. None limits length, so a box holding
        // two characters still advances focus and counts twice in checkData.
        tvConfirmOne.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length()==0){checkData();return;}
                tvConfirmTwo.requestFocus();
                // The keyboard helper is aimed at the box that just took focus, so typing
                // continues there.
                SystemUtils.showInputSoftFromWindowMethod(AddDoorlockThirdActivity.this, tvConfirmTwo);
                checkData();
            }
        });
        tvConfirmTwo.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length()==0){checkData();return;}
                tvConfirmThree.requestFocus();
                SystemUtils.showInputSoftFromWindowMethod(AddDoorlockThirdActivity.this, tvConfirmThree);
                checkData();
            }
        });
        tvConfirmThree.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length()==0){checkData();return;}
                tvConfirmFour.requestFocus();
                SystemUtils.showInputSoftFromWindowMethod(AddDoorlockThirdActivity.this, tvConfirmFour);
                checkData();
            }
        });
        tvConfirmFour.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length()==0){checkData();return;}
                tvConfirmFive.requestFocus();
                SystemUtils.showInputSoftFromWindowMethod(AddDoorlockThirdActivity.this, tvConfirmFive);
                checkData();
            }
        });
        tvConfirmFive.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length()==0){checkData();return;}
                tvConfirmSix.requestFocus();
                SystemUtils.showInputSoftFromWindowMethod(AddDoorlockThirdActivity.this, tvConfirmSix);
                checkData();
            }
        });
        tvConfirmSix.addTextChangedListener(new SimpleTextWatcher(){

            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // The last box has no next box, so it only rechecks and hides the keyboard.
                if (s.length()==0){checkData();return;}
                checkData();
                SystemUtils.hideInputSoftFromWindowMethod(AddDoorlockThirdActivity.this, tvConfirmSix);
            }
        });
    }

    private void checkData() {
        String code = tvConfirmOne.getText().toString() + tvConfirmTwo.getText().toString() +
                tvConfirmThree.getText().toString() + tvConfirmFour.getText().toString() +
                tvConfirmFive.getText().toString() + tvConfirmSix.getText().toString();
        // Only the joined length is checked. "1" through "6" gives "123456" and enables Next, and
        // five filled boxes give 5 and disable it. "12" in box one with box six empty also gives 6
        // and enables it, and the characters are not checked to be digits.
        if (code.length()==6){
            btNext.setEnabled(true);
        }else {
            btNext.setEnabled(false);
        }
    }

    @OnClick(R.id.bt_next)
    public void onViewClicked() {
        // The code is joined the same way as in checkData, so secCode is the six characters that
        // enabled the button.
        doorLockVo.secCode=tvConfirmOne.getText().toString() + tvConfirmTwo.getText().toString() +
                tvConfirmThree.getText().toString() + tvConfirmFour.getText().toString() +
                tvConfirmFive.getText().toString() + tvConfirmSix.getText().toString();
        Intent intent = new Intent(this, BindLoadingActivity.class);
        // AddDoorLockLoadingPresenter reads "ADD_DATA" in initData, so both extras are needed for
        // binding to start.
        intent.putExtra(BaseBindDeviceLoadingContract.PresenterClass, AddDoorLockLoadingPresenter.class);
        intent.putExtra("ADD_DATA",doorLockVo);
        startActivityForResult(intent,100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is forwarded, which lets the scan screen finish with it too; other
        // results keep this screen open.
        if(resultCode==RESULT_OK){
            setResult(resultCode);
            finish();
        }
    }
}
