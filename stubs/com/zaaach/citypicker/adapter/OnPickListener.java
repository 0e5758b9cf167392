/*
 * Stand-in for CityPicker 2.x (com.zaaach.citypicker, JCenter only, not on Maven Central): only
 * the members this project calls.
 */
package com.zaaach.citypicker.adapter;

import com.zaaach.citypicker.model.City;

/** Told which city the user picked. */
public interface OnPickListener {

    void onPick(int position, City data);

    /** The user asked for the current location; this stand-in offers no locating, so it is never called. */
    void onLocate();
}
