/*
 * Holds the initials and full Latin spelling parsed from a contact's sort key; both start empty.
 */
package com.fenvato.smarthome.moudle.family.member.invite;

public class SortToken {

    public String simpleSpell = "";
    public String wholeSpell = "";


    public boolean equalsSt(SortToken st) {
        return simpleSpell.equals(st.simpleSpell) && wholeSpell.equals(st.wholeSpell);
    }
}
