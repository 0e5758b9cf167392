/*
 * Contract by which each wizard section reports its own type number.
 */
package com.evrerel.universalapp.smarthome.guide.andlink.view.section;

public interface IAddAndlink3DeviceSection {

    int getSectionType();

}
