package com.evrerel.universalapp.resourcestore;

/**
 * A module's resources that {@link CommonResource#clearOtherModuleResource()} releases, e.g. on
 * logout.
 */
public interface IClear {

    void clear();
}
