/*
 * Stand-in for the project's modified copy of CityPicker 2.x (com.zaaach.citypicker, JCenter
 * only, not on Maven Central): only the members this project calls.
 */
package com.zaaach.citypicker.model;

/** A city: its name, the suffix written after it (e.g. 市) and its district code. */
public class City {

    private final String name;
    private final String suffix;
    private final String id;

    public City(String name, String suffix, String id) {
        this.name = name;
        this.suffix = suffix;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getSuffix() {
        return suffix;
    }

    /** The administrative district code of the city. */
    public String getId() {
        return id;
    }
}
