/*
 * Stand-in for the project's modified copy of CityPicker 2.x (com.zaaach.citypicker, JCenter
 * only, not on Maven Central): only the members this project calls, on a support-library
 * DialogFragment.
 */
package com.zaaach.citypicker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.City;

/** Builder of a dialog that lists cities and reports the one picked. */
public class CityPicker {

    static final String TAG = "CityPicker";

    /** The cities offered: name, suffix, district code. */
    static final City[] CITIES = {
            new City("北京", "市", "110100"),
            new City("上海", "市", "310100"),
            new City("广州", "市", "440100"),
            new City("深圳", "市", "440300"),
            new City("杭州", "市", "330100"),
            new City("成都", "市", "510100"),
    };

    private FragmentManager fragmentManager;
    private boolean animation;
    private OnPickListener onPickListener;

    /** A new builder. */
    public static CityPicker getInstance() {
        return new CityPicker();
    }

    public CityPicker setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** Whether the dialog slides in and out. */
    public CityPicker enableAnimation(boolean enable) {
        this.animation = enable;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.onPickListener = listener;
        return this;
    }

    /** Shows the picker dialog, replacing one still shown. */
    public void show() {
        if (fragmentManager == null) {
            throw new IllegalStateException("setFragmentManager must be called before show");
        }
        DialogFragment old = (DialogFragment) fragmentManager.findFragmentByTag(TAG);
        if (old != null) {
            old.dismissAllowingStateLoss();
        }
        PickerDialogFragment dialog = new PickerDialogFragment();
        dialog.animation = animation;
        dialog.listener = onPickListener;
        dialog.show(fragmentManager, TAG);
    }

    /** The dialog: one row per city; tapping a row reports it and closes the dialog. */
    public static class PickerDialogFragment extends DialogFragment {
        boolean animation;
        OnPickListener listener;

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            String[] names = new String[CITIES.length];
            for (int i = 0; i < CITIES.length; i++) {
                names[i] = CITIES[i].getName() + CITIES[i].getSuffix();
            }
            AlertDialog dialog = new AlertDialog.Builder(requireContext())
                    .setTitle("Choose a city")
                    .setItems(names, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface d, int which) {
                            if (listener != null) {
                                listener.onPick(which, CITIES[which]);
                            }
                        }
                    })
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            if (animation && dialog.getWindow() != null) {
                dialog.getWindow().setWindowAnimations(android.R.style.Animation_InputMethod);
            }
            return dialog;
        }
    }
}
