/*
 * Holds a contact's name and number; the fields are public, so the getters and setters reach the
 * same two values as direct access.
 */
package com.fenvato.smarthome.moudle.family.member.invite;

/**
 * A phone contact: display name and phone number.
 */
public class Contact {

    public String name;
    public String number;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }
}
