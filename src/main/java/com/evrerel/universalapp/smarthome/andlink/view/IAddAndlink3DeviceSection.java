/*
 * Lets a step report its section type as an int.
 */
package com.evrerel.universalapp.smarthome.andlink.view;

public interface IAddAndlink3DeviceSection {
    int getSectionType();
}
