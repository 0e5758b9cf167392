/*
 * Inflates the agreement layout. In onViewCreated it then finds the title bar by
 * ctb_user_agreement, sets its title text and wires its left icon to pop().
 */
package com.fenvato.smarthome.moudle.login.register;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenvato.common.base.BaseFragment;
import com.fenvato.common.views.CustomTitleBar;
import com.fenvato.smarthome.R;

/**
 * 用户协议
 * Shows the user agreement text; the back arrow returns to registration.
 */
public class UserAgreementFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_agreement, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after inflation, so the title bar is searched for in the returned view. A layout
        // without this id makes the next line throw NullPointerException.
        CustomTitleBar title = view.findViewById(R.id.ctb_user_agreement);
        title.setTitle(R.string.user_agreement_title);
        title.setIvLeftClickListener(v -> pop());
    }
}
