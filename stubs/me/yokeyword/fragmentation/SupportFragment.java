/*
 * Stand-in for Fragmentation 1.3.x (me.yokeyword.fragmentation, JCenter only, not on Maven
 * Central): only the members this project calls, on support-fragment 28.
 */
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * A fragment in a stack held by its FragmentManager: {@link #start} adds a fragment over this one
 * (which is hidden) as one back-stack entry, {@link #pop()} removes the top one and shows the one
 * below. Visibility to the user is reported by {@link #onSupportVisible()} /
 * {@link #onSupportInvisible()}, the first time preceded by {@link #onLazyInitView}.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    private static final String ARG_REQUEST_CODE = "fragmentation_arg_request_code";
    private static final String ARG_RESULT_TARGET = "fragmentation_arg_result_target";
    private static int tagCounter;

    private boolean supportVisible;
    private boolean lazyInitDone;
    private Bundle savedState;
    private int resultCode = RESULT_CANCELED;
    private Bundle resultData;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        savedState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSupportVisible();
    }

    @Override
    public void onPause() {
        super.onPause();
        updateSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateSupportVisible();
    }

    private void updateSupportVisible() {
        boolean visible = isResumed() && !isHidden();
        if (visible == supportVisible) {
            return;
        }
        supportVisible = visible;
        if (visible) {
            if (!lazyInitDone) {
                lazyInitDone = true;
                onLazyInitView(savedState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        deliverResult();
    }

    /** When this fragment was started for a result and is now popped, hands its result to the starter. */
    private void deliverResult() {
        Bundle args = getArguments();
        FragmentManager fm = getFragmentManager();
        if (args == null || fm == null || !isRemoving() || !args.containsKey(ARG_RESULT_TARGET)) {
            return;
        }
        Fragment target = fm.findFragmentByTag(args.getString(ARG_RESULT_TARGET));
        if (target instanceof ISupportFragment) {
            ((ISupportFragment) target).onFragmentResult(args.getInt(ARG_REQUEST_CODE), resultCode, resultData);
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public void onSupportInvisible() {
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    public void start(ISupportFragment toFragment) {
        start(toFragment, STANDARD);
    }

    public void start(ISupportFragment toFragment, int launchMode) {
        FragmentManager fm = getFragmentManager();
        if (fm == null) {
            return;
        }
        Fragment to = (Fragment) toFragment;
        if (launchMode == SINGLETOP || launchMode == SINGLETASK) {
            Fragment same = findInStack(fm, to.getClass());
            if (same != null && (launchMode == SINGLETASK || same == this)) {
                popTo(fm, same);
                return;
            }
        }
        String tag = newTag(to);
        fm.beginTransaction()
                .add(getId(), to, tag)
                .hide(this)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Starts {@code toFragment}; when it is popped, its result comes to {@link #onFragmentResult}. */
    public void startForResult(ISupportFragment toFragment, int requestCode) {
        Fragment to = (Fragment) toFragment;
        Bundle args = to.getArguments();
        if (args == null) {
            args = new Bundle();
            to.setArguments(args);
        }
        args.putInt(ARG_REQUEST_CODE, requestCode);
        args.putString(ARG_RESULT_TARGET, getTag());
        start(toFragment, STANDARD);
    }

    /** Removes the top fragment of this fragment's stack and shows the one below. */
    public void pop() {
        FragmentManager fm = getFragmentManager();
        if (fm != null && fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        View view = focus != null ? focus : getView();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null || getActivity() == null) {
            return;
        }
        final InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        view.post(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
            }
        });
    }

    static String newTag(Fragment fragment) {
        return fragment.getClass().getName() + "#" + (++tagCounter);
    }

    private static Fragment findInStack(FragmentManager fm, Class<?> cls) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f != null && f.getClass() == cls && !f.isRemoving()) {
                return f;
            }
        }
        return null;
    }

    /** Pops every back-stack entry above {@code target}. */
    private static void popTo(FragmentManager fm, Fragment target) {
        for (int i = 0; i < fm.getBackStackEntryCount(); i++) {
            if (target.getTag() != null && target.getTag().equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStack(target.getTag(), 0);
                return;
            }
        }
        // target is a root fragment, which is under every entry.
        fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }
}
