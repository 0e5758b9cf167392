/*
 * Shop tab fragment that adds nothing beyond BaseFragment.
 */
package com.fenvato.smarthome.moudle.home.shop;

import com.fenvato.common.base.BaseFragment;

public class ShopFragment extends BaseFragment {

}
