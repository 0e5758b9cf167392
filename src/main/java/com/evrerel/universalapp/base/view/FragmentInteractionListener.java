package com.evrerel.universalapp.base.view;

/**
 * <关于Fragment 之间的交互>
 */

public interface FragmentInteractionListener {

    <T> void onFragmentInteractionCallback(String key, T extras);
}
