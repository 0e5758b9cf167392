package com.fenvato.smarthome.entity;

/**
 * A residential community (小区) of a city, as listed by the community search.
 */
public class ECommunity {

    public Long id;

    public String name;
}
