/*
 * Stand-in for Fragmentation 1.3.x (me.yokeyword.fragmentation, JCenter only, not on Maven
 * Central): only the members this project calls, on support-fragment 28.
 */
package me.yokeyword.fragmentation;

import android.os.Bundle;

/** A fragment that {@link SupportActivity} and {@link SupportFragment} can start, show and pop. */
public interface ISupportFragment {

    /** Launch modes of start(fragment, launchMode). */
    int STANDARD = 0;
    /** Nothing is started when a fragment of the same class is on top. */
    int SINGLETOP = 1;
    /** When a fragment of the same class is in the stack, everything above it is popped instead. */
    int SINGLETASK = 2;

    int RESULT_CANCELED = 0;
    int RESULT_OK = -1;

    /** The first time the fragment becomes visible, before {@link #onSupportVisible()}. */
    void onLazyInitView(Bundle savedInstanceState);

    /** The fragment became visible to the user (resumed and not hidden). */
    void onSupportVisible();

    /** The fragment stopped being visible to the user. */
    void onSupportInvisible();

    /** Back was pressed while this fragment was on top; true when it was handled here. */
    boolean onBackPressedSupport();

    /** A fragment started with startForResult was popped with this result. */
    void onFragmentResult(int requestCode, int resultCode, Bundle data);

    /** The result handed to the starter when this fragment is popped. */
    void setFragmentResult(int resultCode, Bundle bundle);
}
